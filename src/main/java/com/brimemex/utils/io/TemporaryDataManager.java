/*
 * One Editor, made in the constructor, is shared by every setter and reused after each commit(),
 * which writes synchronously and blocks the calling thread until the file is written.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The named SharedPreferences of the app. set* go into a pending edit that commit() writes;
 * get* read what is committed (defaults: "", false, 0).
 */
public class TemporaryDataManager {

	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	public TemporaryDataManager(Context context, String preferenceName) {
		preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		// Created once per instance, so two instances on the same preferences name batch their
		// edits separately and each commit writes only its own.
		editor = preferences.edit();
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
	}

	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void commit() {
		editor.commit();
	}
}
