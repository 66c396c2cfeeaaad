/*
 * printLog is static and needs no instance; getLog builds a logcat command line from tag and level
 * pairs and collects its output line by line.
 */
package com.brimemex.utils.io;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging helper: printLog writes an exception with its stack trace to the log, getLog reads the
 * device log back (logcat -d) for the crash report.
 */
public class LogCatManager {

	private static final String TAG = "LogCatManager";

	/** The activity is not needed to read the log; ExceptionHandler passes its own. */
	public LogCatManager(Activity activity) {
	}

	public static void printLog(Exception e) {
		// String.valueOf gives the text "null" for an exception without a message, so the log line
		// always has a message.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	/**
	 * Returns the log lines of the given tags, tags[i] at level levels[i] and above ("warn" gives
	 * W); all other tags are silenced. Returns what was read so far if logcat cannot be run.
	 */
	public String getLog(String[] tags, String[] levels) {
		List<String> command = new ArrayList<String>();
		command.add("logcat");
		command.add("-d");
		command.add("-v");
		command.add("time");
		for (int i = 0; i < tags.length; i++) {
			// Each filter is tag:letter, e.g. tag "Main" with level "error" adds Main:E; levels
			// must be at least as long as tags and hold no empty entry.
			command.add(tags[i] + ":" + levels[i].substring(0, 1).toUpperCase());
		}
		command.add("*:S");
		StringBuilder log = new StringBuilder();
		try {
			// -d makes logcat dump the buffer and exit, so readLine reaches end of stream instead
			// of blocking.
			Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				log.append(line).append("\n");
			}
			reader.close();
		} catch (IOException e) {
			printLog(e);
		}
		return log.toString();
	}
}
