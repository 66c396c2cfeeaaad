/*
 * Loads the look and labels of the download screen from the GetMoreViewController section of the
 * shared behavioral JSON in Constants.BehavioralFileObject. The HeaderBehavior superclass is built
 * from the same section first. The constructor then reads every setting into the fields,
 * converting color arrays with the inherited getColors and corner radii with getCornersRedious.
 * Any missing key or wrong value type ends construction with a ResourceNotFoundOrCorruptException,
 * so an instance that exists has all fields assigned. The getters and setters afterwards only read
 * or replace those in-memory fields and never touch the JSON.
 */
package com.brimemex.get_more_association;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadViewBehaviour extends HeaderBehavior{

		/**
		 * Name of the JSON section. It is handed to the superclass and used again below to fetch
		 * the same section.
		 */
		public static final String DOWNLOAD_VIEW_CONTROLLER = "GetMoreViewController";
		
		/**
		 * Each constant below is a JSON key, and the field with the matching name holds the value
		 * read from it. Keys ending in "Hex" are read as JSON arrays and turned into int arrays
		 * through getColors.
		 */
		public static final String DOWNLOAD_VIEW_BG_COLOR = "downloadViewBgColorHex";
		public static final String DOWNLOAD_VIEW_GRID_BG_COLOR = "downloadViewGridBgColorHex";
		
		public static final String DOWNLOAD_BTN_TEXT_FONT_FAMILY = "downloadBtnTextFontFamily";
		public static final String DOWNLOAD_BTN_TEXT_SIZE = "downloadBtnTextFontSize";
		public static final String DOWNLOAD_BTN_TEXT_COLOR = "downloadBtnTextColorHex";
		public static final String DOWNLOAD_BTN_BG_DEFAULT_COLOR = "downloadBtnBgDefaultColorHex";
		public static final String DOWNLOAD_BTN_BG_PRESSED_COLOR = "downloadBtnBgPressedColorHex";
		
		public static final String SELECTALL_BTN_TEXT_FONT_FAMILY = "selectAllBtnTextFontFamily";
		public static final String SELECTALL_BTN_TEXT_SIZE = "selectAllBtnTextSize";
		public static final String SELECTALL_BTN_TEXT_COLOR = "selectAllBtnTextColorHex";
		public static final String SELECTALL_BTN_BG_DEFAULT_COLOR = "selectAllBtnBgDefaultColorHex";
		public static final String SELECTALL_BTN_BG_PRESSED_COLOR = "selectAllBtnBgPressedColorHex";
		
		//Button Text For DownloadView
		public static final String DOWNLOAD_BTN_TEXT = "downloadBtnText";
		public static final String SELECTALL_BTN_TEXT = "selectAllBtnText";
		public static final String DESELECTALL_BTN_TEXT = "deSelectAllBtnText";
		public static final String GL_SELECT_IMG_NAME = "glSelectBtnImg";
		
		/**
		 * These are read as plain ints, except two: strokeColorHex keeps only the first color of
		 * its converted array, and cornersRedious becomes a float array.
		 */
		public static final String GRADIENT_ORIENTATION = "gradientOrientation";
		public static final String GRADIENT_TYPE = "gradientType";
		public static final String TRANSPARACY_VALUE = "transparencyValue";
		public static final String STROKE_DAS_WIDTH="strokeDashWidth";
		public static final String STROKE_DAS_GAP="strokeDashGap";
		public static final String STROKE_COLOUR_HEX="strokeColorHex";
		public static final String CORNERS_REDIOUS = "cornersRedious";
		
		/**
		 * Both come from getColors applied to JSON arrays, as do all the int[] fields below.
		 */
		public int[] downloadBgColor,downloadIconGridBgColor;
		
		
	public String downloadBtnText;
		public String downloadBtnTextFontFamily;
		public int downloadBtnTextSize;
		public int[] downloadBtnTextColorHex;
		public int[] downloadBtnBgDefaultColorHex;
		public int[] downloadBtnBgPressedColorHex;
		
		public String selectAllBtnText;
		public String deSelectAllBtnText;
		public String selectAllBtnTextFontFamily;
		public int selectAllBtnTextSize;
		public int[] selectAllBtnTextColorHex;
		public int[] selectAllBtnBgDefaultColorHex;
		public int[] selectAllBtnBgPressedColorHex;
		
		public String glSelectBtnImg;
		
		public int gradientOrientation;
		public int gradientType;
		public int transparencyValue;
		public int strokeDashWidth;
		public int strokeDashGap;
		/**
		 * Unlike the other color fields, this holds a single color and is package-private.
		 */
		int strokeColorHex;
		public float[] cornersRedious;
			
		public static final int BUTTON_BACK = 1;
		public static final int BUTTON_HOME = 0;
		public static final int BUTTON_NONE = -1;
		
		public DownloadViewBehaviour() 
				throws ResourceNotFoundOrCorruptException {
			// The superclass gets the same JSON root and section name. Java requires this call
			// before any field is read below.
			super(Constants.BehavioralFileObject, DOWNLOAD_VIEW_CONTROLLER);
			
			try 
			{
				// A missing section throws JSONException just as a missing single key does, so
				// both end in the same exception from the catch below.
				JSONObject jObject = Constants.BehavioralFileObject.getJSONObject(DOWNLOAD_VIEW_CONTROLLER);
				downloadBgColor = getColors(jObject.getJSONArray(DOWNLOAD_VIEW_BG_COLOR));
				downloadIconGridBgColor = getColors(jObject.getJSONArray(DOWNLOAD_VIEW_GRID_BG_COLOR));
				
				downloadBtnText = jObject.getString(DOWNLOAD_BTN_TEXT);
				downloadBtnTextFontFamily = jObject.getString(DOWNLOAD_BTN_TEXT_FONT_FAMILY);
				// getInt and getString throw JSONException when the key is absent or its value
				// cannot be read as the requested type. That aborts the whole constructor, leaving
				// no partly filled instance for callers.
				downloadBtnTextSize = jObject.getInt(DOWNLOAD_BTN_TEXT_SIZE);
				downloadBtnTextColorHex = getColors(jObject.getJSONArray(DOWNLOAD_BTN_TEXT_COLOR));
				downloadBtnBgDefaultColorHex = getColors(jObject.getJSONArray(DOWNLOAD_BTN_BG_DEFAULT_COLOR));
				downloadBtnBgPressedColorHex = getColors(jObject.getJSONArray(DOWNLOAD_BTN_BG_PRESSED_COLOR));
								
				selectAllBtnText = jObject.getString(SELECTALL_BTN_TEXT);
				deSelectAllBtnText = jObject.getString(DESELECTALL_BTN_TEXT);
				selectAllBtnTextFontFamily = jObject.getString(SELECTALL_BTN_TEXT_FONT_FAMILY);
				selectAllBtnTextSize = jObject.getInt(SELECTALL_BTN_TEXT_SIZE);
				selectAllBtnTextColorHex = getColors(jObject.getJSONArray(SELECTALL_BTN_TEXT_COLOR));
				selectAllBtnBgDefaultColorHex = getColors(jObject.getJSONArray(SELECTALL_BTN_BG_DEFAULT_COLOR));
				selectAllBtnBgPressedColorHex = getColors(jObject.getJSONArray(SELECTALL_BTN_BG_PRESSED_COLOR));
				
				glSelectBtnImg = jObject.getString(GL_SELECT_IMG_NAME);
				
				gradientOrientation = jObject.getInt(GRADIENT_ORIENTATION);
				gradientType = jObject.getInt(GRADIENT_TYPE);
				transparencyValue = jObject.getInt(TRANSPARACY_VALUE);
				strokeDashWidth = jObject.getInt(STROKE_DAS_WIDTH);
				strokeDashGap = jObject.getInt(STROKE_DAS_GAP);
				// Only element [0] of the converted stroke color array is kept. Any further colors
				// in the JSON array are dropped.
				strokeColorHex = getColors(jObject.getJSONArray(STROKE_COLOUR_HEX))[0];
				cornersRedious = getCornersRedious(jObject.getJSONArray(CORNERS_REDIOUS));
			} 
			catch (JSONException jEx) 
			{
				// Only the message of the JSONException is passed on. Callers see this one
				// exception type for every missing or malformed value.
				throw new ResourceNotFoundOrCorruptException(jEx.getMessage());
			}
	}
		public  int getGradientOrientation()
		{
			return gradientOrientation;
		}
		public  int getGradientType()
		{
			return gradientType;
		}
		/**
		 * Setters replace only the field in this object. Another DownloadViewBehaviour built later
		 * reads the JSON again and does not see the change.
		 */
		public void setGradientOrientation(int gradientOrientation)
		{
			this.gradientOrientation=gradientOrientation;
		}
		public  int getTransparencyValue()
		{
			return transparencyValue;
		}
		public void setTransparencyValue(int transparencyValue)
		{
			this.transparencyValue=transparencyValue;
		}
		public int getStrokeDashWidth() {
			return strokeDashWidth;
		}
		public void setStrokeDashWidth(int strokeDashWidth) {
			this.strokeDashWidth = strokeDashWidth;
		}
		public int getStrokeDashGap() {
			return strokeDashGap;
		}
		public void setStrokeDashGap(int strokeDashGap) {
			this.strokeDashGap = strokeDashGap;
		}
		
		/**
		 * Returns the stored array itself, so a caller editing its elements changes the radii this
		 * object reports.
		 */
		public float[] getCornersRedious() {
			return cornersRedious;
		}
		/**
		 * The given array is stored by reference, so later changes made by the caller show through
		 * here.
		 */
		public void setCornersRedious(float[] cornersRedious) {
			this.cornersRedious = cornersRedious;
		}
		
		public int getStrokeColorHex() {
			return strokeColorHex;
		}
		public void setStrokeColorHex(int strokeColorHex) {
			this.strokeColorHex = strokeColorHex;
		}
		
		public String getGlSelectBtnImg() {
			return glSelectBtnImg;
		}

		public void setGlSelectBtnImg(String glSelectBtnImg) {
			this.glSelectBtnImg = glSelectBtnImg;
		}

		
		public String getDeSelectAllBtnText() {
			return deSelectAllBtnText;
		}
		public void setDeSelectAllBtnText(String deSelectAllBtnText) {
			this.deSelectAllBtnText = deSelectAllBtnText;
		}
		public String getDownloadBtnText() {
			return downloadBtnText;
		}
		public void setDownloadBtnText(String downloadBtnText) {
			this.downloadBtnText = downloadBtnText;
		}
		public int[] getDownloadBtnTextColorHex() {
			return downloadBtnTextColorHex;
		}
		public void setDownloadBtnTextColorHex(int[] downloadBtnTextColorHex) {
			this.downloadBtnTextColorHex = downloadBtnTextColorHex;
		}
		public int getDownloadBtnTextSize() {
			return downloadBtnTextSize;
		}
		public void setDownloadBtnTextSize(int downloadBtnTextSize) {
			this.downloadBtnTextSize = downloadBtnTextSize;
		}
		public String getDownloadBtnTextFontFamily() {
			return downloadBtnTextFontFamily;
		}
		public void setDownloadBtnTextFontFamily(String downloadBtnTextFontFamily) {
			this.downloadBtnTextFontFamily = downloadBtnTextFontFamily;
		}
		/**
		 * The default and pressed background colors have getters but no setters. They change only
		 * when the public fields are written directly.
		 */
		public int[] getDownloadBtnBgDefaultColorHex() {
			return downloadBtnBgDefaultColorHex;
		}
		public int[] getDownloadBtnBgPresssedColorHex() {
			return downloadBtnBgPressedColorHex;
		}
		public String getSelectAllBtnText() {
			return selectAllBtnText;
		}
		public void setSelectAllBtnText(String selectAllBtnText) {
			this.selectAllBtnText = selectAllBtnText;
		}
		public int[] getSelectAllBtnTextColorHex() {
			return selectAllBtnTextColorHex;
		}
		public void setSelectAllBtnTextColorHex(int[] selectAllBtnTextColorHex) {
			this.selectAllBtnTextColorHex = selectAllBtnTextColorHex;
		}
		public int getSelectAllBtnTextSize() {
			return selectAllBtnTextSize;
		}
		public void setSelectAllBtnTextSize(int selectAllBtnTextSize) {
			this.selectAllBtnTextSize = selectAllBtnTextSize;
		}
		public String getSelectAllBtnTextFontFamily() {
			return selectAllBtnTextFontFamily;
		}
		public void setSelectAllBtnTextFontFamily(String selectAllBtnTextFontFamily) {
			this.selectAllBtnTextFontFamily = selectAllBtnTextFontFamily;
		}
		/**
		 * Like the download button, the select-all background colors are read-only through
		 * accessors and stay as loaded.
		 */
		public int[] getSelectAllBtnDefaultBgColorHex() {
			return selectAllBtnBgDefaultColorHex;
		}
		public int[] getSelectAllBtnPressedBgColorHex() {
			return selectAllBtnBgPressedColorHex;
		}
		/**
		 * Stores the array reference, so this replaces the loaded colors for this instance only.
		 */
		public void setDownloadBgColor(int[] downloadBgColor)
		{
			this.downloadBgColor= downloadBgColor;
		}
		public int[] getDownloadBgColor()
		{
			return this.downloadBgColor;
		}
		public int[] getDownloadIconGridBgColor() {
			return downloadIconGridBgColor;
		}
		public void setDownloadIconGridBgColor(int[] downloadIconGridBgColor) {
			this.downloadIconGridBgColor = downloadIconGridBgColor;
		}
		}
