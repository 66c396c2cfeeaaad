/*
 * A history entry for a slide number, always built with type 131; clone makes a new piece the same
 * way and copies the slide number.
 */
package com.brimemex.history;

public class UserGuideHistoryPiece extends HistoryBase {

	private int SlideNumber;

	public UserGuideHistoryPiece()
	{
		super(131);
	}

	public int getSlideNumber() {
		return SlideNumber;
	}

	public void setSlideNumber(int SlideNumber) {
		this.SlideNumber = SlideNumber;
	}

	@Override
	protected UserGuideHistoryPiece clone() {
		UserGuideHistoryPiece _return = new UserGuideHistoryPiece();
		_return.setSlideNumber(SlideNumber);

		return _return;
	}


}
