/*
 * A history entry that records one name, PosItemName, on top of the base history state, always
 * built with the fixed type 100.
 */
package com.brimemex.history;

public class HomeScreenHistoryPiece extends HistoryBase {

	final static public String POS_ITEM_NAME = "PosItemName";

	private String PosItemName;

	public HomeScreenHistoryPiece()
	{
		super(100);
	}

	public HomeScreenHistoryPiece(String PosItemName)
	{
		super(100);
		this.PosItemName = PosItemName;
	}

	public String getPosItemName() {
		return PosItemName;
	}

	public void setPosItemName(String PosItemName) {
		this.PosItemName = PosItemName;
	}

	@Override
	protected HomeScreenHistoryPiece clone() {
		// Only the name is copied into a fresh piece from the no-argument constructor, so the copy
		// gets type 100 again.
		HomeScreenHistoryPiece _return = new HomeScreenHistoryPiece();
		_return.setPosItemName(PosItemName);
		return _return;
	}
}
