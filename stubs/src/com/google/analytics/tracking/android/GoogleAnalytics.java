// Stand-in for the Google Analytics SDK for Android v3 (not served by any registry):
// holds the dry-run flag; while it is set, EasyTracker records no hits. It starts set, so a new
// process sends nothing until the app turns dry run off (as it does while tracking is on).
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	/**
	 * Starts true here, while the SDK's dry run flag starts false.
	 */
	private boolean dryRun = true;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	boolean isDryRun() {
		return dryRun;
	}
}
