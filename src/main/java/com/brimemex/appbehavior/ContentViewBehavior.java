/*
 * Reads the "HtmlLoadView" section of the already parsed behavioral file into fields for the
 * content screen: navigation and flip-PDF image names, bookmark and note icons, guideline flags,
 * the left top-bar button, an optional client icon, an optional index list and the sticker flag.
 * All parsing happens once in the constructor, and a missing required key is logged and aborts
 * construction with ResourceNotFoundOrCorruptException. Image getters add the ".png" suffix when
 * read, so fields and setters hold bare names. Constants.BehavioralFileObject must be loaded
 * before construction, and Constants.AppCommonUIBehavior must be loaded too when the left button
 * is shown.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentViewBehavior {

	public static final String MODEULE_NAME = "HtmlLoadView";
	public static final String FLIP_PDF = "Algo_pdf";
	public static final String NAVIGATIONBAR_NEXT_IMG =  "Navigationbar_nextImg";
	public static final String NAVIGATIONbAR_PREV_IMG = "Navigationbar_previousImg";
	public static final String BOOKMARK_IMG = "Bookmark_img";
	public static final String BOOKMARKED_IMG = "Bookmarked_img";
	public static final String NOTE_IMG = "Note_img";
	public static final String NOTED_IMG = "Noted_img";
	public static final int TYPE_BACK = 4;
	public static final int TYPE_HOME = 3;
	public static final String GUIDELINE_NAVIGATION = "Guideline_navigation";
	public static final String IS_GUIDELINE_EXIST = "Is_guideline_exist";
	public static final String INTERACTIVE_TOOLS_TITLE = "Interactive_title";
	public static final String CLIENT_ICON = "ClientIcon";
	public static final String INDEX_LIST = "IndexList";
	public static final String IS_INDEX_LIST_REQUIRED = "isIndexListRequired";
	public static final String INDEX_WORD_COLOR = "indexWordColor";
	public static final String TOC_NUMBER = "TocNumber";
	public static final String IS_STICKER_ENABLE = "isStickerEnable";

	/**
	 * Like NextButtonType, this is not read by the constructor; it holds whatever the setter last
	 * stored and is null until then.
	 */
	private String BackButtonType;
	private String NextButtonType;
	private String BackButtonImage;
	private String NextButtonImage;
	private String HomeButtonImage;
	private boolean HomeVisible;
	/**
	 * Holds a bare image name from which getFlipPdfButtonImage and getAfterFlipPdfButtonImage
	 * derive two different file names.
	 */
	private String flipPdfButtonImage;
	private String GlossarButtonImage;
	private String EmailButtonImage;
	private String BookmarkImage;
	private String BookmarkedImage;
	/**
	 * The constructor does not fill this field, onNotePressImage, GlossarButtonImage or
	 * EmailButtonImage; only their setters store a value.
	 */
	private String onBookmarkPressImage;
	private String NoteImage;
	private String NotedImage;
	private String onNotePressImage;
	private boolean GuidelineNavigation;
	private boolean GuidelineExist;
	private String interactiveTitle;
	private CustomViewBehavior clientIconInfo;
	private int IndexWordColor;
	private String IndexPageNumTree;
	private boolean IndexListEnable;
	private boolean StickerEnable;

	/**
	 * Holds TYPE_HOME (3) or TYPE_BACK (4) when the left button is visible, and stays 0 when the
	 * configuration hides it.
	 */
	private int HomeButtonType;

	public ContentViewBehavior() throws ResourceNotFoundOrCorruptException {
		try {
			// Every field below comes from this one section, so a missing section throws before
			// any field is set.
			JSONObject obj = Constants.BehavioralFileObject
					.getJSONObject(MODEULE_NAME);
			flipPdfButtonImage = obj.getString(FLIP_PDF);
			NextButtonImage = obj.getString(NAVIGATIONBAR_NEXT_IMG);
			BackButtonImage = obj.getString(NAVIGATIONbAR_PREV_IMG);
			BookmarkImage = obj.getString(BOOKMARK_IMG);
			BookmarkedImage = obj.getString(BOOKMARKED_IMG);
			NoteImage = obj.getString(NOTE_IMG);
			NotedImage = obj.getString(NOTED_IMG);
			GuidelineNavigation = obj.getBoolean(GUIDELINE_NAVIGATION);
			GuidelineExist = obj.getBoolean(IS_GUIDELINE_EXIST);
			// The left-button object holds boolean flags. When "None" is true the button is
			// hidden, and the home type and image below keep their defaults of 0 and null.
			HomeVisible = !obj.getJSONObject(
					"navigationLeftButtonType").getBoolean(
					"None");
			interactiveTitle = obj.getString(INTERACTIVE_TOOLS_TITLE);
			if (HomeVisible) {
				// When "Home_button" is true the shared home image is used; any other value falls
				// back to a back button with the shared back image. Unlike the other image
				// getters, getHomeButtonImage returns this name unchanged, without ".png".
				if (obj.getJSONObject("navigationLeftButtonType")
						.getBoolean("Home_button")) {
					HomeButtonType = TYPE_HOME;
					HomeButtonImage = Constants.AppCommonUIBehavior
							.getHomeButtonImg();
				} else {
					HomeButtonType = TYPE_BACK;
					HomeButtonImage = Constants.AppCommonUIBehavior
							.getBackButtonImg();
				}
			}
			// ClientIcon is optional. When it is absent, clientIconInfo stays null, so callers
			// must check for null before using it.
			JSONObject jsonObject = obj.optJSONObject(CLIENT_ICON);
			if (jsonObject != null) {
				clientIconInfo = CustomViewHandler.init(jsonObject);
			}
			// IndexList is optional as well. Without it the index flag stays false, the tree
			// string stays null and the color stays 0. When it is present, all three keys inside
			// it are required.
			jsonObject = obj.optJSONObject(INDEX_LIST);
			if (jsonObject != null) {
				setIndexListEnable(jsonObject
						.getBoolean(IS_INDEX_LIST_REQUIRED));
				setIndexPageNumTree(jsonObject.getString(TOC_NUMBER));
				// Only the first entry of the color array returned by getColors is kept.
				setIndexWordColor(Behavior.getColors(jsonObject
						.getJSONArray(INDEX_WORD_COLOR))[0]);
			}
			// This key is read last, so a missing sticker key still fails the whole construction
			// after the earlier fields were filled; the partly filled object is never returned.
			StickerEnable = obj.getBoolean(IS_STICKER_ENABLE);
		} catch (JSONException e) {
			// Every JSON lookup failure is logged and replaced by the checked resource exception
			// without a message, so the original cause appears only in the log.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public String getBackButtonType() {
		return BackButtonType;
	}

	public void setBackButtonType(String backButtonType) {
		BackButtonType = backButtonType;
	}

	public String getBackButtonImage() {
		// Appends the file extension when read: a stored "prev" yields "prev.png". The other image
		// getters work the same way, except the home one.
		return BackButtonImage + ".png";
	}

	public void setBackButtonImage(String backButtonImage) {
		BackButtonImage = backButtonImage;
	}

	public String getNextButtonType() {
		return NextButtonType;
	}

	public void setNextButtonType(String nextButtonType) {
		NextButtonType = nextButtonType;
	}

	public String getNextButtonImage() {
		return NextButtonImage + ".png";
	}

	public void setNextButtonImage(String nextButtonImage) {
		NextButtonImage = nextButtonImage;
	}

	public String getHomeButtonImage() {
		return HomeButtonImage;
	}

	public void setHomeButtonImage(String homeButtonImage) {
		HomeButtonImage = homeButtonImage;
	}

	public boolean isHomeVisible() {
		return HomeVisible;
	}

	public void setHomeVisible(boolean homeVisible) {
		HomeVisible = homeVisible;
	}

	public String getFlipPdfButtonImage() {
		return flipPdfButtonImage + ".png";
	}

	public String getAfterFlipPdfButtonImage() {
		// Derives the alternate image by inserting "_d" before the extension, so "pdf" becomes
		// "pdf_d.png".
		return flipPdfButtonImage + "_d" + ".png";
	}

	public void setFlipPdfButtonImage(String flipPdfButtonImage) {
		this.flipPdfButtonImage = flipPdfButtonImage;
	}

	public String getGlossarButtonImage() {
		return GlossarButtonImage + ".png";
	}

	public void setGlossarButtonImage(String glossarButtonImage) {
		GlossarButtonImage = glossarButtonImage;
	}

	public String getEmailButtonImage() {
		return EmailButtonImage + ".png";
	}

	public void setEmailButtonImage(String emailButtonImage) {
		EmailButtonImage = emailButtonImage;
	}

	public String getBookmarkImage() {
		return BookmarkImage + ".png";
	}

	public void setBookmarkImage(String bookmarkImage) {
		BookmarkImage = bookmarkImage;
	}

	public String getBookmarkedImage() {
		return BookmarkedImage + ".png";
	}

	public void setBookmarkedImage(String bookmarkedImage) {
		BookmarkedImage = bookmarkedImage;
	}

	public String getOnBookmarkPressImage() {
		return onBookmarkPressImage + ".png";
	}

	public void setOnBookmarkPressImage(String onBookmarkPressImage) {
		this.onBookmarkPressImage = onBookmarkPressImage;
	}

	public String getNoteImage() {
		return NoteImage + ".png";
	}

	public void setNoteImage(String noteImage) {
		NoteImage = noteImage;
	}

	public String getNotedImage() {
		return NotedImage + ".png";
	}

	public void setNotedImage(String notedImage) {
		NotedImage = notedImage;
	}

	public String getOnNotePressImage() {
		return onNotePressImage + ".png";
	}

	public void setOnNotePressImage(String onNotePressImage) {
		this.onNotePressImage = onNotePressImage;
	}

	public boolean isGuidelineNavigation() {
		return GuidelineNavigation;
	}

	public void setGuidelineNavigation(boolean guidelineNavigation) {
		GuidelineNavigation = guidelineNavigation;
	}

	public boolean isGuidelineExist() {
		return GuidelineExist;
	}

	public void setGuidelineExist(boolean guidelineExist) {
		GuidelineExist = guidelineExist;
	}

	public int getHomeButtonType() {
		return HomeButtonType;
	}

	public void setHomeButtonType(int homeButtonType) {
		HomeButtonType = homeButtonType;
	}

	public String getInteractiveTitle() {
		return interactiveTitle;
	}

	public void setInteractiveTitle(String interactiveTitle) {
		this.interactiveTitle = interactiveTitle;
	}

	public CustomViewBehavior getClientIconInfo() {
		return clientIconInfo;
	}

	public void setClientIconInfo(CustomViewBehavior clientIconInfo) {
		this.clientIconInfo = clientIconInfo;
	}

	public int getIndexWordColor() {
		return IndexWordColor;
	}

	public String getIndexPageNumTree() {
		return IndexPageNumTree;
	}

	public boolean isIndexListEnable() {
		return IndexListEnable;
	}

	public void setIndexWordColor(int indexWordColor) {
		IndexWordColor = indexWordColor;
	}

	public void setIndexPageNumTree(String indexPageNumTree) {
		IndexPageNumTree = indexPageNumTree;
	}

	public void setIndexListEnable(boolean indexListEnable) {
		IndexListEnable = indexListEnable;
	}

	public boolean isStickerEnable() {
		return StickerEnable;
	}

	public void setStickerEnable(boolean stickerEnable) {
		StickerEnable = stickerEnable;
	}

}
