/*
 * One callback receiving a TreeViewNode and the NavigationBar that was clicked.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

public interface OnBarClickListener {
	public void onBarClickListener(TreeViewNode node, NavigationBar bar);
}
