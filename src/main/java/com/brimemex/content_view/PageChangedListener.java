/*
 * One boolean callback, raised at both ends of a page change.
 */
package com.brimemex.content_view;

/**
 * true when a link to another page is followed, false once a page has finished loading.
 */
public interface PageChangedListener {
	public void onPageChanged(boolean flag);
}
