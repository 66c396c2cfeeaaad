package com.brimemex.multiPageImprint;

import com.brimemex.toclib.Node;
import com.brimemex.toclib.TreeViewNode;

/**
 * A table-of-contents node that also carries the imprint's cell and navigation bar colours.
 */
public class ImprintNode extends TreeViewNode {
	private int [] CellBackgroundColor;
	private int CellTextColor;
	private int[] NavigationBarColor;

	

	/*Constructor
	 * @param node
	 *  */	
	public ImprintNode(Node node) {
		// Leaves all colours unset. Imprint passes getNavigationBarColor to setLevelColors, so
		// nodes built this way carry a null bar colour unless the setter is called.
		super(node);
	}


	public ImprintNode(String NumTree, String NameTree, String HtmlPage, int[] CellBgColor, int CellTextColor, int[] navigationBarColor) {
		super(NumTree, NameTree, HtmlPage, -1);
		// Arrays are stored by reference, so later changes to the caller's arrays show through
		// this node.
		this.CellBackgroundColor = CellBgColor;
		this.CellTextColor = CellTextColor;
		this.NavigationBarColor = navigationBarColor;
	}

	/**
	 * @return the cellBackgroundColor
	 */
	public int[] getCellBackgroundColor() {
		return CellBackgroundColor;
	}


	/**
	 * @return the cellTextColor
	 */
	public int getCellTextColor() {
		return CellTextColor;
	}


	/**
	 * @param cellBackgroundColor the cellBackgroundColor to set
	 */
	public void setCellBackgroundColor(int [] cellBackgroundColor) {
		CellBackgroundColor = cellBackgroundColor;
	}


	/**
	 * @param cellTextColor the cellTextColor to set
	 */
	public void setCellTextColor(int cellTextColor) {
		CellTextColor = cellTextColor;
	}


	/**
	 * @return the navigationBarColor
	 */
	public int[] getNavigationBarColor() {
		return NavigationBarColor;
	}


	/**
	 * @param navigationBarColor the navigationBarColor to set
	 */
	public void setNavigationBarColor(int[] navigationBarColor) {
		NavigationBarColor = navigationBarColor;
	}

	

}
