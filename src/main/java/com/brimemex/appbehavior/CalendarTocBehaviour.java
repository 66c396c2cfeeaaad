/*
 * Loads the calendar screen's display settings from the shared behavior JSON in
 * Constants.BehavioralFileObject and exposes them through plain getters. The constructor does all
 * the work in one pass. It hands the same root and the "CalendarViewController" key to the parent
 * class, pulls that section and the "appCommonUI" section, then copies each title, font, color,
 * web-service, month-name and navigation entry into a field. Most values stay as the strings read
 * from JSON; only the title bar background list is converted to color ints here. Every lookup is a
 * strict get call, so an instance exists only when every key it reads is present.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class CalendarTocBehaviour extends NavigationLeftButtonBehavior{
	
	/**
	 * Each String field below is copied once from the CalendarViewController section in the
	 * constructor, and its getter returns it unchanged; sizes and hex colors are not parsed or
	 * checked here.
	 */
	String CalendarToolCareTakerWebservice;
	String CalendarToolServerJsonUrl;
	String eventMonthYearFontFamily;
	String eventMonthYearFontSize;
	String eventMonthYearBarBgColor_hex;
	String eventMonthYearFontColor_hex;
	String title;
	String titleBarFontFamily;
	String titleBarFontSize;
	String titleBarTextColor_hex;
	/**
	 * Holds parsed ARGB color ints rather than hex text, one per entry of the JSON array and in
	 * the same order.
	 */
	int[] titleBarBgColor_hex;
	JSONObject navigationLeftButtonTypeContent;
	String eventMonthYearFontStyle;
	String endMonthFontFamily;
	String endMonthFontSize;
	String endMonthFontColor_hex;
	String endMonthFontStyle;
	String startDateFontFamily;
	String startDateFontSize;
	String startDateFontColor_hex;
	String startDateFontStyle;
	String tocListBgColor_hex;
	String endDateFontFamily;
	String endDateFontSize;
	String endDateFontColor_hex;
	String endDateFontStyle;
	String startTimeFontFamily;
	String startTimeFontSize;
	String startTimeFontColor_hex;
	String startTimeFontStyle;
	String endTimeFontFamily;
	String endTimeFontSize;
	String endTimeFontColor_hex;
	String endTimeFontStyle;
	String eventTitleFontFamily;
	String eventTitleFontSize;
	String eventTitleFontColor_hex;
	String eventTitleFontStyle;
	String eventContentFontFamily;
	String eventContentFontSize;
	String eventContentFontColor_hex;
	String eventContentFontStyle;
	String eventPlaceFontFamily;
	String eventPlaceFontSize;
	String eventPlaceFontColor_hex;
	String eventPlaceFontStyle;
	/**
	 * Copied entry by entry from the JSON array, so its length and order are whatever the JSON
	 * lists; nothing here enforces a particular count.
	 */
	String[] monthName;
	/**
	 * The whole CalendarViewController section, public so callers can read keys that have no
	 * dedicated field here.
	 */
	public JSONObject calendarView;
	/**
	 * Read from the same root as calendarView; getJSONObject throws if the section is absent, so
	 * its presence is required for construction to succeed.
	 */
	public JSONObject jsonAppCommonUIObject;
	/**
	 * Nested object whose "home", "back" and "none" entries are copied into homelist, backlist and
	 * nonelist.
	 */
	JSONObject navigationLeftButtonTypelist;
	JSONObject homeButton;
	JSONObject backButton;
	String homelist;
	String backlist;
	String nonelist;
	String homeImgName;
	String homeImagewidth;
	String homeImageheight;
	String backImgName;
	String backImagewidth;
	String backImageheight;	
	

	/**
	 * Lets JSONException propagate unwrapped, so callers must handle it alongside
	 * ResourceNotFoundOrCorruptException, unlike CommonStringBehavior and ContentUpdateBehavior,
	 * which convert it.
	 */
	public CalendarTocBehaviour() throws JSONException, IOException, ResourceNotFoundOrCorruptException {
		// Java requires the parent call first, so the parent is set up from the same root and
		// section key before any field here is filled.
		super(Constants.BehavioralFileObject,"CalendarViewController");
		
		// Must come before every read below, since they all go through calendarView; getJSONObject
		// throws if the key is missing or does not hold an object.
		calendarView = Constants.BehavioralFileObject.getJSONObject("CalendarViewController");
		jsonAppCommonUIObject = Constants.BehavioralFileObject.getJSONObject("appCommonUI");
		
		// Android's getString coerces non-string values, so a numeric size such as 14 comes back
		// as "14"; a missing key throws JSONException and aborts the constructor at that point.
		CalendarToolCareTakerWebservice = calendarView.getString("CalendarToolCareTakerWebservice");
		CalendarToolServerJsonUrl = calendarView.getString("CalendarToolServerJsonUrl");
		eventMonthYearFontFamily = calendarView.getString("eventMonthYearFontFamily");
		eventMonthYearFontSize = calendarView.getString("eventMonthYearFontSize");
		eventMonthYearBarBgColor_hex = calendarView.getString("eventMonthYearBarBgColorHex");
		eventMonthYearFontColor_hex = calendarView.getString("eventMonthYearFontColorHex");
		title = calendarView.getString("title");
		titleBarFontFamily = calendarView.getString("titleBarFontFamily");
		titleBarFontSize = calendarView.getString("titleBarFontSize");
		titleBarTextColor_hex = calendarView.getString("titleBarTextColorHex");
		// The same local is reused for monthName later, so this loop must finish reading colors
		// before it is reassigned.
		JSONArray jsonArray = calendarView.getJSONArray("titleBarBgColorHex");
		titleBarBgColor_hex = new int[jsonArray.length()];
		for(int i = 0; i < jsonArray.length(); i++){
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", e.g. "#FF0000"
			// gives 0xFFFF0000. An unrecognized string throws IllegalArgumentException, which is
			// unchecked and not a JSONException, so it escapes the constructor. An empty JSON
			// array yields a zero-length array.
			titleBarBgColor_hex[i] = Color.parseColor(jsonArray.getString(i));

		}
		
		eventMonthYearFontStyle = calendarView.getString("eventMonthYearFontStyle");
		endMonthFontFamily = calendarView.getString("endMonthFontFamily");
		endMonthFontSize =  calendarView.getString("endMonthFontSize");
		endMonthFontColor_hex	 = 	calendarView.getString("endMonthFontColorHex");
		// Placed between the endMonth reads; the order does not change any result, but a missing
		// "home", "back" or "none" entry stops construction here.
		navigationLeftButtonTypelist=calendarView.getJSONObject("navigationLeftButtonType");
		homelist=navigationLeftButtonTypelist.getString("home");
		backlist=navigationLeftButtonTypelist.getString("back");
		nonelist=navigationLeftButtonTypelist.getString("none");
		endMonthFontStyle = calendarView.getString("endMonthFontStyle");
		startDateFontFamily = calendarView.getString("startDateFontFamily");
		startDateFontSize = calendarView.getString("startDateFontSize");
		startDateFontColor_hex = calendarView.getString("startDateFontColorHex");
		startDateFontStyle = calendarView.getString("startDateFontStyle");
		tocListBgColor_hex = calendarView.getString("tocListBgColorHex");
		endDateFontFamily = calendarView.getString("endDateFontFamily");
		endDateFontSize = calendarView.getString("endDateFontSize");
		endDateFontColor_hex = calendarView.getString("endDateFontColorHex");
		endDateFontStyle = calendarView.getString("endDateFontStyle");
		startTimeFontFamily = calendarView.getString("startTimeFontFamily");
		startTimeFontSize = calendarView.getString("startTimeFontSize");
		startTimeFontColor_hex = calendarView.getString("startTimeFontColorHex");
		startTimeFontStyle = calendarView.getString("startTimeFontStyle");
		endTimeFontFamily = calendarView.getString("endTimeFontFamily");
		endTimeFontSize = calendarView.getString("endTimeFontSize");
		endTimeFontColor_hex = calendarView.getString("endTimeFontColorHex");
		endTimeFontStyle = calendarView.getString("endTimeFontStyle");
		eventTitleFontFamily = calendarView.getString("eventTitleFontFamily");
		eventTitleFontSize = calendarView.getString("eventTitleFontSize");
		eventTitleFontColor_hex = calendarView.getString("eventTitleFontColorHex");
		eventTitleFontStyle = calendarView.getString("eventTitleFontStyle");
		eventContentFontFamily = calendarView.getString("eventContentFontFamily");
		eventContentFontSize = calendarView.getString("eventContentFontSize");
		eventContentFontColor_hex = calendarView.getString("eventContentFontColorHex");
		eventContentFontStyle = calendarView.getString("eventContentFontStyle");
		eventPlaceFontFamily = calendarView.getString("eventPlaceFontFamily");
		eventPlaceFontSize = calendarView.getString("eventPlaceFontSize");
		eventPlaceFontColor_hex = calendarView.getString("eventPlaceFontColorHex");
		eventPlaceFontStyle = calendarView.getString("eventPlaceFontStyle");
		
		// Reuses the local array variable declared for the title bar colors; the earlier value is
		// no longer needed.
		jsonArray = calendarView.getJSONArray("monthName");
		monthName = new String[jsonArray.length()];
		for(int i = 0; i < jsonArray.length(); i++){
			monthName[i] = jsonArray.getString(i);
		}
	}
	
	public String gettitle(){
		return title;
	}
	public String gettitleBarFontFamily(){
		return titleBarFontFamily;
	}
	public String gettitleBarFontSize(){
		return titleBarFontSize;
	}
	public String gettitleBarTextColor_hex(){
		return titleBarTextColor_hex;
	}
	
	public JSONObject getnavigationLeftButtonTypelist(){
		return navigationLeftButtonTypelist;
	}
	
	public String getHomeList(){
		return homelist;
	}
	public String getBackList(){
		return backlist;
	}
	public String getNoneList(){
		return nonelist;
	}
	
	public String geteventMonthYearFontStyle(){
		return eventMonthYearFontStyle;
	}
	
	public String getendMonthFontFamily(){
		return endMonthFontFamily;
	}
	
	public String getendMonthFontSize(){
		return endMonthFontSize;
	}
	public String getendMonthFontColor_hex(){
		return endMonthFontColor_hex;
	}
	
	public String getendMonthFontStyle(){
		return endMonthFontStyle;
	}
	public String getstartDateFontFamily(){
		return startDateFontFamily;
	}
	public String getstartDateFontSize(){
		return startDateFontSize;
	}
	public String getstartDateFontColor_hex(){
		return startDateFontColor_hex;
	}
	public String getstartDateFontStyle(){
		return startDateFontStyle;
	}
	public String gettocListBgColor_hex(){
		return tocListBgColor_hex;
	}
	public String getendDateFontFamily(){
		return endDateFontFamily;
	}
	public String getendDateFontSize(){
		return endDateFontSize;
	}
	public String getendDateFontColor_hex(){
		return endDateFontColor_hex;
	}
	public String getendDateFontStyle(){
		return endDateFontStyle;
	}
	public String getstartTimeFontFamily(){
		return startTimeFontFamily;
	}
	public String getstartTimeFontSize(){
		return startTimeFontSize;
	}
	public String getstartTimeFontColor_hex(){
		return startTimeFontColor_hex;
	}
	public String getstartTimeFontStyle(){
		return startTimeFontStyle;
	}
	public String getendTimeFontFamily(){
		return endTimeFontFamily;
	}
	public String getendTimeFontSize(){
		return endTimeFontSize;
	}

	/**
	 * Returns the field's own array, so a caller writing into it changes the colors every later
	 * caller sees.
	 */
	public int[] gettitleBarBgColor_hex(){
		return titleBarBgColor_hex;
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
	public JSONObject getHomeButton(){
		return homeButton;
	}
	public JSONObject getBackButton(){
		return backButton;
	}
	
	public String getendTimeFontColor_hex(){
		return endTimeFontColor_hex;
	}
	public String getendTimeFontStyle(){
		return endTimeFontStyle;
	}
	public String geteventTitleFontFamily(){
		return eventTitleFontFamily;
	}
	public String geteventTitleFontSize(){
		return eventTitleFontSize;
	}
	public String geteventTitleFontColor_hex(){
		return eventTitleFontColor_hex;
	}
	public String geteventTitleFontStyle(){
		return eventTitleFontStyle;
	}
	

	public String getCalendarToolCareTakerWebservice(){
		return CalendarToolCareTakerWebservice;
	}
	
	public String getCalendarToolServerJsonUrl(){
		return CalendarToolServerJsonUrl;
	}
	public String geteventMonthYearFontFamily(){
		return eventMonthYearFontFamily;
	}
	
	public String geteventMonthYearFontSize(){
		return eventMonthYearFontSize;
	}
	
	public String geteventMonthYearBarBgColor_hex(){
		return eventMonthYearBarBgColor_hex;
	}
	
	public String geteventMonthYearFontColor_hex(){
		return eventMonthYearFontColor_hex;
	}
	
	public String geteventContentFontFamily(){
		return eventContentFontFamily;
	}
	
	public String geteventContentFontSize(){
		return eventContentFontSize;
	}
	
	public String geteventContentFontColor_hex(){
		return eventContentFontColor_hex;
	}
	
	public String geteventContentFontStyle(){
		return eventContentFontStyle;
	}
	
	public String geteventPlaceFontFamily(){
		return eventPlaceFontFamily;
	}
	
	public String geteventPlaceFontSize(){
		return eventPlaceFontSize;
	}
	
	public String geteventPlaceFontColor_hex(){
		return eventPlaceFontColor_hex;
	}
	
	public String geteventPlaceFontStyle(){
		return eventPlaceFontStyle;
	}

	/**
	 * Returns the stored array itself, not a copy; changes made by one caller are visible to all
	 * others.
	 */
	public String[] geteventMonthName(){
		return monthName;
	}

}
