/*
 * Holds app-wide UI settings read from the appCommonUI object of the shared behavior JSON: app
 * type, navigation bar and tab colors, fonts, titles and image names. The constructor reads all of
 * them at once from Constants.BehavioralFileObject, so that object must be loaded before
 * construction. A missing or mistyped key is logged and becomes a
 * ResourceNotFoundOrCorruptException. After that, the getters and setters only read and replace
 * cached fields, and nothing is written back to the JSON.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCommonUI extends Behavior {
	private boolean isExpansionActivated;
	public static final String APP_COMMON_UI = "appCommonUI";
	public static final String NAVIGATION_BACK_BUTTON = "navigationBackButton";
	public static final String APP_TYPE = "AppType";
	public static final String NAVIGATIONBAR_COLOR_HEX = "navigationBarColorHex";
	public static final String NACIGATIONBAR_TITLE_FONT_FAMILY = "navigationBarTitleFontFamily";
	public static final String NAVIGATIONBAR_SET_COLOR = "navigationBarSetColor";
	public static final String NAVIGATIONBAR_TITLE_FONT_SIZE = "navigationBarTitleFontSize";
	public static final String NAVIGATIONBAR_TITLE_FONT_COLOR_HEX = "navigationBarTitleFontColorHex";
	public static final String HOME_BUTTON = "homeButton";
	public static final String BACK_BUTTON = "backButton";
	/**
	 * These four constants repeat the JSON keys of the NAVIGATIONBAR constants above, so
	 * headerColor and NavigationBarColors come from the same array.
	 */
	public static final String HEADER_COLOR = "navigationBarColorHex";
	public static final String TITLE_FONT_FAMILY = "navigationBarTitleFontFamily";
	public static final String TITLE_FONT_COLOR = "navigationBarTitleFontColorHex";
	public static final String TITLE_SIZE = "navigationBarTitleFontSize";
	public static final String BACKGROUND_COLOR = "backgroundColor";

	public static final String TAB_TITLE_SIZE="TabTitleSize";
	public static final String TAB_SELECT_COLOR_HEX="TabSelectedColorHex";
	public static final String TAB_DESELECTED_COLOR_HEX="TabDeselectedColorHex";
	public static final String TAB_SELECT_TEXT_COLOR_HEX="TabSelectTextColorHex";
	public static final String TAB_DESLECTED_TEXT_COLOR_HEX="TabDeselectTextColorHex";
	public static final String SUB_HEADER_BAR_COLOR_HEX="subHeaderBarColorHex";
	public static final String TOC_HEADER_COLOR="tocHeaderBarColor";
	public static final String CONTENTS_TAB_TITLE="ContentsTabTitle";
	public static final String TOOLS_TAB_TITLE="ToolsTabTitle";
	public static final String TAB_TITLE_FONT="TabTitleFont";
	public static final String PLUS_IMG_NAME="plusImgName";
	public static final String MINUS_IMG_NAME="minusImgName";
	public static final String NEXT_ARROW_IMG = "nextArrowImg";
	public static final String PRE_ARROW_IMG = "preArrowImg";
	public static final String TAB_SELECTED_IMG="TabSelectedImg";
	public static final String TAB_DESELECTED_IMG="TabDeselectedImg";
	/**
	 * Field read inside the nested homeButton and backButton objects.
	 */
	public static final String IMAGE_NAME="imgName";
	public static final String HEIGHT="height";
	public static final String WIDTH="width";
	public static final String EXPAND_BUTTON_IMG = "expandButtonImgName";
	public static final String COLLAPSE_BUTTON_IMG = "collapseButtonImgName";
	private int TitleSize;
	/**
	 * Multi-color settings are kept as the int arrays returned by getColors; the single-color
	 * settings below keep only one int.
	 */
	private int[] headerColor;
	private String fontFamily;
	private int TitleColor;
	private int[] backgroundColor;
	private int[] NavigationBarColors;
	private String homeButtonImg, backButtonImg;
	private int AppType;
	/**
	 * Known AppType values; the constructor stores whatever integer the JSON holds without
	 * checking it against these.
	 */
	public static final int APP_TYPE_ASSOCIATION=1;
	public static final int APP_TYPE_INHOUSE_PHARMA=2;
	
	private int tabTitleSize;
	private int[] selectedTabColor;
	private int[] deselectedTabColor;
	private int selectedTabTextColor;
	private int deselectedTabTextColor;
	private String contentTabTitle;
	private String toolTabTitle;
	private String tabTitleFontFamily;
	private String plusImage;
	private String minusImage;
	private String nextArrowImage;
	private String prevArrowImage;
	private int[] subHeaderBarColor;
	private int[] tocHeaderColor;
	private String expandButtonImage;
	private String collapseButtonImage;

	/**
	 * Each org.json getX call throws JSONException when its key is absent or of the wrong type;
	 * the catch turns that into ResourceNotFoundOrCorruptException, so no half-filled instance is
	 * ever returned.
	 */
	public AppCommonUI() throws ResourceNotFoundOrCorruptException {
		try {
			//AppCommonUI JSONObject get from appCommonUI in behaviour file
			JSONObject AppCommonUI = Constants.BehavioralFileObject.getJSONObject(APP_COMMON_UI);

			//AppType integer value from appCommonUI 
			AppType = (int) AppCommonUI.getInt(APP_TYPE);
			
			setExpansiatonStatus(isExpansionActivated);

			//HomeButton string value to homeButtonImg
			homeButtonImg = AppCommonUI.getJSONObject(NAVIGATION_BACK_BUTTON).getJSONObject(HOME_BUTTON)
					.getString(IMAGE_NAME);
			
			//BackButton string value to backButtonImg
			backButtonImg = AppCommonUI.getJSONObject(NAVIGATION_BACK_BUTTON).getJSONObject(BACK_BUTTON)
					.getString(IMAGE_NAME);
		
			//NavigationBarColors integer values to array from appCommonUI
			NavigationBarColors = getColors(AppCommonUI.getJSONArray(NAVIGATIONBAR_COLOR_HEX));
		
			//BackgroundColor integer values to array from BACKGROUND_COLOR
			backgroundColor = getColors(AppCommonUI.getJSONArray(BACKGROUND_COLOR));

			//TitleSize integer value from NAVIGATIONBAR_TITLE_FONT_SIZE
			TitleSize = (int) AppCommonUI.getInt(NAVIGATIONBAR_TITLE_FONT_SIZE);
			
			//set JSONArray from HEADER_COLOR in appCommonUI
			JSONArray headerColorsJSONobject = AppCommonUI.getJSONArray(HEADER_COLOR);
			
			//method call colors from headerColorsJSONobject
			headerColor = getColors(headerColorsJSONobject);
			
			//FontFamily string value from NACIGATIONBAR_TITLE_FONT_FAMILY
			fontFamily = AppCommonUI.getString(NACIGATIONBAR_TITLE_FONT_FAMILY);
			
			//TitleColor from color array and first value from NAVIGATIONBAR_TITLE_FONT_COLOR_HEX
			TitleColor = getColors(AppCommonUI.getJSONArray(TITLE_FONT_COLOR))[0];

			// The tab text colors, like TitleColor, keep only index 0 of their color array, so an
			// array of several colors yields just the first.
			tabTitleSize=AppCommonUI.getInt(TAB_TITLE_SIZE);
			selectedTabColor=getColors(AppCommonUI.getJSONArray(TAB_SELECT_COLOR_HEX));
			deselectedTabColor=getColors(AppCommonUI.getJSONArray(TAB_DESELECTED_COLOR_HEX));
			selectedTabTextColor=getColors(AppCommonUI.getJSONArray(TAB_SELECT_TEXT_COLOR_HEX))[0];
			deselectedTabTextColor=getColors(AppCommonUI.getJSONArray(TAB_DESLECTED_TEXT_COLOR_HEX))[0];
			subHeaderBarColor=getColors(AppCommonUI.getJSONArray(SUB_HEADER_BAR_COLOR_HEX));
			tocHeaderColor=getColors(AppCommonUI.getJSONArray(TOC_HEADER_COLOR));
			contentTabTitle=AppCommonUI.getString(CONTENTS_TAB_TITLE);
			toolTabTitle=AppCommonUI.getString(TOOLS_TAB_TITLE);
			tabTitleFontFamily=AppCommonUI.getString(TAB_TITLE_FONT);
			plusImage=AppCommonUI.getString(PLUS_IMG_NAME);
			minusImage=AppCommonUI.getString(MINUS_IMG_NAME);
			nextArrowImage=AppCommonUI.getString(NEXT_ARROW_IMG);
			prevArrowImage=AppCommonUI.getString(PRE_ARROW_IMG);
			
			// Stored without an extension; their getters append .png.
			expandButtonImage = AppCommonUI.getString(EXPAND_BUTTON_IMG);
			collapseButtonImage = AppCommonUI.getString(COLLAPSE_BUTTON_IMG);

		} catch (JSONException e) {
			// Logged here because the new exception is built without this one as its cause.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public int getAppType(){
		return AppType;
	}
	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this object's
	 * settings.
	 */
	public int[] getNavigationBarColors() {
		return NavigationBarColors;
	}
	public boolean getExpansiatonStatus(){
		return isExpansionActivated;
		
	}
	public void setExpansiatonStatus(boolean isExpansionActivated) {
		
	}
	
	public void setAppType(int appType) {
		AppType = appType;
	}
	public void setNavigationBarColors(int[] navigationBarColors) {
		NavigationBarColors = navigationBarColors;
	}

	/**
	 * Appends .png to the stored name: a stored home gives home.png, while a name set through
	 * setHomeButtonImg as home.png would come back as home.png.png.
	 */
	public String getHomeButtonImg() {
		return homeButtonImg+".png";
	}

	public String getBackButtonImg() {
		return backButtonImg+".png";
	}
	public void setHomeButtonImg(String homeButtonImg) {
		this.homeButtonImg = homeButtonImg;
	}
	public void setBackButtonImg(String backButtonImg) {
		this.backButtonImg = backButtonImg;
	}
	public int getTitleSize() {
		return TitleSize;
	}

	public int[] getHeaderColor() {
		return headerColor;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public int getTitleColor() {
		return TitleColor;
	}
	public void setTitleSize(int titleSize) {
		TitleSize = titleSize;
	}

	public void setHeaderColor(int[] headerColor) {
		this.headerColor = headerColor;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public void setTitleColor(int titleColor) {
		TitleColor = titleColor;
	}
	public int getTabTitleSize() {
		return tabTitleSize;
	}

	public int[] getSelectedTabColor() {
		return selectedTabColor;
	}

	public int[] getDeselectedTabColor() {
		return deselectedTabColor;
	}

	public int getSelectedTabTextColor() {
		return selectedTabTextColor;
	}

	public int getDeselectedTabTextColor() {
		return deselectedTabTextColor;
	}

	public String getContentTabTitle() {
		return contentTabTitle;
	}

	public String getToolTabTitle() {
		return toolTabTitle;
	}

	public String getTabTitleFontFamily() {
		return tabTitleFontFamily;
	}

	/**
	 * Unlike the button image getters, the plus, minus and arrow getters return the name exactly
	 * as stored, without a .png suffix.
	 */
	public String getPlusImage() {
		return plusImage;
	}

	public String getMinusImage() {
		return minusImage;
	}

	public String getNextArrowImage() {
		return nextArrowImage;
	}

	public String getPrevArrowImage() {
		return prevArrowImage;
	}

	public void setTabTitleSize(int tabTitleSize) {
		this.tabTitleSize = tabTitleSize;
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

	public void setContentTabTitle(String contentTabTitle) {
		this.contentTabTitle = contentTabTitle;
	}

	public void setToolTabTitle(String toolTabTitle) {
		this.toolTabTitle = toolTabTitle;
	}

	public void setTabTitleFontFamily(String tabTitleFontFamily) {
		this.tabTitleFontFamily = tabTitleFontFamily;
	}

	public void setPlusImage(String plusImage) {
		this.plusImage = plusImage;
	}

	public void setMinusImage(String minusImage) {
		this.minusImage = minusImage;
	}

	public void setNextArrowImage(String nextArrowImage) {
		this.nextArrowImage = nextArrowImage;
	}

	public void setPrevArrowImage(String prevArrowImage) {
		this.prevArrowImage = prevArrowImage;
	}
	
	public int[] getSubHeaderBarColor() {
		return subHeaderBarColor;
	}

	public void setSubHeaderBarColor(int[] subHeaderBarColor) {
		this.subHeaderBarColor = subHeaderBarColor;
	}

	public int[] getTocHeaderColor() {
		return tocHeaderColor;
	}

	public void setTocHeaderColor(int[] tocHeaderColor) {
		this.tocHeaderColor = tocHeaderColor;
	}

	public int[] getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int[] backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	/**
	 * Appends .png, the same way the home and back button getters do.
	 */
	public String getExpandButtonImage() {
		return expandButtonImage + ".png";
	}
	
	public String getCollapseButtonImage() {
		return collapseButtonImage + ".png";
	}
	
	public void setExpandButtonImage(String expandButtonImage) {
		this.expandButtonImage = expandButtonImage;
	}
	
	public void setCollapseButtonImage(String collapseButtonImage) {
		this.collapseButtonImage = collapseButtonImage;
	}

}
