/*
 * Every public method ends in readFile, which loads the whole file into memory as one UTF-8 string
 * before org.json parses it; the Context constructor and the External methods add nothing to the
 * plain ones.
 */
package com.brimemex.utils.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON file (UTF-8) into an org.json object or array. Every caller passes an absolute
 * path; the External variants read the same way (the files they name, toc.json, tools.json and
 * the TOC tree and navigation files, lie under the same files folder). A missing file is a
 * FileNotFoundException.
 */
public class JSONReader {

	public JSONReader() {
	}

	public JSONReader(Context context) {
	}

	public JSONObject readJsonFileToObject(String path) throws IOException, JSONException {
		// Malformed text, or a file holding an array rather than an object, surfaces as
		// JSONException.
		return new JSONObject(readFile(new File(path)));
	}

	public JSONArray readJsonFileToArray(String path) throws IOException, JSONException {
		return readJsonFileToArray(new File(path));
	}

	public JSONArray readJsonFileToArray(File file) throws IOException, JSONException {
		return new JSONArray(readFile(file));
	}

	public JSONObject readExternalJsonFileToObject(String path) throws IOException, JSONException {
		return readJsonFileToObject(path);
	}

	public JSONArray readExternalJsonFileToArray(String path) throws IOException, JSONException {
		return readJsonFileToArray(path);
	}

	private static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Decoding the collected bytes in one go keeps multi-byte UTF-8 characters whole even
			// when they straddle two 8 KB reads.
			return out.toString("UTF-8");
		} finally {
			// Only the input needs closing; ByteArrayOutputStream holds no system resource.
			in.close();
		}
	}
}
