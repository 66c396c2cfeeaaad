/*
 * Builds sponsor-image settings from the optional "sponsorImage" object of a given JSON object: an
 * enable flag, a list of ints, two durations in seconds, three image names and a button size. init
 * returns null when that section is absent. Otherwise it returns a fully filled instance, and any
 * missing key throws JSONException to the caller. Getters convert values on the way out: durations
 * become milliseconds and image names gain a ".png" suffix.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsarImageBehavior extends Behavior {

	public static final String ENABLE = "enable";
	public static final String LIST_OF_GLS = "listOfGLs";
	public static final String SHOW_AFTER_DEFAULT_IN_SEC = "showAfterDefaultInSec";
	public static final String HIDE_DEFAULT_AFTER_SPONSOR_CLICK = "hideDefaultAfterSponsorClick";
	/**
	 * Despite the constant's name, this key's value feeds upArrow.
	 */
	public static final String SPONSOR_IMG_WITHOUT_UP_ARROW_IMG_NAME = "sponsorImgWithUpArrowImgName";
	public static final String SPONSOR_IMG_WITH_DOWN_ARROW_IMG_NAME = "sponsorImgWithDownArrowImgName";
	public static final String SPONSOR_IMAGE_NAME = "sponsorImageName";
	public static final String SPONSOR_IMAGE = "sponsorImage";
	public static final String OPEN_CLOSE_BUTTON_SIZE = "openCloseButtonSize";

	private boolean enable;
	private int[] glList;
	private float showAfterDefaultTime;
	private float hideDefaultAfterSponsorTime;
	private String upArrow;
	private String downArrow;
	private int openCloseButtonSize;
	private String sponsorImage;

	/**
	 * Returns null when "sponsorImage" is missing or is not an object, because optJSONObject
	 * yields null then, so callers must check for null before use.
	 */
	public static SponsarImageBehavior init(JSONObject Info) throws JSONException {


		
		JSONObject sponsorImage = Info.optJSONObject(SPONSOR_IMAGE);
		SponsarImageBehavior sponsarImage = null;
		if(sponsorImage != null){
			sponsarImage = new SponsarImageBehavior();
			sponsarImage.enable = sponsorImage.getBoolean(ENABLE);
			sponsarImage.glList = getInts(sponsorImage.getJSONArray(LIST_OF_GLS));
			// Stored in seconds after narrowing the double to float; the getter converts to
			// milliseconds.
			sponsarImage.showAfterDefaultTime = (float)sponsorImage.getDouble(SHOW_AFTER_DEFAULT_IN_SEC);
			sponsarImage.hideDefaultAfterSponsorTime = (float)sponsorImage.getDouble(HIDE_DEFAULT_AFTER_SPONSOR_CLICK);
			sponsarImage.upArrow = sponsorImage.getString(SPONSOR_IMG_WITHOUT_UP_ARROW_IMG_NAME);
			sponsarImage.downArrow = sponsorImage.getString(SPONSOR_IMG_WITH_DOWN_ARROW_IMG_NAME);
			sponsarImage.sponsorImage = sponsorImage.getString(SPONSOR_IMAGE_NAME);
			sponsarImage.openCloseButtonSize = sponsorImage.getInt(OPEN_CLOSE_BUTTON_SIZE);
			
		}
		return sponsarImage;
	}

	public boolean isEnable() {
		return enable;
	}

	public int[] getGlList() {
		return glList;
	}

	public float getShowAfterDefaultTime() {
		// Seconds to milliseconds, e.g. 2.5 becomes 2500.0.
		return showAfterDefaultTime*1000;
	}

	public float getHideDefaultAfterSponsorTime() {
		return hideDefaultAfterSponsorTime*1000;
	}

	public String getUpArrow() {
		// Names are stored without an extension. "arrow" gives "arrow.png", and a null field gives
		// "null.png" through string concatenation.
		return upArrow + ".png";
	}

	public String getDownArrow() {
		return downArrow + ".png";
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setGlList(int[] glList) {
		this.glList = glList;
	}

	public void setShowAfterDefaultTime(float showAfterDefaultTime) {
		// Expects seconds, since getShowAfterDefaultTime multiplies by 1000. The same holds for
		// the hide-time setter.
		this.showAfterDefaultTime = showAfterDefaultTime;
	}

	public void setHideDefaultAfterSponsorTime(float hideDefaultAfterSponsorTime) {
		this.hideDefaultAfterSponsorTime = hideDefaultAfterSponsorTime;
	}

	public void setUpArrow(String upArrow) {
		this.upArrow = upArrow;
	}

	public void setDownArrow(String downArrow) {
		this.downArrow = downArrow;
	}

	public String getSponsorImage() {
		return sponsorImage + ".png";
	}

	public void setSponsorImage(String sponsorImage) {
		// Pass the name without ".png"; getSponsorImage appends it.
		this.sponsorImage = sponsorImage;
	}

	public int getOpenCloseButtonSize() {
		return openCloseButtonSize;
	}

	public void setOpenCloseButtonSize(int openCloseButtonSize) {
		this.openCloseButtonSize = openCloseButtonSize;
	}

	
	
	
}
