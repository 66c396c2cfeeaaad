/*
 * A Robolectric test of one news item's lifecycle against the stub server. It opens the news list,
 * opens the first item, swipes to the next one, and bookmarks, notes and deletes that item through
 * its page icons, checking each step by item id in NewsDataBaseHandler. It then goes back to the
 * list to check the row count, the order and the cleared "new" mark. It finally taps delete more
 * times than items remain while an item page is open.
 */
package com.brimemex.news_manager;

import static com.brimemex.testsupport.ServerToolsSupport.dataRows;
import static com.brimemex.testsupport.ServerToolsSupport.findIn;
import static com.brimemex.testsupport.ServerToolsSupport.rowTexts;
import static com.brimemex.testsupport.ServerToolsSupport.topFragment;
import static com.brimemex.testsupport.ServerToolsSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** A news item opened from the list, swiped, bookmarked, noted and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {

	/**
	 * The news list loads from the stub server, so the server must be running before the app
	 * starts.
	 */
	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void openSwipeBookmarkNoteAndDelete() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		activity.onLoadFragment(Constants.VIEWID_NEWSTOOL);
		AppDriver.waitFor(500);
		ListView list = (ListView) activity.findViewById(R.id.listviewNewsTools);
		// The list fills asynchronously; the test waits for at least one row before tapping the
		// first child.
		waitForRows(list, 1);

		// Opening the first row shows the content view with that item's title in the shared
		// header.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppDriver.waitFor(500);
		assertTrue(topFragment(activity) instanceof NewsContentView);
		TextView header = (TextView) activity.findViewById(R.id.txtnewsHeader);
		assertEquals("Updated guideline on acute appendicitis", header.getText().toString());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerNews);
		pager.setCurrentItem(1); // a swipe to the next item
		AppDriver.waitFor(500);
		assertEquals("Annual congress: registration open", header.getText().toString());

		// A separate handler over the app's news database reads back what the icons stored; "112"
		// is the id of the item shown after the swipe.
		NewsDataBaseHandler db = new NewsDataBaseHandler(activity);
		// The ViewPager keeps neighbouring pages built, so the icons are looked up inside the page
		// whose title matches rather than across the whole activity.
		View page = findIn(pager, R.id.newsTitle, "Annual congress: registration open");
		AppDriver.click(page.findViewById(R.id.imgNewsToolBookmark));
		assertTrue(db.isNewsToolBookMarked("112"));

		// The note icon shows the note frame, and the saved text comes back from isNewsToolNoted
		// as the note itself.
		AppDriver.click(page.findViewById(R.id.imgNewsToolNote));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoteFrame_news).getVisibility());
		((EditText) activity.findViewById(R.id.edittextNotes_news)).setText("Book before July");
		AppDriver.click(activity.findViewById(R.id.btnSaveNote_news));
		assertEquals("Book before July", db.isNewsToolNoted("112"));

		// Deleting the shown item moves the pager to another item, and the header follows it.
		AppDriver.click(activity.findViewById(R.id.imgNewsToolDelete));
		assertTrue(db.isNewsToolDeleted("112"));
		assertEquals("New pocket card: perioperative antibiotic prophylaxis", header.getText().toString());

		AppDriver.click(activity.findViewById(R.id.imgNewsMainBack));
		assertTrue(topFragment(activity) instanceof NewsFragment);
		// Back rebuilds the list fragment, so the list is fetched again and waited for.
		list = (ListView) activity.findViewById(R.id.listviewNewsTools);
		waitForRows(list, 1);
		// Scrolling to the top makes child 0 the first item, so the row checks start from the top.
		list.setSelection(0);
		AppDriver.waitFor(200);
		// After one deletion ten data rows remain; rowTexts joins each row's date and title with
		// "|".
		assertEquals(10, dataRows(list));
		assertEquals("12.06.2025|Updated guideline on acute appendicitis", rowTexts(list).get(0));
		assertEquals("21.05.2025|New pocket card: perioperative antibiotic prophylaxis", rowTexts(list).get(1));
		// visited items lose their "new" mark
		assertFalse(list.getChildAt(0).findViewById(R.id.imgNewIcon).getVisibility() == View.VISIBLE);

		// every item deleted, then delete tapped once more on the page still shown
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppDriver.waitFor(500);
		// Fifteen taps are more than the remaining items, so the later taps land when nothing is
		// left to delete; the check is that item "113" ended deleted and no tap threw.
		for (int i = 0; i < 15; i++) {
			activity.findViewById(R.id.imgNewsToolDelete).performClick();
		}
		assertTrue(db.isNewsToolDeleted("113"));
	}
}
