/*
 * One callback with no arguments; the implementer supplies all of the behaviour.
 */
package com.brimemex.content_view;

public interface OnFlipPdfClickListener {
	public void onFlipPdfClickListener();
}
