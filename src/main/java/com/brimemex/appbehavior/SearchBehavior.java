/*
 * Reads the "Search" section of the shared behavioral JSON object (Constants.BehavioralFileObject)
 * into settings for the search screen: the not-found message, list colors, the search type, and
 * text, font, size and colors for the search button and the index and full-text tabs. The
 * constructor first hands the same object and section key to HeaderBehavior, then reads every key
 * with strict getters. A missing or mistyped key raises JSONException, which is logged and
 * rethrown as ResourceNotFoundOrCorruptException. After construction the fields are plain
 * per-instance state behind getters and setters.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBehavior extends HeaderBehavior {

	/**
	 * Section key used twice: by the superclass constructor and again by this constructor to reach
	 * the same JSON object.
	 */
	public final static String SEARCH = "Search";
	public static final String WORD_NOT_FOUND_MSG = "wordNotFoundMsg";
	public static final String SEARCH_LIST_BG_COLOR_HEX = "searchListBgColorHex";
	public static final String SEARCH_LIST_TEXT_COLOR_HEX = "SearchListTextColorHex";
	/**
	 * The "type" value is an object whose keys INDEX, GLOBAL and INDEX_GLOBAL each hold a boolean
	 * flag.
	 */
	public static final String SEARCH_TYPE = "type";
	public static final String INDEX = "index";
	public static final String GLOBAL = "globalText";
	public static final String INDEX_GLOBAL = "indexPlusGlobalText";
	public final static String SEARCH_BTN_TEXT = "searchBtnText";
	public final static String SEARCH_BTN_TEXT_FONT_FAMILY = "searchBtnTextFontFamily";
	public final static String SEARCH_BTN_TEXT_COLOR_HEX = "searchBtnTextColorHex";
	public final static String SEARCH_BTN_TEXT_SIZE = "searchBtnTextSize";
	public final static String FULL_TEXT_BTN_TEXT = "fullTextBtnText";
	public final static String FULL_TEXT_BTN_TEXT_FONT_FAMILY = "fullTextBtnTextFontFamily";
	public final static String FULL_TEXT_BTN_TEXT_SIZE = "fullTextBtnTextSize";
	public final static String FULL_TEXT_BTN_TEXT_COLOR_HEX = "fullTextBtnTextColorHex";
	public final static String FULL_TEXT_BTN_BG_COLOR_HEX = "fullTextBtnBgColorHex";
	public final static String FULL_TEXT_SEARCH_ACTIVATION = "fullTextSearchActivation";
	public final static String INDEX_BTN_TEXT = "indexBtnText";
	public final static String INDEX_BTN_TEXT_FONT_FAMILY = "indexBtnTextFontFamily";
	public final static String INDEX_BTN_TEXT_SIZE = "indexBtnTextSize";
	public final static String INDEX_BTN_TEXT_COLOR_HEX = "indexBtnTextColorHex";
	public final static String INDEX_BTN_TEXT_BG_COLOR_HEX = "indexBtnTextBgColorHex";
	public final static String INDEX_SEARCH_ACTIVATION = "indexSearchActivation";
	
	
	/**
	 * Codes stored in type. 0 also results when no flag is true, because the int field starts at
	 * 0.
	 */
	public final static int TYPE_INDEX = 0;
	public final static int TYPE_GLOBAL = 1;
	public final static int TYPE_INDEX_GLOBAL = 2;

	private String WordNotFoundMsg;
	private int[] searchListBgColor;
	private int[] searchListTextColor;
	/**
	 * One of the TYPE_* codes, chosen from the "type" flags in the constructor or later by
	 * setType.
	 */
	private int type;
	
	private String indexTabText;
	private String indexTabTextFontFamily;
	private int indexTabTextSize;
	private int indexTabTextColor;
	private int[] indexTabBgColor;
	
	private String searchBtnText;
	private String searchBtnTextFontFamily;
	private int searchBtnTextSize;
	private int searchBtnTextColor;
	
	private String fullTextTabText;
	private String fullTextTabTextFontFamily;
	private int fullTextTabTextSize;
	private int fullTextTabTextColor;
	private int[] fullTextTabBgColor;
	

	/**
	 * Requires Constants.BehavioralFileObject to be loaded already and to contain a "Search"
	 * object; otherwise construction fails.
	 */
	public SearchBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, SEARCH);
		try {

			JSONObject searchObj = Constants.BehavioralFileObject
					.getJSONObject(SEARCH);

			WordNotFoundMsg = searchObj.getString(WORD_NOT_FOUND_MSG);
			// The list colors are kept as the whole array, while the button and tab text colors
			// further down keep only element [0].
			searchListBgColor = getColors(searchObj
					.getJSONArray(SEARCH_LIST_BG_COLOR_HEX));
			searchListTextColor = getColors(searchObj
					.getJSONArray(SEARCH_LIST_TEXT_COLOR_HEX));

			JSONObject typeObj = searchObj.getJSONObject(SEARCH_TYPE);

			// Each true flag overwrites type, so with several true flags the key visited last
			// wins. False flags leave type unchanged and unknown keys are ignored. Example:
			// {"index":false,"globalText":true} gives TYPE_GLOBAL (1).
			Iterator<String> ite = typeObj.keys();
			while (ite.hasNext()) {
				String key =  ite.next();
				if (key.equals(INDEX)) {
					if (typeObj.getBoolean(key))
						type = TYPE_INDEX;
				} else if (key.equals(GLOBAL)) {
					if (typeObj.getBoolean(key))
						type = TYPE_GLOBAL;
				} else if (key.equals(INDEX_GLOBAL)) {
					if (typeObj.getBoolean(key))
						type = TYPE_INDEX_GLOBAL;
				}
			}
			
			searchBtnText = searchObj.getString(SEARCH_BTN_TEXT);
			searchBtnTextFontFamily = searchObj.getString(SEARCH_BTN_TEXT_FONT_FAMILY);
			// Only the first color is kept. If getColors returns an empty array, the [0] index
			// throws ArrayIndexOutOfBoundsException, which the JSONException handler below does
			// not catch.
			searchBtnTextColor = getColors(searchObj
					.getJSONArray(SEARCH_BTN_TEXT_COLOR_HEX))[0];
			searchBtnTextSize = searchObj.getInt(SEARCH_BTN_TEXT_SIZE);
			
			// The FULL_TEXT_BTN_* keys fill the fullTextTab* fields, and the INDEX_BTN_* keys
			// below fill the indexTab* fields.
			fullTextTabText = searchObj.getString(FULL_TEXT_BTN_TEXT);
			fullTextTabTextFontFamily = searchObj.getString(FULL_TEXT_BTN_TEXT_FONT_FAMILY);

			fullTextTabTextSize = searchObj.getInt(FULL_TEXT_BTN_TEXT_SIZE);
			fullTextTabTextColor = getColors(searchObj
					.getJSONArray(FULL_TEXT_BTN_TEXT_COLOR_HEX))[0];
			fullTextTabBgColor = getColors(searchObj
					.getJSONArray(FULL_TEXT_BTN_BG_COLOR_HEX));
			
			indexTabText = searchObj.getString(INDEX_BTN_TEXT);
			indexTabTextFontFamily = searchObj.getString(INDEX_BTN_TEXT_FONT_FAMILY);
			indexTabTextSize = searchObj.getInt(INDEX_BTN_TEXT_SIZE);
			indexTabTextColor = getColors(searchObj
					.getJSONArray(INDEX_BTN_TEXT_COLOR_HEX))[0];
			indexTabBgColor = getColors(searchObj
					.getJSONArray(INDEX_BTN_TEXT_BG_COLOR_HEX));
			

		} catch (JSONException e) {
			// The thrown exception carries no cause, so the log line is the only record of which
			// key failed.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}

	}

	@Override
	public String getTitle() {
		// Returns the Title field inherited from HeaderBehavior.
		return Title;
	}

	public String getWordNotFoundMsg() {
		return WordNotFoundMsg;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this object's
	 * colors. getSearchListBgColor returns the same field.
	 */
	public int[] getSearchListBgColors() {
		return searchListBgColor;
	}

	public int getType() {
		return type;
	}

	/**
	 * No range check: any int is stored, including values outside the TYPE_* codes.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public CustomViewBehavior getClientIconInfo() {
		// ClientIconInfo is the inherited field. This override and the setter below only read and
		// write it.
		return ClientIconInfo;
	}

	@Override
	public void setClientIconInfo(CustomViewBehavior clientIconInfo) {
		ClientIconInfo = clientIconInfo;
	}

	public int[] getSearchListTextColor() {
		return searchListTextColor;
	}

	/**
	 * Stores the caller's array reference; later changes to that array show through the getter.
	 */
	public void setSearchListTextColor(int[] searchListTextColor) {
		this.searchListTextColor = searchListTextColor;
	}

	public int getSearchBtnTextColor() {
		return searchBtnTextColor;
	}

	public int getSearchBtnTextSize() {
		return searchBtnTextSize;
	}

	public int[] getFullTextTabBgColor() {
		return fullTextTabBgColor;
	}



	public int getFullTextTabTextColor() {
		return fullTextTabTextColor;
	}

	public int getFullTextTabTextSize() {
		return fullTextTabTextSize;
	}

	public int[] getIndexTabBgColor() {
		return indexTabBgColor;
	}

	public int getIndexTabTextColor() {
		return indexTabTextColor;
	}

	public int getIndexTabTextSize() {
		return indexTabTextSize;
	}


	public int[] getSearchListBgColor() {
		return searchListBgColor;
	}

	public String getIndexTabText() {
		return indexTabText;
	}

	public String getIndexTabTextFontFamily() {
		return indexTabTextFontFamily;
	}

	public String getFullTextTabTextFontFamily() {
		return fullTextTabTextFontFamily;
	}

	public String getSearchBtnTextFontFamily() {
		return searchBtnTextFontFamily;
	}

	public String getFullTextTabText() {
		return fullTextTabText;
	}

	public String getSearchBtnText() {
		return searchBtnText;
	}

	public void setSearchBtnTextColor(int searchBtnTextColor) {
		this.searchBtnTextColor = searchBtnTextColor;
	}

	public void setSearchBtnTextSize(int searchBtnTextSize) {
		this.searchBtnTextSize = searchBtnTextSize;
	}

	public void setFullTextTabBgColor(int[] fullTextTabBgColor) {
		this.fullTextTabBgColor = fullTextTabBgColor;
	}

	public void setFullTextTabTextColor(int fullTextTabTextColor) {
		this.fullTextTabTextColor = fullTextTabTextColor;
	}

	public void setFullTextTabTextSize(int fullTextTabTextSize) {
		this.fullTextTabTextSize = fullTextTabTextSize;
	}

	public void setIndexTabBgColor(int[] indexTabBgColor) {
		this.indexTabBgColor = indexTabBgColor;
	}

	public void setIndexTabTextColor(int indexTabTextColor) {
		this.indexTabTextColor = indexTabTextColor;
	}

	public void setIndexTabTextSize(int indexTabTextSize) {
		this.indexTabTextSize = indexTabTextSize;
	}

	public void setSearchListBgColor(int[] searchListBgColor) {
		this.searchListBgColor = searchListBgColor;
	}

	public void setIndexTabText(String indexTabText) {
		this.indexTabText = indexTabText;
	}

	public void setIndexTabTextFontFamily(String indexTabTextFontFamily) {
		this.indexTabTextFontFamily = indexTabTextFontFamily;
	}

	public void setFullTextTabTextFontFamily(String fullTextTabTextFontFamily) {
		this.fullTextTabTextFontFamily = fullTextTabTextFontFamily;
	}

	public void setSearchBtnTextFontFamily(String searchBtnTextFontFamily) {
		this.searchBtnTextFontFamily = searchBtnTextFontFamily;
	}

	public void setFullTextTabText(String fullTextTabText) {
		this.fullTextTabText = fullTextTabText;
	}

	public void setWordNotFoundMsg(String wordNotFoundMsg) {
		WordNotFoundMsg = wordNotFoundMsg;
	}

	public void setSearchBtnText(String searchBtnText) {
		this.searchBtnText = searchBtnText;
	}

	
	
}
