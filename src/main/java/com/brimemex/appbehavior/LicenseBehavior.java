/*
 * Loads license settings from the JSON file whose path Constants gives. It takes a public key and,
 * for the language in Constants.LANGUAGE_NAME, the dialog texts, which it packs into a
 * LicenseDialogBehavior. All the work happens in the constructor. A read or parse failure is only
 * logged, so the getters can return null, or return a key with no dialog texts when the failure
 * came after the key was read.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseBehavior {
	private String PublicKey;
	private LicenseDialogBehavior DialogBehavior;
	public static final String AVAILABLE_LAGUAGE = "availableLanuage";
	public static final String LICENSE_PUBLIC_KEY = "licensePublicKey";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String LICENSE_DIALOG = "licenseDialogues";

	public static final String CHECK_LICENSE = "check_license";
	public static final String CHECKING_LICENSE = "checking_license";
	public static final String SORRY = "sorry";
	public static final String DONT_ALLOW = "dont_allow";
	public static final String ALLOW = "allow";
	public static final String APPLICATION_ERROR = "application_error";
	public static final String BUY = "buy_button";
	public static final String QUIT = "quit_button";
	public static final String RETRY = "retry_button";
	public static final String DIALOG_TITLE = "unlicensed_dialog_title";
	public static final String DIALOG_BODY = "unlicensed_dialog_body";
	public static final String DIALOG_READY_BODY = "unlicensed_dialog_retry_body";

	public LicenseBehavior(Context context) {
		JSONReader reader = new JSONReader();
		try {
			JSONObject obj = reader.readJsonFileToObject(Constants
					.getLicenseBehaviouralFilePath(context));
			this.PublicKey = obj.getString(LICENSE_PUBLIC_KEY);

			// The texts sit under availableLanuage, then the language name, then licenseDialogues;
			// a missing level throws JSONException.
			obj = obj.getJSONObject(AVAILABLE_LAGUAGE).getJSONObject(
					Constants.LANGUAGE_NAME);
			obj = obj.getJSONObject(LICENSE_DIALOG);

			// The arguments must follow the constructor's order, where the title, body and retry
			// body come before the buy, retry and quit labels; a swap would mislabel dialogs
			// silently.
			this.DialogBehavior = new LicenseDialogBehavior(
					obj.getString(CHECK_LICENSE),
					obj.getString(CHECKING_LICENSE), obj.getString(SORRY),
					obj.getString(DONT_ALLOW), obj.getString(ALLOW),
					obj.getString(APPLICATION_ERROR),
					obj.getString(DIALOG_TITLE), obj.getString(DIALOG_BODY),
					obj.getString(DIALOG_READY_BODY), obj.getString(BUY),
					obj.getString(RETRY), obj.getString(QUIT));
		} catch (IOException | JSONException e) {
			// Nothing is rethrown, so the object is still created and callers must cope with null
			// getters.
			LogCatManager.printLog(e);
		}
	}

	public String getPublicKey() {
		return PublicKey;
	}

	public LicenseDialogBehavior getDialogBehavior() {
		return DialogBehavior;
	}

}
