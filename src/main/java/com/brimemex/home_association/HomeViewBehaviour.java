/*
 * Reads the "HomeViewController" section of the shared behaviour JSON once, in the constructor,
 * and keeps the home screen's styling in plain fields. It covers the background, the title bar,
 * the more-guidelines button with its count popup, the folder flag and an optional logo icon. The
 * superclass is built from the same JSON object and section name before any field here is parsed.
 * Colour entries go through getColors, whose int array is kept whole, or only its first element
 * where a single colour is needed. After construction the getters and setters only read or replace
 * fields; the JSON is not read again.
 */
package com.brimemex.home_association;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LogoIcon;
import com.brimemex.appbehavior.NavigationLeftButtonBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewBehaviour extends NavigationLeftButtonBehavior {

	/**
	 * Keys looked up inside the "moreGlButton" object, not in the section root.
	 */
	public static final String AVAILABLE_GLCOUNT_POPUP_BG_COLOR = "countPopupBgColorHex";
	public static final String AVAILABLE_GLCOUNT_POPUP_TEXT_COLOR = "countPopupTextColorHex";
	/**
	 * Names both the JSON section read in the constructor and the section handed to the superclass
	 * constructor.
	 */
	public static final String HOME_VIEW_CONTROLLER = "HomeViewController";
	public static final String OBJ_MORE_GL_BUTTON = "moreGlButton";

	public static final String MOREGL_BTN_IMG_NAME = "img";
	
	public static final String MOREGL_BTN_TEXT = "text";
	public static final String MOREGL_BTN_TEXT_COLOR = "textColorHex";
	public static final String MOREGL_BTN_TEXT_FONT_FAMILY = "textFontFamily";
	public static final String MOREGL_BTN_TEXT_SIZE = "textFontSize";
	public static final String MOREGL_BTN_BG_DEFAULT_COLOR = "bgDefaultColorHex";
	public static final String MOREGL_BTN_BG_PRESSED_COLOR = "bgPressedColorHex";
	public static final String NOMORE_GL_AVAILABLE_POPUP_MSG = "noMoreGlAvailablePopupMsg";
	
	public static final String DOWNLOAD_VIEW_CONTROLLER = "GetMoreGuidelineViewController";
	/**
	 * Same key text as ENABLE; this one is read from the moreGlButton object, ENABLE from the
	 * logoIcon object.
	 */
	public static final String ENABLE_GET_MORE_GL = "enable";
	public static final String LOGO_ICON = "logoIcon";
	public static final String LOGO_IMAGE = "logoimage"; 
	public static final String ENABLE = "enable";
	public static final String TARGET = "target";
	public static final String EXTRA = "extra";
	
	
	
	//title bar
	public String homeTitle;
	public String homeTitleFamily;
	public Float homeTitleFont;
	public int homeTitleColor;
	/**
	 * Not read from this section; copied from the app-wide navigation bar colours, so the home
	 * title bar matches the other screens.
	 */
	public int[] HomeTitleBarBgColor;
	/**
	 * Stays null when the section has no logoIcon object.
	 */
	private LogoIcon logoIcon;

	/**
	 * These more-button fields and the count popup fields below are filled only when the app type
	 * is 1; otherwise they keep Java defaults (null, 0, false).
	 */
	public String moreGlBtnText;
	public int moreGlBtnTextColor;
	public String moreGlBtnTextFontFamily;
	public int moreGlBtnTextSize;
	public int[] moreGlBtnBgDefaultColor;
	public int[] moreGlBtnBgPressedColor;
	
	public String moreGlBtnImg;
	public int[] avlaibleGlCountPopupBgColor;
	public int avlaibleGlCountPopupTextColor;
	public String noMoreGlAvailablePopupMsg;
	public boolean showGetMoreGL;

	public int[] HomeBgColor;
	public boolean isShowFolder;
	public int[] homeIconGridBgColor;
	public int[] moreGlBtnBgColor;
	
	public String getNoMoreGlAvailablePopupMsg() {
		return noMoreGlAvailablePopupMsg;
	}

	public void setNoMoreGlAvailablePopupMsg(String noMoreGlAvailablePopupMsg) {
		this.noMoreGlAvailablePopupMsg = noMoreGlAvailablePopupMsg;
	}

	public  void setHomeIconGridBgColor(int[] homeIconGridBgColor) {
		this.homeIconGridBgColor = homeIconGridBgColor;
	}
	

	public  void setMoreGlBtnBgDefaultColor(int[] moreGlBtnBgDefaultColor) {
		this.moreGlBtnBgDefaultColor = moreGlBtnBgDefaultColor;
	}

	public  void setMoreGlBtnBgPressedColor(int[] moreGlBtnBgPressedColor) {
		this.moreGlBtnBgPressedColor = moreGlBtnBgPressedColor;
	}
	
	/**
	 * Throws ResourceNotFoundOrCorruptException when a required key is missing or has the wrong
	 * JSON type, so a caller never receives a half-read instance.
	 */
	public HomeViewBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, HOME_VIEW_CONTROLLER);
		
		try {
			JSONObject jObject = Constants.BehavioralFileObject
					.getJSONObject(HOME_VIEW_CONTROLLER);
			//general
			HomeBgColor = getColors(jObject.getJSONArray("HomeBgColor"));
			
			//title bar
			homeTitle = (jObject.getString("HomeViewTitle"));
			homeTitleFamily =(jObject.getString("HomeTitleBarFontFamily"));
			String nagigationTitleBarFont= jObject.getString("HomeTitleBarFontSize")!=null? jObject.getString("HomeTitleBarFontSize") : "14.00";
			// Float.parseFloat throws NumberFormatException on non-numeric text, which is not a
			// JSONException and so is not converted by the catch below; "14.00" gives 14.0f.
			homeTitleFont=Float.parseFloat(nagigationTitleBarFont);
			// A single text colour is wanted, so only the first element of the parsed colour array
			// is kept.
			homeTitleColor=getColors(jObject.getJSONArray("HomeTitleBarTextColor"))[0];
			HomeTitleBarBgColor = Constants.AppCommonUIBehavior
					.getNavigationBarColors();
			
			// HomeIcon Grid
			JSONObject objMoreGl = jObject
					.getJSONObject(OBJ_MORE_GL_BUTTON);
			// The moreGlButton object has already been fetched above with getJSONObject, so it
			// must exist for every app type even though its values are only used here.
			if (Constants.AppCommonUIBehavior.getAppType() == 1) {
				moreGlBtnText = objMoreGl.getString(MOREGL_BTN_TEXT);
				moreGlBtnTextColor = getColors(objMoreGl.getJSONArray(MOREGL_BTN_TEXT_COLOR))[0];
				moreGlBtnTextFontFamily = objMoreGl.getString(MOREGL_BTN_TEXT_FONT_FAMILY);
				moreGlBtnTextSize =objMoreGl.getInt(MOREGL_BTN_TEXT_SIZE);
				moreGlBtnBgDefaultColor =getColors(objMoreGl.getJSONArray(MOREGL_BTN_BG_DEFAULT_COLOR));
				moreGlBtnBgPressedColor =getColors(objMoreGl.getJSONArray(MOREGL_BTN_BG_PRESSED_COLOR));
				moreGlBtnImg = objMoreGl.getString(MOREGL_BTN_IMG_NAME);
				avlaibleGlCountPopupBgColor = getColors(objMoreGl.getJSONArray(AVAILABLE_GLCOUNT_POPUP_BG_COLOR));
				avlaibleGlCountPopupTextColor = getColors(objMoreGl.getJSONArray(AVAILABLE_GLCOUNT_POPUP_TEXT_COLOR))[0];
				noMoreGlAvailablePopupMsg = objMoreGl.getString(NOMORE_GL_AVAILABLE_POPUP_MSG);
				showGetMoreGL = objMoreGl.getBoolean(ENABLE_GET_MORE_GL);
				
				// Read from the section root, not from moreGlButton, but still only for app type
				// 1.
				homeIconGridBgColor =getColors(jObject.getJSONArray("homeIconGridBgColor")); 
			}
			
			// Required for every app type; a missing key ends construction with the exception
			// below.
			isShowFolder = jObject.getBoolean("isShowFolder"); 
			
			// optJSONObject returns null for a missing key, so the logo is optional; once the
			// object is present, all four of its keys are required.
			JSONObject logoObj = jObject.optJSONObject(LOGO_ICON);
			if(logoObj!=null){
				logoIcon=new LogoIcon(logoObj.getBoolean(ENABLE), logoObj.getString(LOGO_IMAGE), logoObj.getInt(TARGET), logoObj.getString(EXTRA));
			}
		} catch (JSONException jEx) {
			// Only the message text of the JSON error is carried into the new exception.
			throw new ResourceNotFoundOrCorruptException(jEx.getMessage());
		}
	}
	
	public int[] getHomeTitleBarBgColor() {
		return HomeTitleBarBgColor;
	}
	
	public int[] getHomeBgColor() {
		return HomeBgColor;
	}

	public String getHomeTitle() {
		return homeTitle;
	}
	
	public Float getHomeTitleFont() {
		return homeTitleFont;
	}

	public String getHomeTitleFamily() {
		return homeTitleFamily;
	}
	
	public int getHomeTitleColor() {
		return homeTitleColor;
	}
	

	public int[] getMoreGlBtnBgColor() {
		return moreGlBtnBgColor;
	}

	
	public int[] getHomeIconGridBgColor() {
		return homeIconGridBgColor;
	}
	
	public boolean isShowGetMoreGL() {
		return showGetMoreGL;
	}
	
	public boolean isShowFolder() {
		return isShowFolder;
	}
	
	public void setHomeTitleBarBgColor(int[] homeTitleBarBgColor) {
		HomeTitleBarBgColor = homeTitleBarBgColor;
	}

	public void setHomeBgColor(int[] homeBgColor) {
		HomeBgColor = homeBgColor;
	}
	
	public void setHomeTitle(String homeTitle) {
		this.homeTitle = homeTitle;
	}
	
	public void setHomeTitleFont(Float homeTitleFont) {
		this.homeTitleFont = homeTitleFont;
	}
	
	public void setHomeTitleFamily(String homeTitleFamily) {
		this.homeTitleFamily = homeTitleFamily;
	}
	
	public void setHomeTitleColor(int homeTitleColor) {
		this.homeTitleColor = homeTitleColor;
	}
	
	public void setShowFolder(boolean isShowFolder) {
		this.isShowFolder = isShowFolder;
	}

	public LogoIcon getLogoIcon() {
		return logoIcon;
	}

	public void setLogoIcon(LogoIcon logoIcon) {
		this.logoIcon = logoIcon;
	}
	
	public String getMoreGlBtnImg() {
		return moreGlBtnImg;
	}

	public void setMoreGlBtnImg(String moreGlBtnImg) {
		this.moreGlBtnImg = moreGlBtnImg;
	}

	public int getMoreGlBtnTextSize() {
		return moreGlBtnTextSize;
	}

	public void setMoreGlBtnTextSize(int moreGlBtnTextSize) {
		this.moreGlBtnTextSize = moreGlBtnTextSize;
	}
	
	public String getMoreGlBtnTextFontFamily() {
		return moreGlBtnTextFontFamily;
	}

	public void setMoreGlBtnTextFontFamily(String moreGlBtnTextFontFamily) {
		this.moreGlBtnTextFontFamily = moreGlBtnTextFontFamily;
	}

	public void setShowGetMoreGL(boolean showGetMoreGL) {
		this.showGetMoreGL = showGetMoreGL;
	}

	/**
	 * Alias of getMoreGlBtnImg; both read and write the same field.
	 */
	public String getMoreGlBtnImgName() {
		return moreGlBtnImg;
	}

	public void setMoreGlBtnImgName(String moreGlBtnImg) {
		this.moreGlBtnImg = moreGlBtnImg;
	}

	public String getMoreGlBtnText() {
		return moreGlBtnText;
	}

	public int getMoreGlBtnTextColor() {
		return moreGlBtnTextColor;
	}

	public int[] getMoreGlBtnBgDefaultColor() {
		return moreGlBtnBgDefaultColor;
	}
	
	public int[] getMoreGlBtnBgPressedColor() {
		return moreGlBtnBgPressedColor;
	}

	public void setMoreGlBtnText(String moreGlBtnText) {
		this.moreGlBtnText = moreGlBtnText;
	}

	public void setMoreGlBtnTextColor(int moreGlBtnTextColor) {
		this.moreGlBtnTextColor = moreGlBtnTextColor;
	}

	public int[] getAvlaibleGlCountPopupBgColor() {
		return avlaibleGlCountPopupBgColor;
	}

	public void setAvlaibleGlCountPopupBgColor(
			int[] avlaibleGlCountPopupBgColor) {
		this.avlaibleGlCountPopupBgColor = avlaibleGlCountPopupBgColor;
	}

	public int getAvlaibleGlCountPopupTextColor() {
		return avlaibleGlCountPopupTextColor;
	}

	public void setAvlaibleGlCountPopupTextColor(
			int avlaibleGlCountPopupTextColor) {
		this.avlaibleGlCountPopupTextColor = avlaibleGlCountPopupTextColor;
	}


}
