/*
 * Wraps one SharedPreferences file behind a connect, get/set, close cycle. connectDB must run
 * before any accessor, because data stays null until then and every get and set dereferences it.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store for app state (home-grid layout, one-time flags, counters), kept in the
 * private preferences file "temporary_data". connectDB opens it; every set is written at once, so
 * closeDB has nothing left to write (and reads after closeDB, as SettingBackup makes, still work).
 * Missing keys give "", false and 0.
 */
public class TemporaryDataManager {

	public static final String TEMPORARY_DATA = "temporary_data";

	private final Context context;
	/**
	 * Null until connectDB; all accessors share it.
	 */
	private SharedPreferences data;

	public TemporaryDataManager(Context context) {
		this.context = context;
	}

	public void connectDB() {
		data = context.getSharedPreferences(TEMPORARY_DATA, Context.MODE_PRIVATE);
	}

	public void closeDB() {
	}

	public String getString(String key) {
		return data.getString(key, "");
	}

	public void setString(String key, String value) {
		// commit rather than apply means the write has finished when the method returns; the
		// boolean result is ignored.
		data.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return data.getBoolean(key, false);
	}

	public void setBoolean(String key, boolean value) {
		data.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		// A key stored with another type, for example set through setString, makes the
		// SharedPreferences getter throw ClassCastException.
		return data.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		data.edit().putInt(key, value).commit();
	}
}
