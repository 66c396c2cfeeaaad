// Stand-in for the Google Analytics SDK for Android v3 (not served by any registry).
// Nothing goes over the network: each sent hit (the tracker's set fields plus the hit's own)
// is appended to an in-memory list, read with sentHits(), unless GoogleAnalytics is in dry run.
// activityStart/activityStop send nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;
	private static final List<Map<String, String>> SENT = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	private final Context context;
	private final Map<String, String> fields = new HashMap<String, String>();

	private EasyTracker(Context context) {
		this.context = context;
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker(context.getApplicationContext());
		}
		return instance;
	}

	/** The hits recorded so far, oldest first. */
	public static List<Map<String, String>> sentHits() {
		return SENT;
	}

	/**
	 * Empty here; the SDK's activityStart sends an app view for the activity when automatic
	 * activity tracking is on.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		if (GoogleAnalytics.getInstance(context).isDryRun()) {
			return;
		}
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		SENT.add(hit);
	}
}
