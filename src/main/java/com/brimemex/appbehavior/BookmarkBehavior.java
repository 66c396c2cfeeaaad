/*
 * Reads the "BookmarkViewController" section of Constants.BehavioralFileObject for the bookmark
 * screen. The section goes to HeaderBehavior's constructor first, and then the edit-button style,
 * the empty-list texts and colours, and the done/edit labels are read from it. Only the background
 * image is optional. Any JSONException is logged and rethrown as
 * ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkBehavior extends HeaderBehavior {

	public static final String BOOKMARK_VIEW_CONTROLLER = "BookmarkViewController";
	public static final String EDIT_BTN_TEXT_FONT_FAMILY = "editBtnTextFontFamily";
	public static final String EDIT_BTN_BG_COLOR = "editBtnBgColorHex";
	public static final String EDIT_BTN_TEXT_COLOR = "editBtnTextColorHex";
	public static final String EDIT_BTN_TEXT_SIZE = "editBtnTextSize";
	public static final String EDIT_BOOKMARKS_FIRST_BLOCK = "emptyBookmarksFirstBlock";
	public static final String EDIT_BOOKMARKS_SECOND_BLOCK = "emptyBookmarksSecondBlock";
	public static final String EDIT_BOOKMARKS_BG_COLOR = "emptyBookmarksBgColor";
	public static final String EMPTY_NOTES_BOOKMARKS_TITLE_ITEM = "emptyNotesBookmarksTitleItem";
	public static final String EMPTY_NOTE_ITEM_TITLE_COLOR = "emptyNotesBookmarksItemColorHex";
	public static final String NOTES_BOOKMARKS_DONE_BUTTON = "notesBookmarksDoneButton";
	public static final String NOTES_BOOKMARKS_EDIT_BTN = "notesBookmarksEditButton";


	private String EditButtonTextFontFamily;
	private String EmptyBookmarkFirstBlock;
	private String EmptyBookmarkSecondBlock;
	/**
	 * Array colour fields keep every parsed entry, while the int colour fields below keep only the
	 * first one.
	 */
	private int[] EmptyBookmarkBgColor;

	private String EmptyBookmarkItemTitle;
	private String BookmarkDoneButtonText;
	private String BookmarkEditButtonText;
	private int[] EditButtonBgColor;
	private int EditButtonTextColor;
	private int EditTextSize;
	private int emptyBookmarkItemTitleColor;
	private CustomViewBehavior backgroundImage;

	public BookmarkBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, BOOKMARK_VIEW_CONTROLLER);
		JSONObject object;
		try {
			object = Constants.BehavioralFileObject
					.getJSONObject(BOOKMARK_VIEW_CONTROLLER);
			EditButtonTextFontFamily = object
					.getString(EDIT_BTN_TEXT_FONT_FAMILY);
			EmptyBookmarkFirstBlock = object
					.getString(EDIT_BOOKMARKS_FIRST_BLOCK);
			EmptyBookmarkSecondBlock = object
					.getString(EDIT_BOOKMARKS_SECOND_BLOCK);
			EmptyBookmarkBgColor = getColors(object
					.getJSONArray(EDIT_BOOKMARKS_BG_COLOR));
			EmptyBookmarkItemTitle = object
					.getString(EMPTY_NOTES_BOOKMARKS_TITLE_ITEM);
			BookmarkDoneButtonText = object
					.getString(NOTES_BOOKMARKS_DONE_BUTTON);
			BookmarkEditButtonText = object
					.getString(NOTES_BOOKMARKS_EDIT_BTN);
			EditButtonBgColor = getColors(object
					.getJSONArray(EDIT_BTN_BG_COLOR));
			// Only element 0 of the colour array is used. An empty array throws
			// ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
			EditButtonTextColor = getColors(object
					.getJSONArray(EDIT_BTN_TEXT_COLOR))[0];
			EditTextSize = object.getInt(EDIT_BTN_TEXT_SIZE);

			emptyBookmarkItemTitleColor = getColors(object
					.getJSONArray(EMPTY_NOTE_ITEM_TITLE_COLOR))[0];
			// optJSONObject returns null when "backgroundImg" is absent or not an object, and then
			// backgroundImage stays null.
			JSONObject obj=object.optJSONObject(BackgroundViewHandler.BACKGROUND_IMAGE);
			if(obj!=null)
			backgroundImage = BackgroundViewHandler.init(obj);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}

	}

	public String getEditButtonTextFontFamily() {
		return EditButtonTextFontFamily;
	}

	public String getEmptyBookmarkFirstBlock() {
		return EmptyBookmarkFirstBlock;
	}

	public String getEmptyBookmarkSecondBlock() {
		return EmptyBookmarkSecondBlock;
	}

	public String getEmptyBookmarkItemTitle() {
		return EmptyBookmarkItemTitle;
	}

	public String getBookmarkDoneButtonText() {
		return BookmarkDoneButtonText;
	}

	public String getBookmarkEditButtonText() {
		return BookmarkEditButtonText;
	}
	public int getEditTextSize() {
		return EditTextSize;
	}

	/**
	 * Returns the stored array itself, so a change made by the caller changes this behaviour's
	 * colours too.
	 */
	public int[] getEditButtonBgColor() {
		return EditButtonBgColor;
	}

	public int[] getEmptyBookmarkBgColor() {
		return EmptyBookmarkBgColor;
	}

	public void setEditButtonTextFontFamily(String editButtonTextFontFamily) {
		EditButtonTextFontFamily = editButtonTextFontFamily;
	}

	public void setEmptyBookmarkFirstBlock(String emptyBookmarkFirstBlock) {
		EmptyBookmarkFirstBlock = emptyBookmarkFirstBlock;
	}

	public void setEmptyBookmarkSecondBlock(String emptyBookmardSecondBlock) {
		EmptyBookmarkSecondBlock = emptyBookmardSecondBlock;
	}

	public void setEmptyBookmarkItemTitle(String emptyBookmarkItemTitle) {
		EmptyBookmarkItemTitle = emptyBookmarkItemTitle;
	}

	public void setBookmarkDoneButtonText(String bookmarkDoneButtonText) {
		BookmarkDoneButtonText = bookmarkDoneButtonText;
	}

	public void setBookmarkEditButtonText(String bookmarkEditButtonText) {
		BookmarkEditButtonText = bookmarkEditButtonText;
	}

	public void setEditTextSize(int editTextSize) {
		EditTextSize = editTextSize;
	}

	public void setEditButtonBgColor(int[] editButtonBgColor) {
		EditButtonBgColor = editButtonBgColor;
	}

	public void setEmptyBookmarkBgColor(int[] emptyBookmardBgColor) {
		EmptyBookmarkBgColor = emptyBookmardBgColor;
	}

	public int getEditButtonTextColor() {
		return EditButtonTextColor;
	}

	public void setEditButtonTextColor(int editButtonTextColor) {
		EditButtonTextColor = editButtonTextColor;
	}


	public int getEmptyBookmarkItemTitleColor() {
		return emptyBookmarkItemTitleColor;
	}

	public void setEmptyBookmarkItemTitleColor(int emptyBookmarkItemTitleColor) {
		this.emptyBookmarkItemTitleColor = emptyBookmarkItemTitleColor;
	}

	/**
	 * Null when the section had no usable "backgroundImg" object.
	 */
	public CustomViewBehavior getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(CustomViewBehavior backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
}
