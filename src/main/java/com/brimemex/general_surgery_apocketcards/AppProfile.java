/*
 * Sets the static appType when constructed, and both the static field and getAppType read it. Each
 * construction overwrites the value, so the most recent profile wins.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;

import com.brimemex.appbehavior.AppCommonUI;

import org.json.JSONObject;

/**
 * App-wide profile from the behavioural file: the app type (appCommonUI.AppType, 2 = in-house
 * pharma app). The type is kept in a static field, so it is read without an instance too.
 */
public class AppProfile {

	public static int appType;

	/** behaviouralJson may be null when the file could not be read: then the app is a normal one. */
	public AppProfile(Context context, JSONObject behaviouralJson) {
		// Reset first, so a missing file, a missing common-UI section or a missing type key all
		// give APP_TYPE_ASSOCIATION.
		appType = AppCommonUI.APP_TYPE_ASSOCIATION;
		if (behaviouralJson != null) {
			JSONObject commonUI = behaviouralJson.optJSONObject(AppCommonUI.APP_COMMON_UI);
			if (commonUI != null) {
				// A type value that is not a number also gives the default.
				appType = commonUI.optInt(AppCommonUI.APP_TYPE, AppCommonUI.APP_TYPE_ASSOCIATION);
			}
		}
	}

	public int getAppType() {
		return appType;
	}
}
