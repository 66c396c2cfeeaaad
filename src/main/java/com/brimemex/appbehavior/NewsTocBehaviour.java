/*
 * Reads one screen's display and web-service settings out of the shared behaviour JSON in
 * Constants.BehavioralFileObject and makes them available through getters. The constructor does
 * all the reading, from the "NewsTocViewController" section and the "appCommonUI" section. The
 * getters only return what was captured then, so the shared object must already hold the parsed
 * file before this class is built. If a read fails, reading stops at that key and the remaining
 * fields are left null.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a one-time snapshot of the settings. Later edits to the shared JSON are not seen by an
 * instance that already exists.
 */
public class NewsTocBehaviour {
	/**
	 * Nested sections of the JSON. Their getters hand back these same references, so a caller that
	 * edits them edits the tree this object read from.
	 */
	JSONObject backButton, homeButton, navigationBackButton,navigationLeftButtonTypelist,navigationLeftButtonTypeContent;
	public JSONObject newsToolView, jsonAppCommonUIObject;
	/**
	 * Colour lists turned into Android colour ints, one entry per string in the JSON array, in the
	 * same order.
	 */
	int[] titleBarBgColor_hex,subTitleBgColor_hex;
	/**
	 * Most values are kept as raw strings, including sizes, widths and hex colours. Callers must
	 * parse them, and a field stays null if its key was never reached.
	 */
	String title, titleBarFontFamily, titleBarFontSize, titleBarTextColor_hex,homelist,backlist,nonelist,showNewsCount,appType,
	homeImagewidth,homeImageheight,homeImgName,backImgName,backImagewidth,backImageheight,
	subTitle,subTitleFontFamily,subTitleFontSize,subTitleFontColor_hex,subTitleFontStyle,tocListBgColor_hex,tocListItemDateFontFamily,tocListItemDateFontSize,
	tocListItemDateFontColor_hex,tocListItemDateFontStyle,tocListItemTitleFontFamily,tocListItemTitleFontSize,tocListItemTitleFontColor_hex,
	tocListItemTitleFontStyle,newsNextArrowImg,newsNewImage,loadMoreNewTitle,loadMoreNewBgColor_hex,loadMoreFontFamily,loadMoreFontSize,
	loadMoreFontColor_hex,loadMoreFontStyle,soapAction,xmlFile,jsonFile,NewsToolServerJsonUrl,Namespace,
	NewsToolServerXmlUrl,WebserviceUrl,GetNewsMethodName,SoapActionGetNewsStatus,encryptedData;
	/**
	 * Exceptions raised while reading are caught inside and not rethrown, so construction finishes
	 * even when the JSON is incomplete. The fields assigned before the failing key keep their
	 * values.
	 */
	public NewsTocBehaviour() throws JSONException {
		super();
		try {
			// If the shared object is still null, the next line throws NullPointerException. The
			// catch below logs it and every field stays null.
			JSONObject obj = Constants.BehavioralFileObject;
			
			newsToolView = obj.getJSONObject("NewsTocViewController");
			// The common UI section is read before the screen's own keys. A missing common key
			// therefore also leaves every screen-specific field unset.
			jsonAppCommonUIObject = obj.getJSONObject("appCommonUI");
			appType = jsonAppCommonUIObject.getString("AppType");
			navigationBackButton=jsonAppCommonUIObject.getJSONObject("navigationBackButton");
			homeButton=navigationBackButton.getJSONObject("homeButton");
			homeImgName=homeButton.getString("imgName");
			homeImagewidth=homeButton.getString("width");
			homeImageheight=homeButton.getString("height");
			// Home and back buttons each supply an image name, width and height as strings, read
			// in that fixed order.
			backButton=navigationBackButton.getJSONObject("backButton");
			backImgName=backButton.getString("imgName");
			backImagewidth=backButton.getString("width");
			backImageheight=backButton.getString("height");
			
			// Web-service settings come first among the screen keys, so they are filled even if a
			// later styling key is missing.
			SoapActionGetNewsStatus = newsToolView.getString("SoapActionGetNewsStatus");
			Namespace = newsToolView.getString("Namespace");
			GetNewsMethodName = newsToolView.getString("GetNewsMethodName");
			WebserviceUrl = newsToolView.getString("WebserviceUrl");
			NewsToolServerJsonUrl= newsToolView.getString("NewsToolServerJsonUrl");
			NewsToolServerXmlUrl= newsToolView.getString("NewsToolServerXmlUrl");
			title = newsToolView.getString("title");
			titleBarFontFamily = newsToolView.getString("titleBarFontFamily");
			titleBarFontSize = newsToolView.getString("titleBarFontSize");
			titleBarTextColor_hex = newsToolView.getString("titleBarTextColorHex");
			// Each entry goes through Color.parseColor. For example, ["#FF0000", "#0000FF"] gives
			// two ints, 0xFFFF0000 then 0xFF0000FF. A string it cannot parse throws
			// IllegalArgumentException, which ends reading with the array only partly filled.
			JSONArray arr = newsToolView.getJSONArray("titleBarBgColorHex");
			titleBarBgColor_hex = new int[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				titleBarBgColor_hex[i] = Color.parseColor(arr.getString(i));
			}
			showNewsCount = newsToolView.getString("showNewsCount");
			soapAction = newsToolView.getString("soapAction");
			xmlFile = newsToolView.getString("xmlFile");
			jsonFile = newsToolView.getString("jsonFile");
			// The left-button section must contain all three keys "home", "back" and "none". A
			// missing one stops reading before the subtitle settings.
			navigationLeftButtonTypelist=newsToolView.getJSONObject("navigationLeftButtonType");
			homelist=navigationLeftButtonTypelist.getString("home");
			backlist=navigationLeftButtonTypelist.getString("back");
			nonelist=navigationLeftButtonTypelist.getString("none");
			subTitle = newsToolView.getString("subTitle");
			// The same local array variable is reused for the subtitle colours. The second loop
			// reads only the new array.
			arr = newsToolView.getJSONArray("subTitleBgColorHex");
			subTitleBgColor_hex= new int[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				subTitleBgColor_hex[i] = Color.parseColor(arr.getString(i));
			}
			subTitleFontFamily = newsToolView.getString("subTitleFontFamily");
			subTitleFontSize = newsToolView.getString("subTitleFontSize");
			subTitleFontColor_hex = newsToolView.getString("subTitleFontColorHex");
			subTitleFontStyle = newsToolView.getString("subTitleFontStyle");
			tocListBgColor_hex = newsToolView.getString("tocListBgColorHex");
			tocListItemDateFontFamily = newsToolView.getString("tocListItemDateFontFamily");
			tocListItemDateFontSize = newsToolView.getString("tocListItemDateFontSize");
			tocListItemDateFontColor_hex = newsToolView.getString("tocListItemDateFontColorHex");
			tocListItemDateFontStyle = newsToolView.getString("tocListItemDateFontStyle");
			tocListItemTitleFontFamily = newsToolView.getString("tocListItemTitleFontFamily");
			tocListItemTitleFontSize = newsToolView.getString("tocListItemTitleFontSize");
			tocListItemTitleFontColor_hex = newsToolView.getString("tocListItemTitleFontColorHex");
			tocListItemTitleFontStyle= newsToolView.getString("tocListItemTitleFontStyle");
			newsNextArrowImg = newsToolView.getString("newsNextArrowImg");
			newsNewImage = newsToolView.getString("newsNewImage");
			loadMoreNewTitle = newsToolView.getString("loadMoreNewTitle");
			loadMoreNewBgColor_hex = newsToolView.getString("loadMoreNewBgColorHex");
			loadMoreFontFamily = newsToolView.getString("loadMoreFontFamily");
			loadMoreFontSize = newsToolView.getString("loadMoreFontSize");
			loadMoreFontColor_hex = newsToolView.getString("loadMoreFontColorHex");
			loadMoreFontStyle= newsToolView.getString("loadMoreFontStyle");
			// Stored exactly as read, with no processing done here.
			encryptedData = newsToolView.getString("encryptedData");
		} catch (Exception e) {
			// Logging is the only handling, so callers cannot tell a partial load from a full one
			// except by null fields.
			LogCatManager.printLog(e);
		}
	}

