/*
 * Navigation callback; extras is an empty array when the caller passes none.
 */
package com.brimemex.modules;

/**
 * Asks the host activity to show view viewId; extras are optional (e.g. a target string).
 */
public interface OnLoadFragment {
	public void onLoadFragment(int viewId, Object... extras);
}
