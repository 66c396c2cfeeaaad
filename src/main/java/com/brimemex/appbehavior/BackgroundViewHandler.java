/*
 * Turns a background-image JSON section into a CustomViewBehavior, and falls back to the app logo
 * when the section has no image.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundViewHandler {
    public static final String BACKGROUND_IMAGE = "backgroundImg";
    public static final String IMAGE = "image";
    public static final String ICON_ENABLE = "enable";
    public static final String TARGET = "target";
    public static final String EXTRA = "extra";


    public static CustomViewBehavior init(JSONObject object) throws JSONException {
        // "enable", "target" and "extra" are required and throw JSONException when absent.
        // optString with a null default returns null only when "image" is missing, and that
        // selects getLogoImage.
        CustomViewBehavior behavior = new CustomViewBehavior(object.getBoolean(ICON_ENABLE),
                object.getInt(TARGET),object.optString(IMAGE, null)==null? Constants.AppCommonStringsBehavior.getLogoImage(): object.optString(IMAGE),object.getString(EXTRA));
        return behavior;

    }


}
