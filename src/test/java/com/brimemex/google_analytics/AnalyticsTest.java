/*
 * Opens screens by tapping tab-bar buttons and by loading the settings fragment. It compares the
 * screen hits EasyTracker records before and after the analytics switch in Settings is turned off,
 * and again after it is turned back on. screensSince turns each hit after a saved count into its
 * screen name and tracking id, so each check sees only the hits its own taps caused.
 */
package com.brimemex.google_analytics;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.ServerToolsSupport;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics: screens opened go to the tracker while tracking is on (by default), not after the Settings switch. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private static void tapTab(MainActivity activity, int id) {
		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(id));
	}

	/** The screen names of the hits sent since the given count, with the tracking id of the last. */
	private static List<String> screensSince(int since) {
		List<String> screens = new ArrayList<String>();
		// Copied before slicing, so the sublist is taken from a list that later hits cannot
		// change.
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>(EasyTracker.sentHits());
		for (Map<String, String> hit : hits.subList(since, hits.size())) {
			// Each hit map holds the screen name under &cd and the tracking id under &tid.
			screens.add(hit.get("&cd") + "@" + hit.get("&tid"));
		}
		return screens;
	}

	@Test
	public void screensAreSentOnlyWhileTrackingIsOn() {
		MainActivity activity = ServerToolsSupport.home();
		int since = EasyTracker.sentHits().size();
		tapTab(activity, Constants.VIEWID_INFOVIEW);
		activity.onLoadFragment(Constants.VIEWID_SETTING); // the settings tile
		// Lets the settings fragment finish loading, so its hit has been sent before the check.
		AppDriver.waitFor(500);
		assertEquals(List.of("Information@UA-00000000-1", "Settings@UA-00000000-1"), screensSince(since));

		View tracking = activity.findViewById(R.id.togglebtnGAnalytics);
		AppDriver.click(tracking); // "Do not send anonymous usage data"
		since = EasyTracker.sentHits().size();
		tapTab(activity, Constants.VIEWID_HOME);
		tapTab(activity, Constants.VIEWID_INFOVIEW);
		// Empty: once tracking is off, neither tab sends a hit.
		assertEquals(List.of(), screensSince(since));

		activity.onLoadFragment(Constants.VIEWID_SETTING);
		AppDriver.waitFor(500);
		// A second click turns tracking back on, so only the home tab opened after it is recorded.
		AppDriver.click(activity.findViewById(R.id.togglebtnGAnalytics));
		since = EasyTracker.sentHits().size();
		tapTab(activity, Constants.VIEWID_HOME);
		assertEquals(List.of("Home@UA-00000000-1"), screensSince(since));
	}
}
