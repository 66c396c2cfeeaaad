/*
 * No-argument callback, so implementers must read any new state themselves.
 */
package com.brimemex.content_view;

/**
 * Fired each time a page view loads a new HTML page.
 */
public interface OnUpdateContentListener {
	public void onUpdateContentListener();
}
