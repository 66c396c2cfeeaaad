// Stand-in for the Google Analytics SDK for Android v3 (not served by any registry):
// describes an exception as "<class>: <message> {<thread>}".
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	/**
	 * The SDK gives the root cause's class and stack frame, not the message.
	 */
	public String getDescription(String threadName, Throwable t) {
		String description = t.getClass().getSimpleName();
		if (t.getMessage() != null) {
			description += ": " + t.getMessage();
		}
		return description + " {" + threadName + "}";
	}
}
