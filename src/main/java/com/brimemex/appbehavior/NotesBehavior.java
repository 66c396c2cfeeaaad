/*
 * Holds the text, image names, colors and fonts for the notes screen, read once from the
 * "NotesView" object of Constants.BehavioralFileObject when the constructor runs. The superclass
 * constructor receives the same root object and key first. This constructor then copies each value
 * into a field, turning JSON color arrays into ints through the inherited getColors. Tab bar
 * values are copied from Constants.AppCommonUIBehavior instead of the notes JSON. After
 * construction, the getters and setters only read and write these fields, and nothing is read from
 * JSON again.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesBehavior extends HeaderBehavior {
	
	/**
	 * Top-level key of the behavioral JSON that both the superclass constructor and this
	 * constructor read.
	 */
	public static final String NOTES_VIEW="NotesView";
	/**
	 * Keys looked up inside the NotesView object. The stored strings sometimes differ from the
	 * constant names, so a behavior file must use the string values exactly as written, such as
	 * "empytNoteMsg", and not the constant name.
	 */
	public  static final String EMPTY_NOTE_MSG="empytNoteMsg";
	public  static final String KEYBORD_HIDE_BTN_IMG="keyBordHideBtnImage";
	public  static final String DELETE_NOTE_BTN_IMG="deleteNoteButtonImage";
	public  static final String SAVE_NOTE_BTN_IMG="saveNoteButtonImage";
	public  static final String NOTE_VIEW_EMPTY_IMAGE="noteViewEmptyImgName";
	public  static final String REQUIRED_IMG_COME_FROM_SERVER="requiredImagesComeFromServer";
	public  static final String EDIT_BTN_TEXT_TITLE="editBtnTextTile";
	public  static final String EDIT_BTN_TEXT_FONT_FAMILY="editBtnTextFontFamily";
	public  static final String EMPTY_NOTES_FIRST_BLOCK="emptyNotesFirstBlock";
	public  static final String EMPTY_NOTES_SECOND_BLOCK="emptyNotesSecondBlock";
	public  static final String EMPTY_NOTES_BOOKMARKS_TITLE_ITEM="emptyNotesBookmarksTitleItem";
	public  static final String NOTES_BOOKMARKS_DONE_BTN="notesBookmarksDoneButton";
	public  static final String NOTES_BOOKMARKS_EDIT_BTN="notesBookmarksEditButton";
	public  static final String NOTE_PAD_BG_IMAGE="notePadBgImage";
	public  static final String NOTES_OKAY="notesOkay";
	public  static final String GIVE_NOTE="giveNote";
	/**
	 * Holds the same string as NOTE_TEXT_BG_COLOR_HEX, so both names refer to one JSON key. The
	 * constructor reads the optional note background color through the _HEX constant.
	 */
	public static final String NOTE_TEXT_BG_COLOR="noteTextBgColorHex";
	public static final String NOTE_TEXT_BG_COLOR_HEX="noteTextBgColorHex";
	public static final String NOTE_TEXT_FONT_FAMILY="noteTextFontFamily";
	public static final String NOTE_TEXT_FONT_SIZE="noteTextFontSize";
	public  static final String NOTE_TEXT_COLOR="noteTextColorHex";
	public  static final String EDIT_BTN_TEXT_SIZE="editBtnTextSize";
	public  static final String EDIT_BTN_TEXT_COLOR="editBtnTextColorHex";
	public  static final String EDIT_BTN_BG_COLOR="editBtnBgColorHex";
	public static final String EMPTY_NOTES_BG_COLOR="emptyNoteBgColorHex";
	public static final String IMG_PATH_FROM_DOC_DIR="imagesPathFromDocDir";
	public static final String EMPTY_NOTE_ITEM_TITLE_COLOR="emptyNotesBookmarksItemColorHex";
	/**
	 * These two hold the same strings as NOTES_BOOKMARKS_EDIT_BTN and NOTES_BOOKMARKS_DONE_BTN.
	 * The constructor reads the done and edit texts through the NOTES_BOOKMARKS_ forms.
	 */
	public static final String NOTE_BOOKMARK_EDIT_BUTTON= "notesBookmarksEditButton";
	public static final String NOTE_BOOKMARK_DONE_BUTTON= "notesBookmarksDoneButton";
	//instance vars
	private  int[] noteTextBgColor;
	private  String EmptyNoteMessage;
	/**
	 * This field and the next two hold image names without an extension, and their getters append
	 * ".png". A value passed to the setters must also omit the extension, or the getter returns
	 * something like "name.png.png".
	 */
	private  String KeyboardHideButtonImage;
	private  String DeleteNoteButtonImage;
	private  String SaveNoteButtonImage;
	private  String noteViewEmptyImage;
	private  boolean imageFromServer;
	private  String editButtonTextTitle;
	/**
	 * Single color: only the first int of the array returned by getColors is kept, so any further
	 * entries in the JSON array are dropped. The same applies to noteTextColor and
	 * emptyNoteItemTitleColor.
	 */
	private  int editButtonTextColor;
	private  int editButtonTextSize;
	/**
	 * Unlike the single-int colors, this array and emptyNoteBgColor keep every value getColors
	 * returns.
	 */
	private  int[] editbuttonBgColor;
	private  String editButtonTextFontFamily;
	private  String emptyNoteFirstBlockText;
	private  String emptyNoteSecondBlockText;
	private  int[] emptyNoteBgColor;
	private  String emptyNoteItemTitle;
	private  String noteDoneButtonText;
	private  String noteEditButtonText;
	private  String notePadeBgImage;
	private  String noteTextFontFamily;
	/**
	 * Kept as the string returned by getString and never parsed as a number, so callers must
	 * convert it themselves.
	 */
	private  String noteTextFontSize;
	private  int noteTextColor;
	//tab bar
	private String contentTabTitle;
	/**
	 * This field and the tab fields below it are filled from Constants.AppCommonUIBehavior during
	 * construction. Its getters are not called again, so later changes there reach this instance
	 * only through the setters here.
	 */
	private String toolTabTitle;
	private String tabTitleFontFamily;
	private int selectedTabTextColor;
	private int deselectedTabTextColor;
	private int[] selectedTabColor;
	private int[] deselectedTabColor;
	private int tabTitleSize;
	private int emptyNoteItemTitleColor;
	
	/**
	 * Filled by BackgroundViewHandler.init only when NotesView has a "backgroundImg" object;
	 * otherwise it stays null until setBackgroundImage is called.
	 */
	private CustomViewBehavior backgroundImage;
	
	public CustomViewBehavior getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(CustomViewBehavior backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Every key read with a get method is required. A missing key or a value of the wrong type
	 * raises JSONException, which is logged and rethrown as ResourceNotFoundOrCorruptException, so
	 * no half-filled instance is returned. Only "backgroundImg" and NOTE_TEXT_BG_COLOR_HEX are optional.
	 * Constants.BehavioralFileObject and Constants.AppCommonUIBehavior must be set before this
	 * runs. A null there throws NullPointerException, which this catch does not convert.
	 */
	public NotesBehavior() throws ResourceNotFoundOrCorruptException {
		// The super call runs before the try, so anything it throws passes straight to the caller
		// without the logging and wrapping below.
		super(Constants.BehavioralFileObject,NOTES_VIEW);
		//Initialize Instance vars
		try {
			JSONObject noteViewObj=Constants.BehavioralFileObject.getJSONObject(NOTES_VIEW);
				EmptyNoteMessage=noteViewObj.getString(EMPTY_NOTE_MSG);
				KeyboardHideButtonImage=noteViewObj.getString(KEYBORD_HIDE_BTN_IMG);
				DeleteNoteButtonImage=noteViewObj.getString(DELETE_NOTE_BTN_IMG);
				SaveNoteButtonImage=noteViewObj.getString(SAVE_NOTE_BTN_IMG);
				noteViewEmptyImage=noteViewObj.getString(NOTE_VIEW_EMPTY_IMAGE);
				imageFromServer=noteViewObj.getBoolean(REQUIRED_IMG_COME_FROM_SERVER);
				editButtonTextTitle=noteViewObj.getString(EDIT_BTN_TEXT_TITLE);
				// Example: if getColors turns this array into {c0, c1}, only c0 is stored. The
				// edit button background on the next lines keeps the whole array.
				editButtonTextColor=getColors(noteViewObj.getJSONArray(EDIT_BTN_TEXT_COLOR))[0];
				editButtonTextSize=noteViewObj.getInt(EDIT_BTN_TEXT_SIZE);
				editbuttonBgColor= getColors(noteViewObj.getJSONArray(EDIT_BTN_BG_COLOR));
				editButtonTextFontFamily=noteViewObj.getString(EDIT_BTN_TEXT_FONT_FAMILY);
				emptyNoteFirstBlockText=noteViewObj.getString(EMPTY_NOTES_FIRST_BLOCK);
				emptyNoteSecondBlockText=noteViewObj.getString(EMPTY_NOTES_SECOND_BLOCK);
				emptyNoteBgColor=getColors(noteViewObj.getJSONArray(EMPTY_NOTES_BG_COLOR));
				emptyNoteItemTitle=noteViewObj.getString(EMPTY_NOTES_BOOKMARKS_TITLE_ITEM);
				noteDoneButtonText=noteViewObj.getString(NOTES_BOOKMARKS_DONE_BTN);
				noteEditButtonText=noteViewObj.getString(NOTES_BOOKMARKS_EDIT_BTN);
				notePadeBgImage=noteViewObj.getString(NOTE_PAD_BG_IMAGE);
				noteTextFontFamily=noteViewObj.getString(NOTE_TEXT_FONT_FAMILY);
				noteTextFontSize=noteViewObj.getString(NOTE_TEXT_FONT_SIZE);
				noteTextColor=getColors(noteViewObj.getJSONArray(NOTE_TEXT_COLOR))[0];
				// has() guards the optional key, because getJSONArray would otherwise throw and
				// fail the whole constructor. When the key is absent, noteTextBgColor keeps its
				// default null.
				if(noteViewObj.has(NOTE_TEXT_BG_COLOR_HEX)){
					noteTextBgColor=getColors(noteViewObj.getJSONArray(NOTE_TEXT_BG_COLOR_HEX));
				}
				//set toolTabBar values
				contentTabTitle=Constants.AppCommonUIBehavior.getContentTabTitle();
				// The tab bar values come from the shared AppCommonUIBehavior object rather than
				// from noteViewObj, and each getter result is stored once.
				toolTabTitle=Constants.AppCommonUIBehavior.getToolTabTitle();
				tabTitleFontFamily=Constants.AppCommonUIBehavior.getTabTitleFontFamily();
				selectedTabTextColor=Constants.AppCommonUIBehavior.getSelectedTabTextColor();
				deselectedTabTextColor=Constants.AppCommonUIBehavior.getDeselectedTabTextColor();
				selectedTabColor=Constants.AppCommonUIBehavior.getSelectedTabColor();
				deselectedTabColor=Constants.AppCommonUIBehavior.getDeselectedTabColor();
				tabTitleSize=Constants.AppCommonUIBehavior.getTabTitleSize();
				// Read from noteViewObj after the tab values, so a missing key here still fails
				// the constructor even though all tab fields are already set.
				emptyNoteItemTitleColor=getColors(noteViewObj.getJSONArray(EMPTY_NOTE_ITEM_TITLE_COLOR))[0];
				
				// optJSONObject returns null both when the key is missing and when its value is
				// not a JSON object. Either case leaves backgroundImage null instead of failing.
				JSONObject bgImgObj = noteViewObj.optJSONObject("backgroundImg");
				if(bgImgObj != null){
					this.backgroundImage = BackgroundViewHandler.init(bgImgObj);
				}		
			
		} catch (JSONException jsonExe) {
			// The exception is logged before it is wrapped. The new exception gets
			// jsonExe.toString(), which holds the exception class name as well as its message.
			LogCatManager.printLog(jsonExe);
			throw new ResourceNotFoundOrCorruptException(jsonExe.toString());
		}
	
	}

	public String getEmptyNoteMessage() {
		return EmptyNoteMessage;
	}

	public String getKeyboardHideButtonImage() {
		// Example: a stored "hideKey" is returned as "hideKey.png", while the field itself keeps
		// no suffix.
		return KeyboardHideButtonImage+".png";
	}

	public String getDeleteNoteButtonImage() {
		return DeleteNoteButtonImage+".png";
	}

	public String getSaveNoteButtonImage() {
		return SaveNoteButtonImage+".png";
	}

	public boolean isImageFromServer() {
		return imageFromServer;
	}

	/**
	 * Unlike the three button images, this getter and getNoteViewEmptyImage return the stored name
	 * unchanged, with no ".png" added.
	 */
	public String getNotePadeBgImage() {
		return notePadeBgImage;
	}

	public String getNoteViewEmptyImage() {
		return noteViewEmptyImage;
	}

	public String getEditButtonTextTitle() {
		return editButtonTextTitle;
	}

	public  String getEditButtonTextFontFamily() {
		return editButtonTextFontFamily;
	}

	public String getEmptyNoteFirstBlockText() {
		return emptyNoteFirstBlockText;
	}

	public String getEmptyNoteSecondBlockText() {
		return emptyNoteSecondBlockText;
	}

	public String getEmptyNoteItemTitle() {
		return emptyNoteItemTitle;
	}

	public String getNoteDoneButtonText() {
		return noteDoneButtonText;
	}

	public String getNoteEditButtonText() {
		return noteEditButtonText;
	}

	public String getNoteTextFontFamily() {
		return noteTextFontFamily;
	}

	public String getNoteTextFontSize() {
		return noteTextFontSize;
	}

	/**
	 * Returns null when the NotesView JSON had no NOTE_TEXT_BG_COLOR_HEX entry and
	 * setNoteTextBgColor was never called.
	 */
	public int[] getNoteTextBgColor() {
		return noteTextBgColor;
	}

	public int getNoteTextColor() {
		return noteTextColor;
	}

	public int getEditButtonTextColor() {
		return editButtonTextColor;
	}

	public int getEditButtonTextSize() {
		return editButtonTextSize;
	}

	/**
	 * Returns the field's own array, so changing its elements changes the color stored in this
	 * instance. The same holds for the other array getters.
	 */
	public int[] getEditbuttonBgColor() {
		return editbuttonBgColor;
	}

	public int[] getEmptyNoteBgColor() {
		return emptyNoteBgColor;
	}
	/**
	 * Setters change only this instance's fields and write nothing back to the JSON. A new
	 * NotesBehavior reads the JSON values again.
	 */
	public void setImageFromServer(boolean imageFromServer) {
		this.imageFromServer = imageFromServer;
	}

	public void setEmptyNoteMessage(String emptyNoteMessage) {
		EmptyNoteMessage = emptyNoteMessage;
	}

	public void setKeyboardHideButtonImage(String keyboardHideButtonImage) {
		KeyboardHideButtonImage = keyboardHideButtonImage;
	}

	public void setDeleteNoteButtonImage(String deleteNoteButtonImage) {
		DeleteNoteButtonImage = deleteNoteButtonImage;
	}

	public void setSaveNoteButtonImage(String saveNoteButtonImage) {
		SaveNoteButtonImage = saveNoteButtonImage;
	}

	public void setNotePadeBgImage(String notePadeBgImage) {
		this.notePadeBgImage = notePadeBgImage;
	}

	public void setNoteViewEmptyImage(String noteViewEmptyImage) {
		this.noteViewEmptyImage = noteViewEmptyImage;
	}

	public void setEditButtonTextTitle(String editButtonTextTitle) {
		this.editButtonTextTitle = editButtonTextTitle;
	}

	public void setEditButtonTextFontFamily(String editButtonTextFontFamily) {
		this.editButtonTextFontFamily = editButtonTextFontFamily;
	}

	public void setEmptyNoteFirstBlockText(String emptyNoteFirstBlockText) {
		this.emptyNoteFirstBlockText = emptyNoteFirstBlockText;
	}

	public void setEmptyNoteSecondBlockText(String emptyNoteSecondBlockText) {
		this.emptyNoteSecondBlockText = emptyNoteSecondBlockText;
	}

	public void setEmptyNoteItemTitle(String emptyNoteItemTitle) {
		this.emptyNoteItemTitle = emptyNoteItemTitle;
	}

	public void setNoteDoneButtonText(String noteDoneButton) {
		this.noteDoneButtonText = noteDoneButton;
	}

	public void setNoteEditButtonText(String noteEditButton) {
		this.noteEditButtonText = noteEditButton;
	}

	public void setNoteTextFontFamily(String noteTextFontFamily) {
		this.noteTextFontFamily = noteTextFontFamily;
	}

	public void setNoteTextFontSize(String noteTextFontSize) {
		this.noteTextFontSize = noteTextFontSize;
	}

	public void setNoteTextBgColor(int[] noteTextBgColor) {
		this.noteTextBgColor = noteTextBgColor;
	}

	public void setNoteTextColor(int noteTextColor) {
		this.noteTextColor = noteTextColor;
	}

	public void setEditButtonTextColor(int editButtonTextColor) {
		this.editButtonTextColor = editButtonTextColor;
	}

	public void setEditButtonTextSize(int editButtonTextSize) {
		this.editButtonTextSize = editButtonTextSize;
	}

	public void setEditbuttonBgColor(int[] editbuttonBgColor) {
		this.editbuttonBgColor = editbuttonBgColor;
	}

	public void setEmptyNoteBgColor(int[] emptyNoteBgColor) {
		this.emptyNoteBgColor = emptyNoteBgColor;
	}

	/**
	 * Tab getters return the values copied from AppCommonUIBehavior during construction, or
	 * whatever the setters below stored afterwards.
	 */
	public String getContentTabTitle() {
		return contentTabTitle;
	}

	public  String getToolTabTitle() {
		return toolTabTitle;
	}

	public  String getTabTitleFontFamily() {
		return tabTitleFontFamily;
	}

	public  int[] getSelectedTabColor() {
		return selectedTabColor;
	}

	public  int[] getDeselectedTabColor() {
		return deselectedTabColor;
	}

	public  int getSelectedTabTextColor() {
		return selectedTabTextColor;
	}

	public  int getDeselectedTabTextColor() {
		return deselectedTabTextColor;
	}

	public  int getTabTitleSize() {
		return tabTitleSize;
	}
	public void setContentTabTitle(String contentTabTitle) {
		this.contentTabTitle = contentTabTitle;
	}
	public void setToolTabTitle(String toolTabTitle) {
		this.toolTabTitle = toolTabTitle;
	}
	public void setTabTitleFontFamily(String tabTitleFontFamily) {
		this.tabTitleFontFamily = tabTitleFontFamily;
	}
	public void setSelectedTabColor(int[] selectedTabColor) {
		this.selectedTabColor = selectedTabColor;
	}
	public void setDeselectedTabColor(int[] deselectedTabColor) {
		this.deselectedTabColor = deselectedTabColor;
	}
	public void setSelectedTabTextColor(int selectedTabTextColor) {
		this.selectedTabTextColor = selectedTabTextColor;
	}
	public void setDeselectedTabTextColor(int deselectedTabTextColor) {
		this.deselectedTabTextColor = deselectedTabTextColor;
	}
	public void setTabTitleSize(int tabTitleSize) {
		this.tabTitleSize = tabTitleSize;
	}

	/**
	 * Returns the first entry of the parsed EMPTY_NOTE_ITEM_TITLE_COLOR array unless the setter
	 * below has replaced it.
	 */
	public int getEmptyNoteItemTitleColor() {
		return emptyNoteItemTitleColor;
	}

	public void setEmptyNoteItemTitleColor(int emptyNoteItemTitleColor) {
		this.emptyNoteItemTitleColor = emptyNoteItemTitleColor;
	}
	

}
