/*
 * Two callbacks, one per button, each given the current tree node and the bar that raised it.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

/**
 * Called by NavigationBar after its own handling of the next / back buttons.
 */
public interface OnAfterBarClickListener {
	public void onNextClick(TreeViewNode node, NavigationBar bar);
	public void onBackClick(TreeViewNode node, NavigationBar bar);
}
