/*
 * Checks the case-insensitive prefix test behind the index search: a term matches only at the
 * start of a header, and a term longer than the header never matches.
 */
package com.brimemex.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The index search jumps to the first header that starts with the typed term. */
public class SearchRegExpressionTest {

	@Test
	public void prefixMatchesWhateverTheCase() {
		assertTrue(SearchRegExpression.startsWithIgnoreCase("Appendicitis", "aPPEN"));
		assertTrue(SearchRegExpression.startsWithIgnoreCase("appendix", "APPENDIX"));
		assertFalse(SearchRegExpression.startsWithIgnoreCase("Acute appendicitis", "append"));
		assertFalse(SearchRegExpression.startsWithIgnoreCase("Hernia", "Hernias"));
	}
}
