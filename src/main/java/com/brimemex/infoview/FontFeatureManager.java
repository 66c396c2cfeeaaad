/*
 * Stores one int in its own private preferences file and maps it to a style-sheet name.
 * setFontSize writes the int and getCssFileName reads it.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text size of the HTML content. The chosen size (1 small, 2 medium, 3 large) is kept in the
 * app's preferences; pages load the matching style sheet through loadCssFile(getCssFileName()).
 */
public class FontFeatureManager {
	private static final String PREFS_NAME = "font_feature";
	private static final String KEY_FONT_SIZE = "font_size";
	/**
	 * Used when no size has been saved, so a fresh install gets css_medium.css.
	 */
	private static final int MEDIUM = 2;

	private SharedPreferences preferences;

	public FontFeatureManager(Activity activity) {
		preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setFontSize(int size) {
		// Any int is stored as given; the range is kept only by the fallback in getCssFileName.
		preferences.edit().putInt(KEY_FONT_SIZE, size).commit();
	}

	public String getCssFileName() {
		// Values other than 1 or 3, e.g. 0 or 5, fall through to the medium sheet, so every stored
		// value maps to an existing name.
		switch (preferences.getInt(KEY_FONT_SIZE, MEDIUM)) {
		case 1:
			return "css_small.css";
		case 3:
			return "css_large.css";
		default:
			return "css_medium.css";
		}
	}
}
