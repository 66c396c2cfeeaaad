/*
 * Holds the fields of a configurable dialog as a plain mutable object. It is filled either through
 * the setters or in one step by the two-button constructor. Button captions and background colours
 * are kept as arrays, so consumers index into them.
 */
package com.brimemex.appbehavior;

/**
 * Content of a configurable message dialog from the behaviour JSON: title, message, button
 * captions and background colours.
 */
public class MessageDialog {
	private String title;
	private String message;
	/**
	 * Number of buttons in the dialog; it can be written but this class never reads it.
	 */
	private int noOfButtons;
	private String[] buttonText;
	/**
	 * The array the caller passes in is stored as it is, so changes the caller makes to it later
	 * show through.
	 */
	private int[] bgColor;

	/**
	 * Leaves every field null or 0, so getButtonText returns null until it is set.
	 */
	public MessageDialog() {
	}

	public MessageDialog(String title, String message, String firstButtonText,
			String secondButtonText, int[] bgColor) {
		this.title = title;
		this.message = message;
		// The first caption goes to index 0 and the second to index 1; callers index the captions
		// in that order.
		this.buttonText = new String[] { firstButtonText, secondButtonText };
		this.noOfButtons = 2;
		this.bgColor = bgColor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNoOfButtons(int noOfButtons) {
		this.noOfButtons = noOfButtons;
	}

	public String[] getButtonText() {
		return buttonText;
	}

	public void setButtonText(String[] buttonText) {
		this.buttonText = buttonText;
	}

	public int[] getBgColor() {
		return bgColor;
	}

	public void setBgColor(int[] bgColor) {
		this.bgColor = bgColor;
	}
}
