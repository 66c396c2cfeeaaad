/*
 * Shared header settings for views. Title size, header and navigation bar colors, font family and
 * title color are copied from Constants.AppCommonUIBehavior. The title and an optional client icon
 * come from the view's own section of a behavioral JSON object. Subclasses pass that object and
 * their section key; the parent class receives the same pair first, and then this constructor
 * reads the section.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For common header functionality for all views.
 * extends NavigationLeftButtonBehavior
 *
 */
public class HeaderBehavior extends NavigationLeftButtonBehavior{
	/**
	 * Stays null when the section has no ClientIcon object.
	 */
	protected CustomViewBehavior ClientIconInfo;
	/**
	 * Application Common keys.
	 */
	public static final String EXPAND_COLLAPSE_IMG="expandCollapseImg";
	public static final String TITLE="title";
	public static final String CLIENT_ICON="ClientIcon";
	/**
	 * Contents of application common keys.
	 */
	protected int TitleSize=Constants.AppCommonUIBehavior.getTitleSize();
	protected int[] HeaderColor=Constants.AppCommonUIBehavior.getHeaderColor();
	protected String FontFamily=Constants.AppCommonUIBehavior.getFontFamily();
	protected int TitleColor=Constants.AppCommonUIBehavior.getTitleColor();
	protected String Title;
	protected int[] NavigationBarColor=Constants.AppCommonUIBehavior.getNavigationBarColors();
	
	public HeaderBehavior(JSONObject Object,String key) throws ResourceNotFoundOrCorruptException {
		super(Object,key);
		try{
			// A missing section or title throws JSONException, which is logged and rethrown with
			// its message.
			JSONObject jsonobj = Object.getJSONObject(key);
			Title= jsonobj.getString(TITLE);
			// optional client icon
			JSONObject object = jsonobj.optJSONObject(CLIENT_ICON);
			// optJSONObject yields null for an absent or non-object ClientIcon, so the icon is
			// skipped instead of failing construction.
			if(object!=null)
				ClientIconInfo=CustomViewHandler.init(object);
		}catch(JSONException ex){
			LogCatManager.printLog(ex);
			throw new ResourceNotFoundOrCorruptException(ex.getMessage());
		}
	}
	public String getTitle() {
		return Title;
	}
	public int[] getHeaderColor() {
		return HeaderColor;
	}
	public int getTitleColor() {
		return TitleColor;
	}
	public String getFontFamily() {
		return FontFamily;
	}
	public int getTitleSize() {
		return TitleSize;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setHeaderColor(int[] headerColor) {
		HeaderColor = headerColor;
	}
	public void setTitleColor(int titleColor) {
		TitleColor = titleColor;
	}
	public void setFontFamily(String fontFamily) {
		FontFamily = fontFamily;
	}
	public void setTitleSize(int titleSize) {
		TitleSize = titleSize;
	}
	public int[] getNavigationBarColor() {
		return NavigationBarColor;
	}
	public void setNavigationBarColor(int[] navigationBarColor) {
		NavigationBarColor = navigationBarColor;
	}
	public CustomViewBehavior getClientIconInfo() {
		return ClientIconInfo;
	}
	public void setClientIconInfo(CustomViewBehavior clientIconInfo) {
		ClientIconInfo = clientIconInfo;
	}
	
}
