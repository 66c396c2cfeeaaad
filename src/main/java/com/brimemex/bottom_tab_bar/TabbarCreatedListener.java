/*
 * One callback whose varargs carry whatever values the tab bar passes on.
 */
package com.brimemex.bottom_tab_bar;

/**
 * Tells the host activity that the tab bar views have been built.
 */
public interface TabbarCreatedListener {
	public void onTabbarCreatedListener(Object... val);
}
