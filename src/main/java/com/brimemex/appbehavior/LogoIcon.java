/*
 * Holds the optional logo icon settings read from a "logoIcon" JSON block: an enable flag, an
 * image name, an int target and an extra string. init returns null when the block is absent. Once
 * the block is present, all four keys are required, and a missing one throws JSONException.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoIcon {
	private boolean enable;
	private String image;
	private int target;
	private String extra;

	public static final String LOGO_ICON = "logoIcon";
	public static final String ENABLE = "enable";
	public static final String LOGO_IMAGE = "logoimage";
	public static final String TARGET = "target";
	public static final String EXTRA = "extra";

	public LogoIcon() {
	}

	public LogoIcon(boolean enable, String image, int target, String extra) {
		this.enable = enable;
		this.image = image;
		this.target = target;
		// A null or empty extra leaves the field null, so getExtra returns null rather than "".
		if (extra != null && !extra.equals(""))
			this.extra = extra;

	}

	public static LogoIcon init(JSONObject obj) throws JSONException {
		JSONObject temp = obj.optJSONObject(LOGO_ICON);
		if (temp != null)
			return new LogoIcon(temp.getBoolean(ENABLE),
					temp.getString(LOGO_IMAGE), temp.getInt(TARGET),
					temp.getString(EXTRA));
		return null;
	}

	public boolean isEnable() {
		return enable;
	}

	public String getImage() {
		// The ".png" is appended on every read, so "logo" becomes "logo.png". A name passed to
		// setImage with the extension already on it would come back as "logo.png.png".
		return image + ".png";
	}

	public int getTarget() {
		return target;
	}

	public String getExtra() {
		return extra;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	/**
	 * This stores the value as given and skips the constructor's empty-string check.
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

}
