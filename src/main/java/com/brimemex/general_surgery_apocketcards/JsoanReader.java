/*
 * Reads the behavioral JSON file into one string, parses it and keeps three of its top-level
 * objects. A failure anywhere in the constructor is only logged. Fields not reached before the
 * failure stay null, so callers must expect null from the getters. A missing or unreadable file
 * yields an empty string, and parsing that string throws.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Loads the behavioral JSON file and keeps its "Search", "HomeViewController" and
 * "LoginViewController" objects.
 */
public class JsoanReader {

	JSONObject searchViewObject;
	JSONObject homeViewObject;
	JSONObject homeButtonObject;
	JSONObject loginViewObject;
	JSONObject jObject;
	Context ctx;

	public JsoanReader(Context context) {
		ctx = context;
		String internalStorageFileName = Constants.getBehavioralFilePath(context);
		try {
			// getJsonString never throws; on a read error it returns what it had read, often "",
			// and the parse then fails into the catch below.
			jObject = new JSONObject(getJsonString(internalStorageFileName));
			searchViewObject = jObject.getJSONObject("Search");
			homeViewObject = jObject.getJSONObject("HomeViewController");
			// The keys are read in order, so a missing "HomeViewController" also leaves
			// loginViewObject null.
			loginViewObject = jObject.getJSONObject("LoginViewController");
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	public JSONObject getHomeViewObject() {
		return homeViewObject;
	}

	public String getJsonString(String fileName) {
		StringBuilder builder = new StringBuilder();
		String line;

		File file = new File(fileName);
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(file));
			// readLine strips line ends, so each line gets "\n" back; the result always ends with
			// a newline unless empty.
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			reader.close();
		} catch (IOException e) {
			LogCatManager.printLog(e);
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		return builder.toString();
	}

	public JSONObject getSearchViewObject() {
		return searchViewObject;
	}

	public JSONObject getHomeButtonObject() {

		return homeButtonObject;
	}

	public JSONObject getLoginViewObject() {

		return loginViewObject;
	}

}
