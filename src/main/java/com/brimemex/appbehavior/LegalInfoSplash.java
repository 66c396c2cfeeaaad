/*
 * Reads an optional "legalInfoSplash" JSON block into a splash setting made of an enable flag,
 * three timing values and a map from GL number to HTML page name. init builds the map from the
 * listOfGLs array first and then hands everything to the constructor. The timing getters multiply
 * the stored value by 1000, but the setters store whatever they are given unscaled.
 */
package com.brimemex.appbehavior;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalInfoSplash extends Behavior {

	private boolean enable;
	private int duration;

	private int startOffSet;

	private int endOffSet;
	private HashMap<Integer, String> glLegalPageList;

	public static final String LEGAL_INFO_SPLASH = "legalInfoSplash";
	public static final String ENABLE = "enable";

	public static final String DURATION = "duration";
	public static final String START_OFF_SET = "startOffset";
	public static final String END_OFF_SET = "endOffSet";
	public static final String LIST_OF_GLS = "listOfGLs";
	public static final String GL_NO = "glNo";
	public static final String HTML_PAGE = "htmlPage";

	/**
	 * Returns null only when the block is absent; once it is present, every key is required and a
	 * missing or mistyped one throws JSONException. Duplicate glNo entries collapse, and the later
	 * page wins.
	 */
	public static LegalInfoSplash init(JSONObject obj) throws JSONException {
		JSONObject object = obj.optJSONObject(LEGAL_INFO_SPLASH);
		if (object != null) {
			HashMap<Integer, String> list = new HashMap<Integer, String>();

			JSONArray arr = object.getJSONArray(LIST_OF_GLS);
			for (int i = 0; i < arr.length(); i++) {
				list.put(arr.getJSONObject(i).getInt(GL_NO),
						arr.getJSONObject(i).getString(HTML_PAGE));
			}
			// The JSON keys differ in case ("startOffset" versus "endOffSet"), so they must match
			// the constants exactly.
			return new LegalInfoSplash(object.getBoolean(ENABLE),
					object.getInt(DURATION), object.getInt(START_OFF_SET),
					object.getInt(END_OFF_SET), list);
		}
		return null;
	}

	public LegalInfoSplash(boolean enable, int duration, int startOffSet,
			int endOffset, HashMap<Integer, String> list) {
		this.enable = enable;
		this.duration = duration;
		this.startOffSet = startOffSet;
		this.endOffSet = endOffset;
		this.glLegalPageList = list;
	}

	public boolean isEnable() {
		return enable;
	}

	public int getDuration() {
		// For example, a stored duration of 5 is returned as 5000. The same scaling applies to the
		// two offset getters below.
		return duration * 1000;
	}

	public int getStartOffSet() {
		return startOffSet * 1000;
	}

	public int getEndOffSet() {
		return endOffSet * 1000;
	}

	public HashMap<Integer, String> getGlLegalPageList() {
		return glLegalPageList;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setStartOffSet(int startOffSet) {
		this.startOffSet = startOffSet;
	}

	public void setEndOffSet(int endOffSet) {
		this.endOffSet = endOffSet;
	}

	public void setGlLegalPageList(HashMap<Integer, String> glLegalPageList) {
		this.glLegalPageList = glLegalPageList;
	}

}
