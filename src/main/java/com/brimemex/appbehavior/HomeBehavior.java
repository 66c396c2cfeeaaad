/*
 * Holds the home screen's logo image name and title bar font size, taken from the
 * HomeViewController section of the already parsed Constants.BehavioralFileObject, so that object
 * must be loaded before construction. Both keys are required, and any lookup failure becomes
 * ResourceNotFoundOrCorruptException with the JSON error message.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBehavior {

	public static final String HOME_VIEW_CONTROLLER="HomeViewController";
	public static final String LOGO_IMAGE="logoimage";
	public static final String TITLE_FONT_SIZE="HomeTitleBarFontSize";
	
	private String logoImage;
	private int titleFontSize;
	
	
	public HomeBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		new JSONReader();
		try {
			JSONObject obj=Constants.BehavioralFileObject.getJSONObject(HOME_VIEW_CONTROLLER);
			logoImage=obj.getString(LOGO_IMAGE);
			// getInt throws JSONException when the value cannot be read as a number.
			titleFontSize=obj.getInt(TITLE_FONT_SIZE);
		}catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}
	public int getTitleFontSize() {
		return titleFontSize;
	}
	public String getLogoImage() {
		return logoImage;
	}
	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}
	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}
	
	
}
