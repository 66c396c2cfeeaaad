/*
 * Exercises the Get more guidelines screen, opened from the home bar. The flow runs from the grid
 * of guidelines not yet on the device, through choosing one and the download activity started for
 * result, to the unpack into the files folder and the restart that adds the new tile. Each test
 * starts at home with two guidelines installed, so guideline 3 is the only one on offer. One test
 * marks guideline 1 as not downloaded, to get a second offer whose zip the server lacks. Other
 * tests cover a switch to German, and a download tried without a choice or without a network.
 */
package com.brimemex.get_more_association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.LanguageSupport;
import com.brimemex.testsupport.ReadingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.util.Arrays;

/** Get more guidelines (view 5): choose, download, unpack, record, restart with the new tile, in English and German. */
@RunWith(RobolectricTestRunner.class)
public class GetMoreGuidelinesTest {

	private MainActivity activity;

	@Before
	public void startToHome() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
		activity = DownloadSupport.startToHome();
	}

	/**
	 * Checks the bar's label and icon before opening it, then returns the grid of offered
	 * guidelines.
	 */
	private GridView openGetMore() {
		View bar = activity.findViewById(R.id.llGetMoreGL);
		assertNotNull(AppDriver.findText(bar, "Get more guidelines"));
		assertNotNull(((ImageView) bar.findViewById(R.id.imgGetMoreGL)).getDrawable());
		AppDriver.click(bar);
		assertEquals("Get more guidelines", ((TextView) activity.findViewById(R.id.txtGetMoreTitle)).getText());
		return (GridView) activity.findViewById(R.id.availableGLGrid);
	}

	/**
	 * A GridView only has children for its visible rows, so the adapter position minus the first
	 * visible position gives the child index; at the top, position 0 is child 0.
	 */
	private static View item(GridView grid, int position) {
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	@Test
	public void chosenGuidelineIsDownloadedAndItsTileAndPagesShowAfterTheRestart() throws Exception {
		GridView grid = openGetMore();
		assertEquals(1, grid.getCount()); // guideline 3, the one not downloaded
		ImageView icon = (ImageView) item(grid, 0).findViewById(R.id.imgGridItemImage);
		// The offered icon shows the colour of the GL3 icon file in the unpacked package.
		assertEquals(HomeSupport.fileColour(activity, "EN/Image/GLIconImages/GL3/hdpi/guideline_icon.png"),
				HomeSupport.shownColour(icon));
		assertFalse(item(grid, 0).findViewById(R.id.imgSelGL).isShown());

		grid.performItemClick(item(grid, 0), 0, 0);
		AppDriver.waitFor(500);
		// The tap selects the item, and since every item is now selected, the select-all button
		// reads Deselect all.
		assertTrue(item(grid, 0).findViewById(R.id.imgSelGL).isShown());
		assertEquals("Deselect all", ((TextView) activity.findViewById(R.id.btnSelectAll)).getText());

		AppDriver.click(activity.findViewById(R.id.btnDownload));
		Activity downloader = DownloadSupport.runStartedForResult(activity, 30000);
		String shown = AppDriver.texts(downloader.getWindow().getDecorView());
		// The shown text is passed as the message, so a failure reports what the downloader
		// displayed.
		assertTrue(shown, shown.contains("Inguinal hernia") && shown.contains("Data downloaded") && shown.contains("100%"));
		assertTrue(DownloadSupport.requested().contains("/appsdata/Modular+Apps/GLMoreTest/guidelines/3.zip"));
		assertTrue(new File(activity.getFilesDir(), "EN/Html/GL3/hrn_1.1.0.0.html").isFile());

		// recorded as downloaded, the home layout rebuilt in guideline order, then a restart
		AppDriver.waitFor(2000);
		// The app restarts itself with a MAIN intent for MainActivity, which the test then starts
		// by hand through restartToHome.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, restart.getAction());
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		MainActivity again = DownloadSupport.restartToHome();
		// The tiles follow guideline order, with the new one last.
		assertEquals(Arrays.asList("FOLDER_GL_1", "FOLDER_GL_2", "FOLDER_GL_3"),
				HomeSupport.tiles(HomeSupport.homeGrid(again)));
		assertFalse(again.findViewById(R.id.txtNewGLCnt).isShown()); // nothing more to get

		HomeSupport.tap(HomeSupport.homeGrid(again), "FOLDER_GL_3");
		ReadingSupport.waitForSplashToClose(again);
		// The new guideline opens on its own table of contents from the unpacked GL3 files.
		assertEquals(Arrays.asList("Diagnosis", "Repair", "References"), ReadingSupport.tocRows(again));
		ReadingSupport.tapRow(again, "Diagnosis");
		ReadingSupport.tapRow(again, "Clinical examination");
		assertEquals(ReadingSupport.pageUrl(again, "GL3/hrn_1.1.0.0.html"),
				shadowOf(ReadingSupport.shownWebView(again)).getLastLoadedUrl());
	}

	@Test
	public void afterAChangeToGermanTheGuidelineOpensItsGermanPages() throws Exception {
		new AppInfoManager(activity).setDocCheckVarified(true);
		LanguageSupport.openSettings(activity);
		// Index 1 is German; the app then offers to delete the files of the other language, which
		// the test declines with Nein.
		LanguageSupport.choose(activity, 1);
		assertNotNull(DownloadSupport.waitForDialog(LanguageSupport.DELETE_OFFER, 3000));
		AppDriver.clickInDialog("Nein");
		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(Constants.VIEWID_HOME)); // home
		AppDriver.click(activity.findViewById(R.id.llGetMoreGL));
		GridView grid = (GridView) activity.findViewById(R.id.availableGLGrid);
		grid.performItemClick(item(grid, 0), 0, 0);
		AppDriver.click(activity.findViewById(R.id.btnDownload));
		DownloadSupport.runStartedForResult(activity, 30000);
		AppDriver.waitFor(2000);

		MainActivity again = HomeSupport.restart(); // the content update on the server is English only
		HomeSupport.tap(HomeSupport.homeGrid(again), "FOLDER_GL_3");
		ReadingSupport.waitForSplashToClose(again);
		ReadingSupport.tapRow(again, "Diagnostik");
		ReadingSupport.tapRow(again, "Klinische Untersuchung");
		String page = ReadingSupport.lastUrl(ReadingSupport.shownWebView(again));
		// The page is the English path with /EN/ replaced by /DE/, and the file exists, so the
		// German zip was downloaded and unpacked.
		assertEquals(ReadingSupport.pageUrl(again, "GL3/hrn_1.1.0.0.html").replace("/EN/", "/DE/"), page);
		assertTrue(new File(URI.create(page)).isFile());
	}

	@Test
	public void withoutAChoiceOrAConnectionNothingIsDownloaded() {
		GridView grid = openGetMore();
		// Nothing is selected yet, so a dialog asks for a guideline instead of starting a
		// download.
		AppDriver.click(activity.findViewById(R.id.btnDownload));
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(), "select guideline"));
		AppDriver.clickInDialog("OK");

		AppDriver.click(activity.findViewById(R.id.btnSelectAll));
		assertTrue(item(grid, 0).findViewById(R.id.imgSelGL).isShown());
		// With no active network info, the app sees no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppDriver.click(activity.findViewById(R.id.btnDownload));
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(),
				"Please connect to the internet and try again."));
		// No activity was started for result, so no download began.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void aServerErrorShowsTheDialogForItsCode() throws Exception {
		// guideline 1 taken off the device (as a content update does); the server has no 1.zip
		new DataBaseHandler(activity).updateGuideline("0", 0);
		GridView grid = openGetMore();
		// With guideline 1 no longer recorded as downloaded, two items are offered, and item 0 is
		// guideline 1.
		assertEquals(2, grid.getCount());
		grid.performItemClick(item(grid, 0), 0, 0);
		AppDriver.click(activity.findViewById(R.id.btnDownload));
		DownloadSupport.runStartedForResult(activity, 30000);
		assertTrue(DownloadSupport.requested().contains("/appsdata/Modular+Apps/GLMoreTest/guidelines/1.zip"));
		// HTTP 404: the downloader's code 84, which the app shows as the connection time-out text
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(),
				com.brimemex.appbehavior.Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg()));
	}
}
