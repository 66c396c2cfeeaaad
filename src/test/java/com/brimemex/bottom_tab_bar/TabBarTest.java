/*
 * Robolectric test that starts a stub server and a fresh process, reaches the home screen and
 * checks the bottom bar: tab ids in order, each icon against its PNG, the back icon switching from
 * back_d to back after one navigation while next stays next_d, and each tab opening the expected
 * fragment with its heading.
 */
package com.brimemex.bottom_tab_bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar: one tab per bottomBar.tabBarProfile entry, each opening its view. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	private MainActivity activity;
	private ViewGroup bar;

	/**
	 * icon and image give values of the same kind, so a tab's shown icon can be asserted equal to
	 * a PNG under EN/Image/BottomBar.
	 */
	private int icon(int tab) {
		return HomeSupport.shownColour((ImageView) bar.findViewById(tab).findViewById(R.id.tab_image));
	}

	private int image(String name) {
		return HomeSupport.fileColour(activity, "EN/Image/BottomBar/" + name + ".png");
	}

	/**
	 * Joins the shown fragment's class name with the first text line of the top container, e.g.
	 * "Search: Search", so one string checks both the view and its heading.
	 */
	private String tap(int tab) {
		AppDriver.click(bar.findViewById(tab));
		return HomeSupport.shownFragment(activity).getClass().getSimpleName() + ": "
				+ AppDriver.texts(activity.findViewById(R.id.frameTopContainer)).split("\n")[0];
	}

	@Test
	public void eachTabShowsItsIconAndOpensItsViewAndTheHistoryTabsFollowTheHistory() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		ReadingSupport.sleep(1200); // the bar reports itself built after a second (on a thread)
		AppDriver.idle();
		bar = (ViewGroup) activity.findViewById(R.id.rowTabbar);
		// Ids in bar order; images[i] names the icon of tabs[i], so both arrays must keep the same
		// length and order.
		int[] tabs = { 0, 1, 2, 30, 31, 6, 101, 102 };
		String[] images = { "home", "toc", "search", "notes", "bookmarks", "info", "back_d", "next_d" };
		assertEquals(tabs.length, bar.getChildCount());
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], bar.getChildAt(i).getId());
			// The image name is the assertion message, so a failure names the tab.
			assertEquals(images[i], image(images[i]), icon(tabs[i]));
		}

		assertEquals("TocLoader: Table of Contents", tap(Constants.VIEWID_TOC));
		// Confirms the TOC lists real entries, not just its title.
		assertNotNull(AppDriver.findText(activity.findViewById(R.id.frameTopContainer), "Acute appendicitis"));
		assertEquals(image("back"), icon(TabbarManager.BUTTON_BACK)); // home is in the history now
		assertEquals(image("next_d"), icon(TabbarManager.BUTTON_NEXT));
		assertEquals("Search: Search", tap(Constants.VIEWID_SEARCH));
		assertEquals("NotesBookmarksExpandListView: Notes", tap(Constants.VIEWID_NOTE));
		assertEquals("NotesBookmarksExpandListView: Bookmarks", tap(Constants.VIEWID_BOOKMARK));
		assertEquals("InfoScreen: Information", tap(Constants.VIEWID_INFOVIEW));
		assertEquals("HomeMainClass: General Surgery", tap(Constants.VIEWID_HOME));
	}
}
