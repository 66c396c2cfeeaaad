/*
 * Exercises the step rules of HistoryManager in memory, never writing it to the database. Pages
 * are ContentViewHistoryPiece values that differ only by their html name. Each sequence of saves
 * followed by previous() and next() steps therefore shows which entries were removed, moved,
 * refused or kept. The ends are signalled by exceptions. EmptyHistoryException comes before
 * anything is saved, FirstElementReachedException and LastElementReachedException at the two ends,
 * and RepeatedEntryException for a refused save.
 */
package com.brimemex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the history steps rest on: one entry per screen, at most 31, and the two ends. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

	/**
	 * JUnit builds a new instance for each test method, so every test starts with an empty
	 * history.
	 */
	private final HistoryManager history = new HistoryManager(RuntimeEnvironment.getApplication());

	private static ContentViewHistoryPiece page(String name) {
		// Type, guideline 0, TOC 3 and request source 3 are fixed, so only the name tells these
		// pages apart.
		return new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_CONTENT, 0, 3, name, 3);
	}

	private String previousPage() throws Exception {
		return ((ContentViewHistoryPiece) history.previous()).getHtmlPage();
	}

	@Test
	public void aScreenSavedAgainMovesToTheEndAndTheSamePageTwiceInARowIsRefused() throws Exception {
		// The saves are home(FOLDER_GL_2), TOC, a, home(""), TOC and b. The second home and TOC
		// take the place of the first ones, leaving a, home(""), TOC, b. Saving b again right
		// after b is refused.
		history.saveHistory(new HomeScreenHistoryPiece("FOLDER_GL_2"));
		history.saveHistory(new TocHistoryPiece(HistoryBase.TOC_CONTENT));
		history.saveHistory(page("a"));
		history.saveHistory(new HomeScreenHistoryPiece(""));
		history.saveHistory(new TocHistoryPiece(HistoryBase.TOC_CONTENT));
		history.saveHistory(page("b"));
		try {
			history.saveHistory(page("b"));
			fail("the page shown last is not added again");
		} catch (RepeatedEntryException expected) {
		}

		assertEquals("b", previousPage());
		assertEquals(HistoryBase.TOC_CONTENT, history.previous().getType());
		assertEquals("", ((HomeScreenHistoryPiece) history.previous()).getPosItemName());
		assertEquals("a", previousPage());
		try {
			history.previous();
			fail("the earlier home and TOC entries were removed");
		} catch (FirstElementReachedException expected) {
		}
	}

	@Test
	public void theListKeeps31PiecesAndEachEndEndsTheSteps() throws Exception {
		try {
			history.previous();
			fail("nothing saved yet");
		} catch (EmptyHistoryException expected) {
		}
		// Thirty-two distinct pages go in, p0 to p31. Only 31 are kept, so p0 is dropped.
		for (int i = 0; i < 32; i++) {
			history.saveHistory(page("p" + i));
		}
		// The first previous() returns the newest page, p31, and the walk goes down to p1. One
		// more step then hits the first end.
		for (int i = 31; i >= 1; i--) {
			assertEquals("p" + i, previousPage());
		}
		try {
			history.previous();
			fail("p0 was dropped to keep 31");
		} catch (FirstElementReachedException expected) {
		}
		// From p1, next() returns p2, and 29 more calls reach p31. The call after that hits the
		// last end.
		assertEquals("p2", ((ContentViewHistoryPiece) history.next()).getHtmlPage());
		for (int i = 3; i <= 31; i++) {
			history.next();
		}
		try {
			history.next();
			fail("p31 is the newest");
		} catch (LastElementReachedException expected) {
		}
	}

	@Test
	public void aPdfPageShownAgainFromBackKeepsItsPdfView() throws Exception {
		// a is saved with the pdf view set, then a TOC. Two steps back land on a. Saving a with
		// the pdf view again is refused instead of copying a to the end. Stepping back and forward
		// afterwards must still return the stored a with its pdf flag.
		ContentViewHistoryPiece pdf = page("a");
		pdf.setPdfVisible(true);
		history.saveHistory(pdf);
		history.saveHistory(new TocHistoryPiece(HistoryBase.TOC_CONTENT));
		history.previous();
		history.previous();
		ContentViewHistoryPiece again = page("a");
		again.setPdfVisible(true);
		try {
			history.saveHistory(again);
			fail("the page shown is copied to the end instead");
		} catch (RepeatedEntryException expected) {
		}

		assertEquals(HistoryBase.TOC_CONTENT, history.previous().getType());
		assertTrue(((ContentViewHistoryPiece) history.next()).isPdfVisible());
	}

	@Test
	public void searchesWithAndWithoutATermAreKeptApart() throws Exception {
		// The index search without a term and the one with "x" are saved with a page between them.
		// Both stay, and the first keeps its null tag, so the two searches of one type are not
		// merged.
		history.saveHistory(new SearchHistoryPiece(HistoryBase.SEARCH_INDEX));
		history.saveHistory(page("p"));
		SearchHistoryPiece search = new SearchHistoryPiece(HistoryBase.SEARCH_INDEX);
		search.setSearchTag("x");
		history.saveHistory(search);

		assertEquals("x", ((SearchHistoryPiece) history.previous()).getSearchTag());
		assertEquals("p", previousPage());
		assertNull(((SearchHistoryPiece) history.previous()).getSearchTag());
	}

	@Test
	public void onAFullListAPageShownAgainFromBackKeepsItsPlace() throws Exception {
		// Thirty pages and a TOC fill all 31 places. Two steps back land on p29. Saving p29 there
		// is refused and drops nothing, so p28 still comes before it.
		for (int i = 0; i < 30; i++) {
			history.saveHistory(page("p" + i));
		}
		history.saveHistory(new TocHistoryPiece(HistoryBase.TOC_CONTENT));
		history.previous();
		history.previous();
		try {
			history.saveHistory(page("p29"));
			fail("the page shown is not added again");
		} catch (RepeatedEntryException expected) {
		}

		assertEquals("p28", previousPage());
	}

	@Test
	public void aNewTocSavedWhileBackOnTheOldOneReplacesIt() throws Exception {
		// The saves are A, TOC and a, and two steps back land on the TOC. A new TOC saved there
		// replaces the old one. Walking back now gives TOC, a, A and then the first end, so no TOC
		// remains between A and a.
		history.saveHistory(new HomeScreenHistoryPiece("A"));
		history.saveHistory(new TocHistoryPiece(HistoryBase.TOC_CONTENT));
		history.saveHistory(page("a"));
		history.previous();
		history.previous();
		history.saveHistory(new TocHistoryPiece(HistoryBase.TOC_CONTENT));

		assertEquals(HistoryBase.TOC_CONTENT, history.previous().getType());
		assertEquals("a", previousPage());
		assertEquals("A", ((HomeScreenHistoryPiece) history.previous()).getPosItemName());
		try {
			history.previous();
			fail("the old TOC is gone");
		} catch (FirstElementReachedException expected) {
		}
	}
}
