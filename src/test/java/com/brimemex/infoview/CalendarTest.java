/*
 * Robolectric tests open the congress calendar through MainActivity, either against a stub server
 * started before each test or offline from a calendar file written straight into storage.
 * openCalendar loads the view and waits for a row, so every test reads the list only after loading
 * has filled it. The online test checks the request sequence: a caretaker call carrying the stored
 * counter, then the calendar file only when the caretaker reports something new. The offline tests
 * build events with the event helper and check month grouping and link handling without any server
 * request.
 */
package com.brimemex.infoview;

import static com.brimemex.testsupport.ServerToolsSupport.dataRows;
import static com.brimemex.testsupport.ServerToolsSupport.requests;
import static com.brimemex.testsupport.ServerToolsSupport.rowTexts;
import static com.brimemex.testsupport.ServerToolsSupport.store;
import static com.brimemex.testsupport.ServerToolsSupport.stored;
import static com.brimemex.testsupport.ServerToolsSupport.topFragment;
import static com.brimemex.testsupport.ServerToolsSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.ServerToolsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The congress calendar (view 11), fetched through the caretaker call and the calendar file. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Before
	public void server() throws Exception {
		// The tests never clear the recorded requests; they take a count before acting and look
		// only at requests made after it.
		StubServer.start();
	}

	private static ListView openCalendar(MainActivity activity) {
		activity.onLoadFragment(Constants.VIEWID_CALENDER);
		// Loading is asynchronous; the wait lets the fragment put its layout in place before
		// listCal is looked up.
		AppDriver.waitFor(500);
		ListView list = (ListView) activity.findViewById(R.id.listCal);
		waitForRows(list, 1);
		return list;
	}

	@Test
	public void calendarFromTheServer() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		// requests(since, path) skips everything recorded before this count, so calls made while
		// reaching home do not count.
		int since = StubServer.requests().size();
		ListView list = openCalendar(activity);

		assertTrue(topFragment(activity) instanceof CalendarFragment);
		// The first caretaker call sends counter 0 because no counter has been stored yet.
		assertEquals("counter=0", requests(since, "/calendar/caretaker").get(0).query);
		assertTrue(requests(since, "/calendar/calendar.json").size() > 0);
		assertTrue(stored("calendar.json").isFile());
		assertEquals(7, dataRows(list));
		// scrolled to the first event not yet over, under its month's header; the next event of
		// that month has no header of its own
		assertEquals(4, list.getFirstVisiblePosition());
		// Row texts are the row's visible texts joined by |; the first row starts with the month
		// header fields, the second row of the same month does not.
		assertEquals("April|2040|11|09:00|13|Apr|17:00|Annual congress 2040|Annual congress of the association."
				+ "|Dresden|www.association.example/congress", rowTexts(list).get(0));
		assertEquals("25|10:00|25|Apr|16:00|Trauma surgery symposium|Symposium on damage control surgery.|Cologne",
				rowTexts(list).get(1));

		AppDriver.click(AppDriver.findText(list, "www.association.example/congress"));
		AppDriver.clickInDialog("Yes");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.association.example/congress", browser.getDataString());

		since = StubServer.requests().size();
		AppDriver.click(activity.findViewById(R.id.imgCalRefresh));
		waitForRows(list, 1);
		// the server's counter (3) was stored: the caretaker finds nothing new
		assertEquals("counter=3", requests(since, "/calendar/caretaker").get(0).query);
		assertEquals(0, requests(since, "/calendar/calendar.json").size());
		assertEquals(7, dataRows(list));
	}

	@Test
	public void offlineTheStoredCalendarIsShownByMonth() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		// Three events in two months under the All_News key, written last to first, so the
		// assertions show the view reorders them itself.
		store(stored("calendar.json"), "{\"All_News\":["
				+ event("3", "20410302", "20410305", "Third") + "," + event("2", "20410107", "20410108", "Second") + ","
				+ event("1", "20410105", "20410105", "First") + "]}");
		// Going offline makes openCalendar depend on the stored file, which the zero request count
		// below confirms.
		ServerToolsSupport.offline(activity);
		int since = StubServer.requests().size();
		ListView list = openCalendar(activity);

		// read last to first; a month header opens each new month
		assertEquals(0, StubServer.requests().size() - since);
		assertEquals(Arrays.asList("January|2041|05|08:00|05|Jan|10:00|First|c|p", "07|08:00|08|Jan|10:00|Second|c|p"),
				rowTexts(list).subList(0, 2));
		list.setSelection(2); // scrolls the last row into view, at the bottom
		AppDriver.waitFor(200);
		// After the scroll the last visible child is the March event, which opens a new month and
		// so carries its own header.
		assertEquals("March|2041|02|08:00|05|Mar|10:00|Third|c|p", rowTexts(list).get(list.getChildCount() - 1));
	}

	@Test
	public void aLinkWithoutWwwOpensInTheBrowser() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		store(stored("calendar.json"), "{\"All_News\":[" + event("1", "20410105", "20410105", "First")
				.replace("\"website\":\"\"", "\"website\":\"https://association.example/congress\"") + "]}");
		ServerToolsSupport.offline(activity);
		ListView list = openCalendar(activity);

		AppDriver.click(AppDriver.findText(list, "https://association.example/congress"));
		AppDriver.clickInDialog("Yes");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The https scheme shown in the row becomes http in the started intent; the scheme is
		// replaced, not kept.
		assertEquals("http://association.example/congress", browser.getDataString());
	}

	/**
	 * Every event has the same times 08:00 and 10:00, content c and place p, which is why the
	 * expected rows end in 08:00 … 10:00|title|c|p; start and end are eight-digit days, and the
	 * row shows their day numbers and the month.
	 */
	private static String event(String id, String start, String end, String title) {
		return "{\"id\":\"" + id + "\",\"start_date\":\"" + start + "\",\"end_date\":\"" + end + "\",\"start_time\":\"08:00\","
				+ "\"end_time\":\"10:00\",\"title\":\"" + title + "\",\"place\":\"p\",\"content\":\"c\",\"website\":\"\"}";
	}
}
