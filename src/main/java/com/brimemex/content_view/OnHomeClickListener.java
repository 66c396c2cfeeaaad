/*
 * One callback taking the caller's code and optional extra values.
 */
package com.brimemex.content_view;

/**
 * Home button of a screen; from is the code of the calling view.
 */
public interface OnHomeClickListener {
	public void onHomeClickListener(int from, Object... extras);
}
