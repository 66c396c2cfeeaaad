/*
 * Round-trips one history piece of every type through the database. One HistoryManager saves the
 * pieces and writes them with saveHistoryInDatabase, and a second, separate manager loads them.
 * The loaded list is rebuilt in saving order by walking previous() from the newest entry and
 * inserting each piece at the front. Comparing the types checks the order. Selected pieces are
 * then cast back to check that each type's own fields survived.
 */
package com.brimemex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** "history_data": every kind of piece is stored in one save (same millisecond) and read back. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseHandlerTest {

	/**
	 * Both managers get the same application context, which is how the second one finds what the
	 * first stored.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachPieceTypeIsStoredAndLoadedInItsOrderWithItsValues() throws Exception {
		// Twenty pieces are saved, below the 31 the history keeps, and no two in a row are the
		// same screen, so none is dropped or refused as a repeat.
		HistoryManager saved = new HistoryManager(context);
		saved.saveHistory(new HomeScreenHistoryPiece("FOLDER_GL_2"));
		// The four TOC positions get the distinct values 1, 2, 4 and 3, so a column swapped on
		// load would fail the later check.
		TocHistoryPiece toc = new TocHistoryPiece(HistoryBase.TOC_CONTENT);
		toc.setActiveGL(1);
		toc.setGrandPaPos(2);
		toc.setChildPos(4);
		toc.setWhichToc(3);
		saved.saveHistory(toc);
		SearchHistoryPiece search = new SearchHistoryPiece(HistoryBase.SEARCH_FULL_TEXT);
		search.setSearchTag("appendix");
		saved.saveHistory(search);
		NotesBookmarksHistoryPiece bookmarks = new NotesBookmarksHistoryPiece(HistoryBase.BOOKMARKS_CONTENT);
		bookmarks.setExpandedGLID(new ArrayList<String>(Arrays.asList("1", "2")));
		bookmarks.setIsDeleteMode(true);
		saved.saveHistory(bookmarks);
		// The info-view types, in the order they must come back. Only BBI_TOOLS gets expanded
		// items, and only MULTI_PAGE_IMPRESSUM gets a num tree.
		int[] infoTypes = { HistoryBase.INFO_VIEW, HistoryBase.INFO_VIEW_SETTING,
				HistoryBase.INFO_VIEW_IMPRESSUM, HistoryBase.INFO_VIEW_HOWTOUSE_TUTORIAL,
				HistoryBase.INFO_VIEW_SUPPORT, HistoryBase.INFO_VIEW_BBI_TOOLS,
				HistoryBase.INFO_VIEW_IMPRESSUM_TOC, HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM,
				HistoryBase.INFO_VIEW_HOWTOUSE, HistoryBase.INFO_VIEW_GLOSSAR, HistoryBase.INFO_VIEW_MEMBER,
				HistoryBase.INFO_VIEW_CALENDAR, HistoryBase.INFO_VIEW_NEWS_TOOL };
		for (int type : infoTypes) {
			InfoviewHistoryPiece info = new InfoviewHistoryPiece(type);
			if (type == HistoryBase.INFO_VIEW_BBI_TOOLS) {
				info.setExpandedItem(new ArrayList<Integer>(Arrays.asList(2, 5)));
			} else if (type == HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM) {
				info.setNumTree("1.2");
			}
			saved.saveHistory(info);
		}
		saved.saveHistory(new ProductPageHistoryPiece("product_1"));
		saved.saveHistory(new TocHistoryPiece(HistoryBase.TOC_TOOL));
		// The arguments are type, guideline 1, TOC 3, page name, request source 5 and search tag
		// "bile", as the final assertion reads them back.
		saved.saveHistory(new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_CONTENT, 1, 3, "chl_1.1.0.0", 5, "bile"));
		// The loaded manager below can only see what this call stored.
		saved.saveHistoryInDatabase();

		HistoryManager loaded = new HistoryManager(context);
		loaded.loadHistory();
		List<HistoryBase> pieces = new ArrayList<HistoryBase>();
		// previous() gives the newest piece first. Inserting each at index 0 turns the walk back
		// into saving order, and hasPrevious stops it at the oldest piece.
		while (loaded.hasPrevious()) {
			pieces.add(0, loaded.previous());
		}
		List<Integer> types = new ArrayList<Integer>();
		for (HistoryBase piece : pieces) {
			types.add(piece.getType());
		}
		assertEquals(Arrays.asList(HistoryBase.HOME_SCREEN, HistoryBase.TOC_CONTENT,
				HistoryBase.SEARCH_FULL_TEXT, HistoryBase.BOOKMARKS_CONTENT, HistoryBase.INFO_VIEW,
				HistoryBase.INFO_VIEW_SETTING, HistoryBase.INFO_VIEW_IMPRESSUM,
				HistoryBase.INFO_VIEW_HOWTOUSE_TUTORIAL, HistoryBase.INFO_VIEW_SUPPORT,
				HistoryBase.INFO_VIEW_BBI_TOOLS, HistoryBase.INFO_VIEW_IMPRESSUM_TOC,
				HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM, HistoryBase.INFO_VIEW_HOWTOUSE,
				HistoryBase.INFO_VIEW_GLOSSAR, HistoryBase.INFO_VIEW_MEMBER, HistoryBase.INFO_VIEW_CALENDAR,
				HistoryBase.INFO_VIEW_NEWS_TOOL, HistoryBase.PRODUCT_PAGE, HistoryBase.TOC_TOOL,
				HistoryBase.CONTENT_VIEW_CONTENT), types);

		// Indexes follow saving order. Home is 0, TOC 1, search 2 and bookmarks 3. The thirteen
		// info views take 4 to 16, which puts BBI_TOOLS at 9 and MULTI_PAGE_IMPRESSUM at 11. The
		// product page is 17, TOC_TOOL 18 and the content view 19.
		assertEquals("FOLDER_GL_2", ((HomeScreenHistoryPiece) pieces.get(0)).getPosItemName());
		TocHistoryPiece tocLoaded = (TocHistoryPiece) pieces.get(1);
		assertEquals(Arrays.asList(1, 2, 4, 3), Arrays.asList(tocLoaded.getActiveGL(), tocLoaded.getGrandPaPos(),
				tocLoaded.getChildPos(), tocLoaded.getWhichToc()));
		assertEquals("appendix", ((SearchHistoryPiece) pieces.get(2)).getSearchTag());
		NotesBookmarksHistoryPiece bookmarksLoaded = (NotesBookmarksHistoryPiece) pieces.get(3);
		assertEquals(Arrays.asList("1", "2"), bookmarksLoaded.getExpandedGLID());
		assertTrue(bookmarksLoaded.isIsDeleteMode());
		assertEquals(Arrays.asList(2, 5), ((InfoviewHistoryPiece) pieces.get(9)).getExpandedItem());
		assertEquals("1.2", ((InfoviewHistoryPiece) pieces.get(11)).getNumTree());
		assertEquals("product_1", ((ProductPageHistoryPiece) pieces.get(17)).getProductPage());
		ContentViewHistoryPiece page = (ContentViewHistoryPiece) pieces.get(19);
		// The numbers are turned into strings so all five values fit in one list comparison.
		assertEquals(Arrays.asList("1", "3", "chl_1.1.0.0", "5", "bile"), Arrays.asList(
				String.valueOf(page.getGuidelineNo()), String.valueOf(page.getWhichToc()), page.getHtmlPage(),
				String.valueOf(page.getRequestFrom()), page.getSearchTag()));
	}
}
