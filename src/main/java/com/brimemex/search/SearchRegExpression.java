/*
 * Case-insensitive prefix check built on String.regionMatches.
 */
package com.brimemex.search;

/**
 * String matching for the index search.
 */
public class SearchRegExpression {

	/** True when text starts with prefix, whatever the case of either. */
	public static boolean startsWithIgnoreCase(String text, String prefix) {
		// A prefix longer than text gives false, not an exception.
		return text.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
