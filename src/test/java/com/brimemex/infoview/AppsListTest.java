/*
 * Opens the publisher's apps list through onLoadFragment(VIEWID_BBITOOL), waits until the list
 * file fetched from StubServer is shown, and checks its groups and the flags on expanded rows. It
 * then checks the three outcomes of tapping an app. An app registered as installed is launched,
 * one not installed opens its market page, and offline an alert appears. In between it goes home
 * and presses the back tab to check that the list returns from history with its group still
 * expanded.
 */
package com.brimemex.infoview;

import static com.brimemex.testsupport.ServerToolsSupport.requests;
import static com.brimemex.testsupport.ServerToolsSupport.rowTexts;
import static com.brimemex.testsupport.ServerToolsSupport.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.bottom_tab_bar.TabbarManager;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.ServerToolsSupport;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The publisher's apps list (view 12), downloaded and shown in groups. */
@RunWith(RobolectricTestRunner.class)
public class AppsListTest {

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	private static ExpandableListView openApps(MainActivity activity) {
		activity.onLoadFragment(Constants.VIEWID_BBITOOL);
		AppDriver.waitFor(500);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandblelistTools);
		// Polls every 500 ms, up to 60 times or about 30 s, until the list has an adapter, meaning
		// the groups are built. If none appears, the later row checks fail.
		for (int i = 0; i < 60 && list.getExpandableListAdapter() == null; i++) {
			AppDriver.waitFor(500);
		}
		AppDriver.waitFor(200);
		return list;
	}

	private static void tapRow(ExpandableListView list, String text) {
		// Only rows now laid out are searched. The list position is the first visible position
		// plus the child index, which is what performItemClick expects.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppDriver.findText(row, text) != null) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				AppDriver.waitFor(500);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void tapTab(MainActivity activity, int id) {
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.rowTabbar);
		// Only direct children of rowTabbar are matched by id. An unknown id fails with an
		// AssertionError instead of doing nothing.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getId() == id) {
				AppDriver.click(tabs.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no tab " + id);
	}

	private static void install(MainActivity activity, String pkg) {
		// Adds a launcher entry for the package to Robolectric's package manager, so this app's
		// row later starts its activity instead of the market page.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = pkg;
		app.activityInfo.name = pkg + ".Start";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
	}

	private static int flag(View row) {
		// The flag is identified by the resource id its drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.imgCountryIcon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void appsListLaunchesStorePageOrAlert() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		install(activity, "com.example.pocketcards.trauma");
		// The request count taken before opening means only the fetches of this run are counted.
		// Exactly one fetch of the list file is expected, and it is also written to external
		// storage.
		int since = StubServer.requests().size();
		ExpandableListView list = openApps(activity);

		assertTrue(topFragment(activity) instanceof BbToolsManager);
		assertEquals(1, requests(since, "/apps-data/android_app_de_list.xml").size());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "android_app_de_list.xml").isFile());
		assertEquals(Arrays.asList("NEWS (2)", "Surgery (2)", "Internal medicine (3)"), rowTexts(list));

		tapRow(list, "Surgery (2)");
		assertEquals(Arrays.asList("NEWS (2)", "Surgery (2)", "Trauma Surgery Pocketcards", "Viszeralchirurgie Pocketcards",
				"Internal medicine (3)"), rowTexts(list));
		// Children 2 and 3 are the two apps under the expanded Surgery group, shown with different
		// flags.
		assertEquals(R.drawable.united_states_of_america_usa, flag(list.getChildAt(2)));
		assertEquals(R.drawable.germany, flag(list.getChildAt(3)));

		tapRow(list, "Trauma Surgery Pocketcards");
		assertEquals("com.example.pocketcards.trauma", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		tapRow(list, "Viszeralchirurgie Pocketcards");
		assertEquals("market://details?id=com.example.pocketcards.viszeral",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// the expanded group comes back with the list from history
		tapTab(activity, Constants.VIEWID_HOME);
		// Home and then the back tab bring the apps screen back from history, with group 1,
		// Surgery, still expanded.
		tapTab(activity, TabbarManager.BUTTON_BACK);
		list = openAppsShown(activity);
		assertTrue(topFragment(activity) instanceof BbToolsManager);
		assertTrue(list.isGroupExpanded(1));

		// Offline, tapping the app that is not installed shows a dialog starting "No internet
		// connection." instead of the market page.
		ServerToolsSupport.offline(activity);
		tapRow(list, "Viszeralchirurgie Pocketcards");
		assertTrue(AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).startsWith("No internet connection."));
	}

	private static ExpandableListView openAppsShown(MainActivity activity) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandblelistTools);
		// The list view is looked up again on every poll, because it may not exist yet right after
		// the back tab.
		for (int i = 0; i < 60 && (list == null || list.getExpandableListAdapter() == null); i++) {
			AppDriver.waitFor(500);
			list = (ExpandableListView) activity.findViewById(R.id.expandblelistTools);
		}
		AppDriver.waitFor(200);
		return list;
	}
}
