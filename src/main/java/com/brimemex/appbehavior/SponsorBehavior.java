/*
 * Reads the behavioral JSON file from disk through JSONReader. It takes navigation-bar styling and
 * the home and back button image names from "appCommonUI", and the screen title and left-button
 * type from "sponsor". It does not extend Behavior and catches nothing, so IOException and
 * JSONException from reading or parsing reach the caller directly. Colors are kept as the raw
 * strings from the file.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorBehavior {
	
	public static final String TITLE = "title";
	public static final String APP_COMMON_UI = "appCommonUI";
	public static final String TITLE_SIZE = "navigationBarTitleFontSize";
	public static final String TITLE_FONT_FAMILY = "navigationBarTitleFontFamily";
	public static final String TITLE_FONT_COLOR = "navigationBarTitleFontColorHex";
	public static final String HEADER_COLOR = "navigationBarColorHex";
	public static final String EXPAND_COLLAPSE_IMG = "expandCollapseImg";
	public static final String NAVIGATION_LEFT_BUTTON_TYPE = "navigationLeftButtonType";
	public static final String INFOVIEW_CONTROLLER = "InfoViewController";
	public static final String SPONSOR = "sponsor";
	public static final int BUTTON_HOME = 0;
	public static final int BUTTON_BACK = 1;
	public static final int BUTTON_NONE = -1;
	public static final String HOME = "home";
	public static final String BACK = "back";
	public static final String NONE = "none";
	Context context;
	
	private int TitleSize;
	private String FontFamily;
	private String TitleColor;
	private String HeaderColor;
	private int NavigationLeftButtonType;// BUTTON_HOME, BUTTON_BACK or BUTTON_NONE
	private String Title;
	private String ExpandCollapseImg;
	private String HomeButtonImg;
	private String BackButtonImg;

	/**
	 * Every key read here is required. Any missing key aborts construction with JSONException.
	 */
	public SponsorBehavior(Context context) throws IOException, JSONException {

		JSONReader reader = new JSONReader(context);
		
			JSONObject Info = reader
					.readJsonFileToObject(Constants.getBehavioralFilePath(context));
			
			JSONObject InfoItem = Info.getJSONObject(APP_COMMON_UI);
			// Image names come from appCommonUI.navigationBackButton.homeButton.imgName and
			// appCommonUI.navigationBackButton.backButton.imgName.
			JSONObject navigationBackButtonObj = InfoItem.getJSONObject("navigationBackButton");
			JSONObject homeButtonObj = navigationBackButtonObj.getJSONObject("homeButton");
			HomeButtonImg = homeButtonObj.getString("imgName");
			JSONObject backButtonObj = navigationBackButtonObj.getJSONObject("backButton");
			BackButtonImg = backButtonObj.getString("imgName");
			TitleSize = InfoItem.getInt(TITLE_SIZE);
			// Only the first entry of the color array is kept, as a string without conversion.
			HeaderColor =  InfoItem.getJSONArray(HEADER_COLOR).getString(0);	
			FontFamily = InfoItem.getString(TITLE_FONT_FAMILY);
			TitleColor = InfoItem.getString(TITLE_FONT_COLOR);
			// InfoItem is repointed at the "sponsor" section, so every read from here on comes
			// from "sponsor", not "appCommonUI".
			InfoItem =  Info.getJSONObject(SPONSOR);	
			// "home" maps to BUTTON_HOME (0) and "back" to BUTTON_BACK (1). Any other string,
			// including "Home" (the match is case-sensitive) or "", gives BUTTON_NONE (-1). A
			// missing key throws JSONException.
			if(InfoItem.getString(NAVIGATION_LEFT_BUTTON_TYPE).equals(HOME))
				NavigationLeftButtonType = BUTTON_HOME;
			else if(InfoItem.getString(NAVIGATION_LEFT_BUTTON_TYPE).equals(BACK))
				NavigationLeftButtonType = BUTTON_BACK;
			else
				NavigationLeftButtonType = BUTTON_NONE;
			Title = InfoItem.getString(TITLE);
			

			
		
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getHeaderColor() {
		return HeaderColor;
	}

	public void setHeaderColor(String headerColor) {
		HeaderColor = headerColor;
	}

	public int getNavigationLeftButtonType() {
		return NavigationLeftButtonType;
	}

	public void setNavigationLeftButtonType(int navigationLeftButtonType) {
		NavigationLeftButtonType = navigationLeftButtonType;
	}

	public int getTitleSize() {
		return TitleSize;
	}

	public void setTitleSize(int titleSize) {
		TitleSize = titleSize;
	}

	public String getHomeButtonImg() {
		return HomeButtonImg;
	}

	public void setHomeButtonImg(String homeButtonImg) {
		HomeButtonImg = homeButtonImg;
	}

	public String getBackButtonImg() {
		return BackButtonImg;
	}

	public void setBackButtonImg(String backButtonImg) {
		BackButtonImg = backButtonImg;
	}

	public String getExpandCollapseImg() {
		return ExpandCollapseImg;
	}

	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}
	
	
}
