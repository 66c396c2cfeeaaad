/*
 * One callback carrying two integer codes and any number of extra values.
 */
package com.brimemex.content_view;

/**
 * Left button of a title bar: type is the behaviour's button type, from the code of the calling view.
 */
public interface NavigationLeftButtonClickListener {
	public void onNavigationLeftButtonClick(int type, int from, Object... extras);
}
