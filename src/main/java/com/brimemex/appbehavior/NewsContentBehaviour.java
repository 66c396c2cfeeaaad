/*
 * Loads the app's behaviour JSON file once, in the constructor, and copies the settings for the
 * detailed news screen into fields. Those settings cover the title bar, two levels of list
 * styling, navigation, bookmark, note and delete images, plus the home and back button images and
 * app type from the shared appCommonUI section. Colour arrays are converted to Android colour ints
 * as they are read; everything else is kept as strings for callers to interpret. The getters only
 * return what the constructor stored.
 */
package com.brimemex.appbehavior;

import android.content.Context;
import android.graphics.Color;

import com.brimemex.utils.io.JSONReader;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentBehaviour{

		/**
		 * Raw sections kept after loading: DetailNewsViewController and appCommonUI.
		 */
		public JSONObject newsToolView,jsonAppCommonUIObject;
		String appType;
		/**
		 * Every lookup uses a get method, so one missing key anywhere makes the constructor throw
		 * JSONException and no object is produced.
		 */
		public NewsContentBehaviour(Context context) throws JSONException, IOException { 
			JSONReader reader=new JSONReader();
			JSONObject obj = reader.readJsonFileToObject(Constants.getBehavioralFilePath(context));
			newsToolView = obj.getJSONObject("DetailNewsViewController");
			jsonAppCommonUIObject = obj.getJSONObject("appCommonUI");
			// AppType is required, since getString throws if it is absent.
			appType = jsonAppCommonUIObject.getString("AppType");

			// Button image settings come from appCommonUI, not from the news section, so every
			// screen reading that section sees the same values.
			navigationBackButton  = jsonAppCommonUIObject.getJSONObject("navigationBackButton");
			homeButton=navigationBackButton.getJSONObject("homeButton");
			 homeImgName =homeButton.getString("imgName");
			 // Width and height are stored as strings, unparsed; callers must convert them.
			 homeImagewidth = homeButton.getString("width");
 			 homeImageheight=homeButton.getString("height");
			backButton = navigationBackButton.getJSONObject("backButton");
		    backImgName = backButton.getString("imgName");
	     	backImagewidth = backButton.getString("width");
			backImageheight = backButton.getString("height");

			title = newsToolView.getString("title");
			showDateAndDeleteButtonBar=newsToolView.getString("showDateAndDeleteButtonBar");
			showNewsNotesAndBookMarks=newsToolView.getString("showNewsNotesAndBookMarks");
			// These values are read with getString, so they stay strings here rather than being
			// taken as booleans.
			navigationLeftButtonTypeContent = newsToolView.getJSONObject("navigationLeftButtonType");
			homeContent = navigationLeftButtonTypeContent.getString("home");
			backContent = navigationLeftButtonTypeContent.getString("back");
			noneContent = navigationLeftButtonTypeContent.getString("none");
			titleBarFontFamily = newsToolView.getString("titleBarFontFamily");
			titleBarFontSize = newsToolView.getString("titleBarFontSize");
			titleBarTextColor_hex = newsToolView.getString("titleBarTextColorHex");
			// Each hex string is parsed with Color.parseColor, which throws an unchecked
			// IllegalArgumentException on a bad value such as "red1"; that exception is not
			// declared. For example, ["#FF0000","#0000FF"] yields a two-element int array.
			JSONArray arr = newsToolView.getJSONArray("titleBarBgColorHex");
			titleBarBgColor_hex = new int[arr.length()];
			// The array may hold one colour or several; its length is kept as read, so an empty
			// JSON array gives an empty int array.
			for(int i=0;i<arr.length();i++)
			{
				titleBarBgColor_hex[i] = Color.parseColor(arr.getString(i));
			}
			
			showNewsCount = newsToolView.getString("showNewsCount");
			// The arr variable is reused, so each colour array must be fully copied before the
			// next lookup.
			arr = newsToolView.getJSONArray("level0_BgColorHex");
			level0_BgColor_hex = new int[arr.length()];
			for(int i=0;i<arr.length();i++)
			{
				level0_BgColor_hex[i] = Color.parseColor(arr.getString(i));
			}
			
			level0_FontStyle = newsToolView.getString("level0_FontStyle");
			level0_FontFamily = newsToolView.getString("level0_FontFamily");
			level0_FontSize = newsToolView.getString("level0_FontSize");
			level0_FontColor_hex = newsToolView.getString("level0_FontColorHex");
			
			// Level 1 styling mirrors level 0: a background colour array followed by font style,
			// family, size and colour strings.
			arr = newsToolView.getJSONArray("level1_BgColorHex");
			level1_BgColor_hex = new int[arr.length()];
			for(int i=0;i<arr.length();i++)
			{
				level1_BgColor_hex[i] = Color.parseColor(arr.getString(i));
			}
			level1_FontStyle = newsToolView.getString("level1_FontStyle");
			level1_FontFamily = newsToolView.getString("level1_FontFamily");
			level1_FontSize = newsToolView.getString("level1_FontSize");
			level1_FontColor_hex = newsToolView.getString("level1_FontColorHex");
			 
			// The image fields hold names only; nothing here checks that the images exist.
			navigationbarNextImg = newsToolView.getString("navigationbarNextImg");
			navigationbarPreviousImg = newsToolView.getString("navigationbarPreviousImg");
			bookmarks = newsToolView.getString("bookmarks");
			bookmarkImg = newsToolView.getString("bookmarkImg");
	     	bookmarkedImg = newsToolView.getString("bookmarkedImg");

			notes = newsToolView.getString("notes");
			noteImg = newsToolView.getString("noteImg");
	     	notedImg = newsToolView.getString("notedImg");
			newsDelete = newsToolView.getString("newsDelete");
			newsDeleteImage = newsToolView.getString("newsDeleteImage");
		
		
	}  

	String minusImgName, nextArrowImg, plusImgName,preArrowImg;
	String homeImgName, homeImagewidth,homeImageheight,backImgName,backImagewidth,backImageheight;
	JSONObject navigationBackButton,homeButton,backButton; 

	public String getPlusImgName() {
		return plusImgName;
	}

	public String getMinusImgName() {
		return minusImgName;
	}

	public String getNextArrowImg() {
		return nextArrowImg;
	}

	public String getPreArrowImg() {
		return preArrowImg;
	}
	String title, titleBarFontFamily, titleBarFontSize, titleBarTextColor_hex;
	int[] titleBarBgColor_hex;
	String homeContent, backContent,noneContent, showNewsCount, level0_FontStyle, level0_FontFamily;
	int[] level0_BgColor_hex;
	String level0_FontSize, level0_FontColor_hex;
	
	/**
	 * Parsed colour ints for level 1 backgrounds, filled by the loop in the constructor.
	 */
	int[] level1_BgColor_hex;
	String level1_FontStyle, level1_FontFamily, level1_FontSize, level1_FontColor_hex;
	String navigationbarNextImg, navigationbarPreviousImg, bookmarks, bookmarkImg, bookmarkedImg, notes, 
	noteImg, notedImg, newsDeleteImage, newsDelete;	
	String showNewsNotesAndBookMarks,showDateAndDeleteButtonBar;
	JSONObject 	navigationLeftButtonTypeContent;

	public String getHomeImgName() {
		return homeImgName;
	}

	public String getHomeImagewidth() {
		return homeImagewidth;
	}

	public String getHomeImageheight() {
		return homeImageheight;
	}

	public String getBackImgName() {
		return backImgName;
	}

	public String getBackImagewidth() {
		return backImagewidth;
	}

	public String getBackImageheight() {
		return backImageheight;
	}
	public JSONObject getNavigationBackButton() {
		return navigationBackButton;
	}

	public JSONObject getHomeButton() {
		return homeButton;
	}

	public JSONObject getBackButton() {
		return backButton;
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

	public String getHomeContent() {
		return homeContent;
	}
	public String getBackContent() {
		return backContent;
	}
	public String getNoneContent() {
		return noneContent;
	}
	public String getshowNewsCount() {
		return showNewsCount;
	}

	public String getnotes() {
		return notes;
	}

	public String getnoteImg() {
		return noteImg;
	}

	public String getnotedImg() {
		return notedImg;
	}

	public String getnewsDeleteImage() {
		return newsDeleteImage;
	}

	public String getnewsDelete() {
		return newsDelete;
	}

	/**
	 * Returns the stored array itself, so a caller that changes it changes what later calls
	 * return.
	 */
	public int[] getlevel1_BgColor_hex() {
		return level1_BgColor_hex;
	}

	public String getlevel0_FontStyle() {
		return level0_FontStyle;
	}

	public String getlevel0_FontFamily() {
		return level0_FontFamily;
	}

	public String getlevel0_FontSize() {
		return level0_FontSize;
	}

	public String getAppType() {
		return appType;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public int[] gettitleBarBgColor_hex() {
		

		return titleBarBgColor_hex;
	}

	public String getlevel0_FontColor_hex() {
		return level0_FontColor_hex;
	}

	public String getlevel1_FontStyle() {
		return level1_FontStyle;
	}

	public String getlevel1_FontFamily() {
		return level1_FontFamily;
	}

	public String getlevel1_FontSize() {
		return level1_FontSize;
	}

	public String getlevel1_FontColor_hex() {
		return level1_FontColor_hex;
	}

	public String getnavigationbarNextImg() {
		return navigationbarNextImg;
	}

	public String getnavigationbarPreviousImg() {
		return navigationbarPreviousImg;
	}

	public String getbookmarks() {
		return bookmarks;
	}

	public String getbookmarkImg() {
		return bookmarkImg;
	}

	public int[] getlevel0_BgColor_hex() {
		return level0_BgColor_hex;
	}

	public String getbookmarkedImg() {
		return bookmarkedImg;
	}
	public String getShowNewsNotesAndBookMarks() {
		return showNewsNotesAndBookMarks;
	}
	public String getShowDateAndDeleteButtonBar(){
		return showDateAndDeleteButtonBar;
	}

}
