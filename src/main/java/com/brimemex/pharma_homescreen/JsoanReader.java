/*
 * Loads the app's behavioral JSON file once, in the constructor, and keeps its top-level sections
 * as fields that the getters return. getJsonString reads the file line by line into one string,
 * and the constructor parses it and pulls each section by key in a fixed order. All sections are
 * read inside one try block, so the first missing key or bad value stops loading and leaves that
 * section and every later one null, with the error only logged.
 */
package com.brimemex.pharma_homescreen;

import android.content.Context;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class JsoanReader{

	JSONObject bottomTabBarObject;
	JSONObject jObject,appCommonUI;
	JSONObject loginViewObject,imprintViewObject;
	JSONObject supportViewObject,searchViewObject;
	JSONObject howtoUseObject;
	JSONObject homeButtonObject,navigationBackButtonObject;//for top  navigation in view
	/**
	 * Parsed from the AppType string in appCommonUI; stays 0 if loading fails before that point.
	 */
	int appType;
	Context ctx;
	JSONObject tocViewObject;
	JSONObject notesViewObject;
	JSONObject homeViewObject;
	JSONObject bookmarksViewObject;
	JSONObject infoViewObject,backButtonObject;
	JSONObject settingViewObject;
	JSONObject fontFeatureViewObject;

	
	/**
	 * appCommonUI must load first because AppType is read from it, and fontFeatureView sits inside
	 * iCloudViewController, so settingViewObject has to be set before it.
	 */
	public JsoanReader(Context context)
	{
		ctx = context;
		String path =Constants.getBehavioralFilePath(context);
		
		try
		{
			jObject = new JSONObject(getJsonString(path));
			appCommonUI = jObject.getJSONObject("appCommonUI");
			
				// A non-numeric AppType throws NumberFormatException, which the catch below also
				// handles, leaving every view section null.
				appType  = Integer.parseInt(appCommonUI.getString("AppType"));
				tocViewObject = jObject.getJSONObject("TocViewController");
				searchViewObject=jObject.getJSONObject("Search");
				notesViewObject= jObject.getJSONObject("NotesView");
				bookmarksViewObject= jObject.getJSONObject("BookmarkViewController");
				homeViewObject=jObject.getJSONObject("HomeViewController");
				infoViewObject=jObject.getJSONObject("InfoViewController");
				settingViewObject=jObject.getJSONObject("iCloudViewController");
				fontFeatureViewObject=settingViewObject.getJSONObject("fontFeatureView");
				imprintViewObject=jObject.getJSONObject("Imprint");
				supportInfoViewObject=jObject.getJSONObject("SupportViewController");
				bbiToolsViewObject=jObject.getJSONObject("bbworld_table");
				howtoUseObject = jObject.getJSONObject("HowToUseView");
				loginViewObject = jObject.getJSONObject("LoginViewController");
				 	
		}
		catch(Exception e)
		{
			LogCatManager.printLog(e);		
		}
		
	}
	
	public JSONObject getHowtoUseObject(){
		return howtoUseObject;
	}
	
	/**
	 * The HomeViewController section; null if loading stopped before it was read.
	 */
	public JSONObject getHomeViewObject(){
		return homeViewObject;
	}

	/**
	 * Each line gets a trailing newline, so the result keeps the file's line breaks. On an
	 * IOException the error is logged and whatever was read so far is returned, possibly nothing,
	 * which makes the parse in the constructor fail.
	 */
	public String getJsonString( String path){

		StringBuilder builder = new StringBuilder();
	 
		   File file = new File(path);
		    try {
				BufferedReader reader = new BufferedReader(
						new FileReader(file));
				String line;
		 
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}
				reader.close();
				
			} catch (IOException e) {
				LogCatManager.printLog(e);
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}
		 
		return builder.toString(); 
		  
		
	}
	
	public JSONObject getAppInfoObject(){
		return appCommonUI;
	}
	
	public JSONObject getSearchViewObject(){
		return searchViewObject;
	}
	
	public JSONObject getNavigationbackButtonObject(){
		return navigationBackButtonObject;
	}
	
	public JSONObject getHomeButtonObject(){
		return homeButtonObject;
	}
	
	public JSONObject getBackButtonObject(){
		return backButtonObject;
	}
		
	public JSONObject getInfoViewObject(){
		return infoViewObject;
	}
	
	public JSONObject getImprintViewObject(){
		return imprintViewObject;
	}
	
	public JSONObject getSettingViewObject(){
		return settingViewObject;
	}
	
	public JSONObject getFontFeatureViewObject(){
		return fontFeatureViewObject;
	}
	public JSONObject getNewsToolViewObject() {
		return newsToolViewObject;
	}
	JSONObject newsToolViewObject;
	JSONObject newsToolListObject;
	public JSONObject getNewsToolListObject() {
		return newsToolListObject;
	}
	JSONObject newsToolContentObject;
	public JSONObject getNewsToolContentObject() {
		return newsToolContentObject;
	}
	JSONObject helpViewObject;
	public JSONObject getHelpViewObject() {
		return helpViewObject;
	}
	JSONObject userGuideObject;
	public JSONObject getUserGuideObject() {
		return userGuideObject;
	}
	
	JSONObject glossarViewObject;
	public JSONObject getGlossarViewObject() {
		return glossarViewObject;
	}
	
	JSONObject supportInfoViewObject;
	public JSONObject getSupportInfoViewObject() {
		return supportInfoViewObject;
	}
	
	JSONObject whyToBecomeMemberInfoViewObject;
	public JSONObject getWhyToBecomeMemberInfoViewObject() {
		return whyToBecomeMemberInfoViewObject;
	}
	
	JSONObject sponsorInfoViewObject;
	public JSONObject getSponsorInfoViewObject() {
		return sponsorInfoViewObject;
	}
	JSONObject calenderViewObject;
	public JSONObject getCalenderViewObject() {
		return calenderViewObject;
	}
	JSONObject bbiToolsViewObject;
	public JSONObject getBbiToolsViewObject() {
		return bbiToolsViewObject;
	}
	
	public JSONObject getNotesViewObject(){
		return notesViewObject;
	}
	
	public JSONObject getBookmarksViewObject(){
		return bookmarksViewObject;
	}
	
	public JSONObject getTocViewObject(){
		return tocViewObject;
	}
	public JSONObject getLoginViewObject(){
		return loginViewObject;
	} 
	
	public JSONObject getBottomTabBarObject(){
		return bottomTabBarObject;
	}
	
	public JSONObject setNotesViewObject(){
		return notesViewObject;
	}
	
	public JSONObject setBookmarksViewObject(){
		return bookmarksViewObject;
	} 
	
}
