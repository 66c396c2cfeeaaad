/*
 * Stores app-level flags and language choices in the "AppInfo" store through TemporaryDataManager,
 * one key per constant below, and every public setter commits right after writing. Language
 * tracking keeps three values: the current language, the previous one, and the device language
 * from the last launch. isOpeningWithPreviousLanguage compares that saved device language with the
 * locale in use now.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

import java.util.Locale;

public class AppInfoManager {
	public static final String APP_INFO_SHARED_PREFERENCE = "AppInfo";
	public static final String CURRENT_LANGUAGE = "CurrentLanguage";
	public static final String PREVIOUS_LANGUAGE = "PreviousLanguage";
	public static final String FIRST_OPEN_STATUS = "AppOpenStatus";
	public static final String NEW_LANGUAGE_CHANGE_STATUS = "NewLanguageChangeStatus";
	public static final String PREVIOUS_DEVICE_LANGUAGE = "PreviousDeviceLanguage";
	public static final String DOC_CHECK_LOGIN_STATUS = "DocCheckLoginStatus";
	public static final String DATA_EXTRACTED_STATUS = "DataExtractedStatus";

	private TemporaryDataManager db;
	private boolean OpeningWithPreviousLanguage;

	public AppInfoManager(Context context) {
		db = new TemporaryDataManager(context, APP_INFO_SHARED_PREFERENCE);
	}

	public boolean isOpeningWithPreviousLanguage() {
		// The match ignores case because setDeviceLanguage saves the code upper-cased, while
		// setCurrentLanguage saves it exactly as Locale returns it.
		return getPreviousSessionDeviceLanguage().equalsIgnoreCase(
				Locale.getDefault().getLanguage());
	}

	public void setDeviceLanguage() {
		db.setString(PREVIOUS_DEVICE_LANGUAGE, Locale.getDefault()
				.getLanguage().toUpperCase());
		db.commit();
	}

	public void setCurrentLanguage(String Language) {
		// The old value becomes previous only when the language really changes. For example, with
		// current "EN", calling setCurrentLanguage("de") stores "EN" as previous.
		if (!getCurrentLanguage().equalsIgnoreCase(Language)) {
			setPreviousLanguage(getCurrentLanguage());

		}
		db.setString(CURRENT_LANGUAGE, Language);
		// Saved without upper-casing, unlike setDeviceLanguage; the case-insensitive comparison
		// above accepts either form.
		db.setString(PREVIOUS_DEVICE_LANGUAGE, Locale.getDefault()
				.getLanguage());
		// Runs after the change check and overrides it: while first-open status is false, previous
		// is set to the new language, so previous equals current.
		if (!getFirstOpenStatus())
			setPreviousLanguage(Language);
		db.commit();
	}

	public String getPreviousLanguage() {
		return db.getString(PREVIOUS_LANGUAGE);
	}

	private void setPreviousLanguage(String Language) {
		db.setString(PREVIOUS_LANGUAGE, Language);
		db.commit();
	}

	public String getCurrentLanguage() {
		return db.getString(CURRENT_LANGUAGE);
	}

	public void setFirstOpenStatus(boolean status) {
		db.setBoolean(FIRST_OPEN_STATUS, status);
		db.commit();
	}

	public boolean getFirstOpenStatus() {
		return db.getBoolean(FIRST_OPEN_STATUS);
	}

	public void setLanguageJustchanged(boolean value) {
		db.setBoolean(NEW_LANGUAGE_CHANGE_STATUS, value);
		db.commit();
	}

	public boolean isLanguageJustChanged() {
		return db.getBoolean(NEW_LANGUAGE_CHANGE_STATUS);
	}

	// get Language of device the at the time when user previously launched the
	// app.
	public String getPreviousSessionDeviceLanguage() {
		return db.getString(PREVIOUS_DEVICE_LANGUAGE);
	}

	public boolean isDocCheckVarified() {
		return db.getBoolean(DOC_CHECK_LOGIN_STATUS);
	}

	public void setDocCheckVarified(boolean value) {
		db.setBoolean(DOC_CHECK_LOGIN_STATUS, value);
		db.commit();
	}

	public boolean isDataExtracted() {
		return db.getBoolean(DATA_EXTRACTED_STATUS);
	}

	public void setDataExtracted(boolean status) {
		db.setBoolean(DATA_EXTRACTED_STATUS, status);
		db.commit();
	}
}
