/*
 * Callbacks for navigation bar actions. Each receives the node in view and the bar, except the PDF
 * flip callback, which gets the NavigationButton that was pressed.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

public interface NavigationBarEventListener {
	public void onHomeClickListener(TreeViewNode currentNode, NavigationBar object);
	public void onBackClickListener(TreeViewNode currentNode, NavigationBar object);
	public void onNextClickListener(TreeViewNode currentNode, NavigationBar object);
	public void onSendEmailClickListener(TreeViewNode currentNode, NavigationBar object);
	public void onNavigationBarClickListener(TreeViewNode currentNode, NavigationBar object);
	public void onGlossarClickListener(TreeViewNode currentNode, NavigationBar object);
	public void onFlipPdfClickListener(TreeViewNode currentNode, NavigationButton object);
}
