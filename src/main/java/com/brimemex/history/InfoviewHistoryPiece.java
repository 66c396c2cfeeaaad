/*
 * A history entry holding a list of integer item indices, a vertical scroll offset and a NumTree
 * string, with its type supplied by the caller. getExpandedItemForDatabase flattens the list into
 * one comma-joined string, and clone builds a new piece of the same type.
 */
package com.brimemex.history;

import java.util.ArrayList;
import java.util.Iterator;

public class InfoviewHistoryPiece extends HistoryBase {

	final static public String EXPANDED_ITEM = "ExpandedItem";
	final static public String SCROLL_Y = "ScrollY";

	private ArrayList<Integer> ExpandedItem;
	private int ScrollY;
	private String NumTree;

	public String getNumTree() {
		return NumTree;
	}

	public void setNumTree(String numTree) {
		NumTree = numTree;
	}

	public InfoviewHistoryPiece(int Type) {
		super(Type);
	}

	public int getScrollY() {
		return ScrollY;
	}

	public void setScrollY(int ScrollY) {
		this.ScrollY = ScrollY;
	}

	public ArrayList<Integer> getExpandedItem() {
		return ExpandedItem;
	}

	public void setExpandedItem(ArrayList<Integer> ExpandedItem) {
		this.ExpandedItem = ExpandedItem;
	}

	/**
	 * Returns "" for a null or empty list; otherwise joins the values with commas and no spaces,
	 * e.g. [3, 7, 12] gives "3,7,12".
	 */
	public String getExpandedItemForDatabase() {
		if (ExpandedItem == null) {
			return "";
		}
		StringBuffer str = new StringBuffer();
		Iterator<Integer> ite = ExpandedItem.iterator();
		if (ite.hasNext()) {
			str.append(ite.next());
			while (ite.hasNext()) {
				str.append("," + String.valueOf(ite.next()));
			}
		}
		return str.toString();
	}



	@Override
	protected InfoviewHistoryPiece clone() {
		InfoviewHistoryPiece _return = new InfoviewHistoryPiece(getType());
		// The copy receives this same list object, not a new list, so later edits to the list show
		// in both pieces.
		_return.setExpandedItem(ExpandedItem);
		_return.setScrollY(ScrollY);

		return _return;
	}


}
