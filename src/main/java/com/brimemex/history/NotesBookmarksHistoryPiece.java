/*
 * A history entry holding a list of string ids, a vertical scroll offset and a delete-mode flag,
 * with its type supplied by the caller. getExpandedGlIdForDatabase joins the ids into one
 * comma-separated string, and clone copies all three values into a piece of the same type.
 */
package com.brimemex.history;

import java.util.ArrayList;
import java.util.Iterator;

public class NotesBookmarksHistoryPiece extends HistoryBase {

	final static public String EXPANDED_GL_ID = "ExpandedGLID";
	final static public String SCROLL_Y = "ScrollY";
	final static public String IS_DELETED_MODE = "IsDeleteMode";

	private ArrayList<String> ExpandedGLID;
	private int ScrollY;
	private boolean IsDeleteMode;

	public NotesBookmarksHistoryPiece(int Type) {
		super(Type);
	}

	public ArrayList<String> getExpandedGLID() {
		return ExpandedGLID;
	}

	public void setExpandedGLID(ArrayList<String> ExpandedGLID) {
		this.ExpandedGLID = ExpandedGLID;
	}

	public int getScrollY() {
		return ScrollY;
	}

	public void setScrollY(int ScrollY) {
		this.ScrollY = ScrollY;
	}

	public boolean isIsDeleteMode() {
		return IsDeleteMode;
	}

	public void setIsDeleteMode(boolean IsDeleteMode) {
		this.IsDeleteMode = IsDeleteMode;
	}

	/**
	 * Gives "" for a null or empty list; otherwise the ids are joined by commas, e.g. ["a", "b"]
	 * gives "a,b". Ids that themselves contain a comma cannot be told apart after joining.
	 */
	public String getExpandedGlIdForDatabase() {
		if (ExpandedGLID == null) {
			return "";
		}
		StringBuffer str = new StringBuffer();
		Iterator<String> ite = ExpandedGLID.iterator();
		if (ite.hasNext()) {
			str.append(ite.next());
			while (ite.hasNext()) {
				str.append("," + ite.next());
			}
		}
		return str.toString();
	}

	@Override
	protected NotesBookmarksHistoryPiece clone() {
		NotesBookmarksHistoryPiece _return = new NotesBookmarksHistoryPiece(getType());
		// The clone shares this list object rather than a copy of it.
		_return.setExpandedGLID(ExpandedGLID);
		_return.setIsDeleteMode(IsDeleteMode);
		_return.setScrollY(ScrollY);

		return _return;
	}


}
