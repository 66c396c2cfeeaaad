/*
 * Builds a CustomViewBehavior from a JSON object, taking the enable flag, target and extra from
 * that object and the image name from the shared common-strings logo.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomViewHandler {

	public static final String ICON_ENABLE = "showLogoOnRightSideOfTopBar";
	public static final String TARGET = "target";
	public static final String EXTRA = "extra";

	public static CustomViewBehavior init(JSONObject obj)
			throws JSONException {
		// A null input yields null, and any missing key throws JSONException to the caller.
		return obj != null ? new CustomViewBehavior(
				obj.getBoolean(ICON_ENABLE), obj.getInt(TARGET),
				Constants.AppCommonStringsBehavior.getLogoImage(),
				obj.getString(EXTRA)) : null;
	}

}
