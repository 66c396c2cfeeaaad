/*
 * A history entry holding a search tag and a scroll offset, with its type supplied by the caller;
 * clone copies the type, the tag and the offset into a new piece.
 */
package com.brimemex.history;

public class SearchHistoryPiece extends HistoryBase {

	final static public String SEARCH_TAG = "SearchTag";
	final static public String SCROLL_Y = "ScrollY";

	private String SearchTag;
	private int ScrollY;

	public SearchHistoryPiece(int Type) {
		super(Type);
	}

	public String getSearchTag() {
		return SearchTag;
	}

	public void setSearchTag(String SearchTag) {
		this.SearchTag = SearchTag;
	}

	public int getScrollY() {
		return ScrollY;
	}

	public void setScrollY(int ScrollY) {
		this.ScrollY = ScrollY;
	}

	@Override
	protected SearchHistoryPiece clone() {
		// Sharing the tag string is harmless, since Java strings cannot change.
		SearchHistoryPiece _return = new SearchHistoryPiece(getType());
		_return.setScrollY(ScrollY);
		_return.setSearchTag(SearchTag);

		return _return;
	}


}
