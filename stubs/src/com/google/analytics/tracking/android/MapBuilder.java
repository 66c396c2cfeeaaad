// Stand-in for the Google Analytics SDK for Android v3 (not served by any registry):
// builds hit parameter maps with Measurement Protocol keys (&t, &ec, &ea, &el, &ev, &exd, &exf).
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> params = new HashMap<String, String>();

	private MapBuilder(String hitType) {
		params.put("&t", hitType);
	}

	public static MapBuilder createAppView() {
		return new MapBuilder("appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder("event");
		builder.put("&ec", category);
		builder.put("&ea", action);
		builder.put("&el", label);
		builder.put("&ev", value == null ? null : value.toString());
		return builder;
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		MapBuilder builder = new MapBuilder("exception");
		builder.put("&exd", description);
		builder.put("&exf", fatal == null ? null : (fatal ? "1" : "0"));
		return builder;
	}

	private void put(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(params);
	}
}
