/*
 * Opens the news list from its info tile and checks how the list is filled. A SOAP status call to
 * NewsService sends the stored user counter, and news.json is downloaded and stored only when the
 * server reports changes. Otherwise, or when offline, the stored file is read. The list shows ten
 * rows with a footer that loads more, plus buttons to jump to the top, refresh and go back; the
 * back step is checked in MainActivity's history. Tests count stub server requests from a mark
 * taken before each action.
 */
package com.brimemex.news_manager;

import static com.brimemex.testsupport.ServerToolsSupport.dataRows;
import static com.brimemex.testsupport.ServerToolsSupport.requests;
import static com.brimemex.testsupport.ServerToolsSupport.rowTexts;
import static com.brimemex.testsupport.ServerToolsSupport.store;
import static com.brimemex.testsupport.ServerToolsSupport.stored;
import static com.brimemex.testsupport.ServerToolsSupport.topFragment;
import static com.brimemex.testsupport.ServerToolsSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.HistoryManager;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.InfoSupport;
import com.brimemex.testsupport.ServerToolsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The news list (view 8), fetched through the SOAP status call and the news file. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Taps the news tile on the info grid and waits for the first row, so callers always get a
	 * filled list.
	 */
	private static ListView openNews(MainActivity activity) {
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_NEWSTOOL);
		ListView list = (ListView) activity.findViewById(R.id.listviewNewsTools);
		waitForRows(list, 1);
		return list;
	}

	@Test
	public void newsListFromTheServer() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		int since = StubServer.requests().size();
		ListView list = openNews(activity);

		assertTrue(topFragment(activity) instanceof NewsFragment);
		// A first visit sends counter 0, and the file is fetched once and written to storage.
		assertTrue(requests(since, "/news/NewsService").get(0).body.contains("<user_counter>0</user_counter>"));
		assertEquals(1, requests(since, "/news/news.json").size());
		assertTrue(stored("news.json").isFile());
		assertEquals(10, dataRows(list));
		assertEquals("12.06.2025|Updated guideline on acute appendicitis", rowTexts(list).get(0));
		// Items not yet visited show the new icon.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgNewIcon).getVisibility());

		list.setSelection(list.getCount() - 1); // scrolls down to the footer
		AppDriver.waitFor(200);
		// The footer adds the remaining three items, 13 in all, then disappears, while the list
		// stays scrolled down.
		AppDriver.click(AppDriver.findText(list, "Load more news"));
		assertEquals(13, dataRows(list));
		assertNull(AppDriver.findText(list, "Load more news"));
		assertTrue(list.getFirstVisiblePosition() > 0);

		// The top button scrolls back to position 0.
		AppDriver.click(activity.findViewById(R.id.imgNewsTop));
		assertEquals(0, list.getFirstVisiblePosition());

		since = StubServer.requests().size();
		AppDriver.click(activity.findViewById(R.id.imgNewsRefresh));
		waitForRows(list, 1);
		// the server's counter (7) was stored, so the second status call finds nothing new
		assertTrue(requests(since, "/news/NewsService").get(0).body.contains("<user_counter>7</user_counter>"));
		// No download follows, the stored file is read again, and the list is back to its first
		// ten rows.
		assertEquals(0, requests(since, "/news/news.json").size());
		assertEquals(10, dataRows(list));
		list.setSelection(list.getCount() - 1); // the refreshed list can load more again
		AppDriver.waitFor(200);
		assertNotNull(AppDriver.findText(list, "Load more news"));

		AppDriver.click(activity.findViewById(R.id.imgNewsToolsBack));
		assertTrue(topFragment(activity) instanceof com.brimemex.infoview.InfoScreen);
		// historyManager is a private field of MainActivity, so it is read by reflection; going to
		// the end and stepping back gives the entry made when news was opened from info.
		HistoryManager history = ReflectionHelpers.getField(activity, "historyManager");
		history.goToEnd();
		assertEquals(HistoryBase.INFO_VIEW_NEWS_TOOL, history.previous().getType());
	}

	@Test
	public void offlineTheStoredNewsAreShown() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		// Writes a one-item news file where the list looks for its stored copy.
		store(stored("news.json"), "{\"All_News\":[{\"id\":\"9\",\"date\":\"01.02.2024\","
				+ "\"header\":\"Stored news\",\"content\":\"<p>x</p>\",\"type\":\"1\"}]}");
		ServerToolsSupport.offline(activity);
		int since = StubServer.requests().size();
		ListView list = openNews(activity);

		assertEquals("01.02.2024|Stored news", rowTexts(list).get(0));
		assertEquals(1, dataRows(list));
		// Offline, no request at all is made, not even the status call, and the stored item is the
		// only row.
		assertEquals(0, StubServer.requests().size() - since);
	}

	@Test
	public void unchangedCounterReadsTheStoredFile() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		store(stored("news.json"), "{\"All_News\":[{\"id\":\"9\",\"date\":\"01.02.2024\","
				+ "\"header\":\"Stored news\",\"content\":\"<p>x</p>\",\"type\":\"1\"}]}");
		// Stores 7 as the news counter, the value the stub server's status answer reports, so the
		// status call finds no change.
		TemporaryDataManager data = new TemporaryDataManager(activity);
		data.connectDB();
		data.setInt("news_tool_changes_op_counter", 7);
		data.closeDB();
		int since = StubServer.requests().size();
		ListView list = openNews(activity);

		// The status call still goes out, but the file download is skipped and the stored item is
		// shown.
		assertEquals(1, requests(since, "/news/NewsService").size());
		assertEquals(0, requests(since, "/news/news.json").size());
		assertEquals("01.02.2024|Stored news", rowTexts(list).get(0));
	}
}
