/*
 * Tree node for product pages that adds colour settings to TreeViewNode: cell background and
 * navigation bar colours as int arrays, and one cell text colour. The product page fragment reads
 * the navigation bar colour of the current node to tint its bar.
 */
package com.brimemex.productpage;

import com.brimemex.toclib.Node;
import com.brimemex.toclib.TreeViewNode;

public class ProductNode extends TreeViewNode {
	private int[] CellBackgroundColor;
	private int CellTextColor; 
	private int[] NavigationBarColor;
	
	/**
	 * Wraps an existing Node, leaving both colour arrays null and the text colour at 0 until the
	 * setters are called.
	 */
	public ProductNode(Node node) {
		super(node);
	}
	
	/**
	 * Keeps the caller's arrays by reference, without copying, so later changes to them show
	 * through the getters.
	 */
	public ProductNode(String NumTree, String NameTree, String HtmlPage, 
			int[] CellBgColor, int CellTextColor, int[] navigationBarColor) {
		super(NumTree, NameTree, HtmlPage, -1);
		this.CellBackgroundColor = CellBgColor;
		this.CellTextColor = CellTextColor;
		this.NavigationBarColor = navigationBarColor;
	}
	
	public int[] getCellBackgroundColor() {
		return CellBackgroundColor;
	}

	public int getCellTextColor() {
		return CellTextColor;
	}

	public void setCellBackgroundColor(int[] cellBackgroundColor) {
		CellBackgroundColor = cellBackgroundColor;
	}

	public void setCellTextColor(int cellTextColor) {
		CellTextColor = cellTextColor;
	}

	public int[] getNavigationBarColor() {
		return NavigationBarColor;
	}

	public void setNavigationBarColor(int[] navigationBarColor) {
		NavigationBarColor = navigationBarColor;
	}


}