	public String gettitle() {
		return title;
	}

	public String gettitleBarFontFamily() {
		return titleBarFontFamily;
	}

	public String gettitleBarFontSize() {
		return titleBarFontSize;
	}

	public String gettitleBarTextColor_hex() {
		return titleBarTextColor_hex;
	}
	/**
	 * Returns the whole left-button section. Use getHomeList, getBackList and getNoneList for its
	 * individual string entries.
	 */
	public JSONObject getnavigationLeftButtonTypelist() {
		return navigationLeftButtonTypelist;
	}
	public String getHomeList() {
		return homelist;
	}
	public String getBackList() {
		return backlist;
	}
	public String getNoneList() {
		return nonelist;
	}
	public String getshowNewsCount() {
		return showNewsCount;
	}
	public String getsoapAction() {
		return soapAction;
	}
	public String getxmlFile() {
		return xmlFile;
	}
	public String getjsonFile() {
		return jsonFile;
	}
	public String getsubTitle() {
		return subTitle;
	}
	public String getsubTitleFontFamily() {
		return subTitleFontFamily;
	}
	public String getsubTitleFontSize() {
		return subTitleFontSize;
	}
	public String getsubTitleFontColor_hex() {
		return subTitleFontColor_hex;
	}
	public String getsubTitleFontStyle() {
		return subTitleFontStyle;
	}
	public String gettocListBgColor_hex() {
		return  tocListBgColor_hex;
	}
	public String gettocListItemDateFontFamily() {
		return tocListItemDateFontFamily;
	}
	public String gettocListItemDateFontSize() {
		return  tocListItemDateFontSize;
	}
	public String gettocListItemDateFontColor_hex() {
		return tocListItemDateFontColor_hex;
	}
	public String gettocListItemDateFontStyle() {
		return tocListItemDateFontStyle;
	}
	public String gettocListItemTitleFontFamily() {
		return tocListItemTitleFontFamily;
	}
	public String gettocListItemTitleFontSize() {
		return tocListItemTitleFontSize;
	}
	public String gettocListItemTitleFontColor_hex() {
		return tocListItemTitleFontColor_hex;
	}
	public String gettocListItemTitleFontStyle() {
		return tocListItemTitleFontStyle;
	}
	public String getnewsNextArrowImg() {
		return newsNextArrowImg;
	}
	public String getnewsNewImage() {
		return newsNewImage;
	}
	public String getAppType(){
		return appType;
	}
	/**
	 * Returns the internal array itself, so writing to it changes what later calls see.
	 */
	public int[] gettitleBarBgColor_hex() {
		return titleBarBgColor_hex;
	}
	/**
	 * Same sharing rule as the title-bar colours: the array is not copied.
	 */
	public int[] getsubTitleBgColor_hex() {
		return subTitleBgColor_hex;
	}
	public String getHomeImgName(){
		return homeImgName;
	}
	public String getHomeImagewidth(){
		return homeImagewidth;
	}
	public String getHomeImageheight(){
		return homeImageheight;
	}
	public String getBackImgName(){
		return backImgName;
	}
	public String getBackImagewidth(){
		return backImagewidth;
	}
	public String getBackImageheight(){
		return backImageheight;
	}
	/**
	 * Returns the common navigation section, which contains both the home and back button objects.
	 */
	public JSONObject getNavigationBackButton(){
		return navigationBackButton;
		}
	public JSONObject getHomeButton(){
		return homeButton;
	}
	public JSONObject getBackButton(){
		return backButton;
	}
	public String getloadMoreNewTitle(){
		return loadMoreNewTitle;
	}
	public String getloadMoreNewBgColor_hex(){
		return loadMoreNewBgColor_hex;
	}
	public String getloadMoreFontFamily() {
		return loadMoreFontFamily;
	}
	public String getloadMoreFontSize() {
		return loadMoreFontSize;
	}
	public String getloadMoreFontColor_hex() {
		return loadMoreFontColor_hex;
	}
	public String getloadMoreFontStyle() {
		return loadMoreFontStyle;
	}
	/**
	 * This and the next five getters give the web-service call settings read at the start of the
	 * screen section.
	 */
	public String getSoapActionGetNewsStatus(){
		return SoapActionGetNewsStatus;
	}
	public String getNamespace(){
		return Namespace;
	}
	public String getGetNewsMethodName()
	{
		return GetNewsMethodName;
	}
	public String getWebserviceUrl(){
		return WebserviceUrl;
	}
	public String getNewsToolServerJsonUrl(){
		return NewsToolServerJsonUrl;
	}
	public String getNewsToolServerXmlUrl()
	{
		return NewsToolServerXmlUrl;
	}
	/**
	 * Returns null if reading failed at any earlier key, because this value is read last.
	 */
	public String getencryptedData() {
		return encryptedData;
	}
}
