/*
 * Reads the "bbworldView" section of Constants.BehavioralFileObject. The same section is passed to
 * HeaderBehavior's constructor, and then the subtitle and its background colours are read from it;
 * a missing key throws JSONException.
 */
package com.brimemex.appbehavior;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BBtoolsBehaviour extends HeaderBehavior {

	public static final String BBTOOLS = "bbworldView";
	public static final String BBTOOLS_TITLE = "title";
	public static final String BBTOOLS_SUBTITLE = "subTitle";
	public static final String SUBTITLE_BGCOLOR_HEX = "subTitleBgColorHex";
	private String SubTitle;
	int[] SubTitleBgColor_hex;

	public BBtoolsBehaviour() throws IOException, JSONException,
			ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, BBTOOLS);
		JSONObject obj = Constants.BehavioralFileObject
				.getJSONObject(BBTOOLS);
		SubTitle = obj.getString(BBTOOLS_SUBTITLE);
		// Each array entry must be a colour string that Color.parseColor accepts, and every parsed
		// entry is kept in order.
		SubTitleBgColor_hex = getColors(obj.getJSONArray(SUBTITLE_BGCOLOR_HEX));

	}

	public String getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}


	
	public int[] getSubTitleBgColor_hex() {
		return SubTitleBgColor_hex;
	}

	public void setSubTitleBgColor_hex(int[] subTitleBgColor_Hex) {
		SubTitleBgColor_hex = subTitleBgColor_Hex;
	}

}
