/*
 * Robolectric tests change the language in Settings against a stub server with mounted external
 * storage. A switch to a language already on the device offers to delete the previous one's data;
 * a switch to a language that is missing asks to download its package, which runStartedForResult
 * carries out. The failure test reaches four messages by breaking one condition at a time and
 * restoring it before the next: an unknown package link, no active network, removed storage and a
 * minimum size no storage can meet. failedDownload needs the current language to stay EN after
 * each failure.
 */
package com.brimemex.infoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.guideline_update.OnRequestDownloader;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.LanguageSupport;
import com.brimemex.testsupport.ReadingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URI;

/** Settings' language change: to a language on the device, back to one whose data was deleted, and failed downloads. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

	@Before
	public void server() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		// The storage-removal case in the last test relies on this call again to put storage back.
		DownloadSupport.mountStorage();
	}

	/** Home, with the German content open to this user (DocCheck done), then Settings. */
	private static MainActivity settingsOfVerifiedUser() {
		MainActivity activity = DownloadSupport.startToHome();
		new AppInfoManager(activity).setDocCheckVarified(true);
		LanguageSupport.openSettings(activity);
		return activity;
	}

	private static void assertGermanSettings(MainActivity activity) {
		assertTrue(HomeSupport.shownFragment(activity) instanceof SettingManager);
		String shown = AppDriver.texts(activity.findViewById(R.id.frameTopContainer));
		// The shown text is the failure message, so a failing check prints what the screen
		// displayed.
		assertTrue(shown, shown.contains("Einstellungen") && shown.contains("Schriftgr\u00f6\u00dfe"));
		assertEquals("Deutsch", LanguageSupport.chosen(activity));
		assertEquals("DE", new AppInfoManager(activity).getCurrentLanguage());
	}

	@Test
	public void aLanguageOnTheDeviceIsSwitchedToAndItsPagesOpen() throws Exception {
		MainActivity activity = settingsOfVerifiedUser();
		LanguageSupport.choose(activity, 1);
		assertNotNull(DownloadSupport.waitForDialog(LanguageSupport.DELETE_OFFER, 3000));
		// Nein keeps the English data, which the toc.json check below confirms.
		AppDriver.clickInDialog("Nein");
		assertGermanSettings(activity);
		assertTrue(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").isFile());

		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(Constants.VIEWID_HOME)); // home
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
		ReadingSupport.waitForSplashToClose(activity);
		ReadingSupport.tapRow(activity, "Index A-Z");
		String page = ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity));
		// The index page's URL is the English page path with /EN/ swapped for /DE/, and the file
		// exists on disk.
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_4.0.0.0.html").replace("/EN/", "/DE/"), page);
		assertTrue(new File(URI.create(page)).isFile());
	}

	@Test
	public void thePreviousLanguagesDataIsDeletedWhenAcceptedAndDownloadedFromItsLinkWhenChosenAgain() throws Exception {
		MainActivity activity = settingsOfVerifiedUser();
		LanguageSupport.choose(activity, 1);
		assertNotNull(DownloadSupport.waitForDialog(LanguageSupport.DELETE_OFFER, 3000));
		AppDriver.clickInDialog("Ja");
		assertGermanSettings(activity);
		// Ja removes the whole EN folder, so choosing English again needs a download.
		assertFalse(new File(activity.getFilesDir(), "EN").exists());

		LanguageSupport.choose(activity, 0);
		AppDriver.clickInDialog("Herunterladen");
		// Runs the download activity that the language choice started, waiting up to 30000 ms for
		// its result.
		DownloadSupport.runStartedForResult(activity, 30000);
		// The download uses the package link for EN from the language list.
		assertTrue(DownloadSupport.requested().contains("/apps-data/language/EN.zip"));
		assertEquals("EN", new AppInfoManager(activity).getCurrentLanguage());
		assertEquals("English", LanguageSupport.chosen(activity));
		assertTrue(AppDriver.texts(activity.findViewById(R.id.frameTopContainer)).startsWith("Settings\n"));
		assertTrue(new File(activity.getFilesDir(), "EN/BehavioralFile/BehavioralFile.json").isFile());
	}

	/** Asks for German, confirms the download; the message the app shows when the download fails. */
	private static String failedDownload(MainActivity activity) throws Exception {
		// English is chosen first and German second, so every call asks for German from the same
		// starting state.
		LanguageSupport.choose(activity, 0);
		LanguageSupport.choose(activity, 1);
		AppDriver.clickInDialog("Download");
		DownloadSupport.runStartedForResult(activity, 30000);
		String shown = AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView());
		AppDriver.clickInDialog("Ok");
		assertEquals("EN", new AppInfoManager(activity).getCurrentLanguage());
		// Only the dialog's first line, its message, is returned.
		return shown.split("\n")[0];
	}

	@Test
	public void aFailedDownloadShowsTheMessageOfItsCase() throws Exception {
		// German was taken off the device earlier; its package link names one the server does not have (case 84)
		MainActivity activity = DownloadSupport.startToHome();
		LanguageSupport.remove(activity, "DE");
		// The link is changed in multiLang.json, and the process is restarted so the app reads the
		// edited file.
		HomeSupport.edit(activity, "multiLang.json", "language/DE.zip", "language/DE-1.zip");
		HomeSupport.newProcess();
		activity = DownloadSupport.restartToHome();
		new AppInfoManager(activity).setDocCheckVarified(true);
		LanguageSupport.openSettings(activity);
		assertEquals("The connection timed out. Please try again later.", failedDownload(activity));
		assertTrue(DownloadSupport.requested().contains("/apps-data/language/DE-1.zip"));

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network makes the app treat the device as offline; the saved one is
		// restored so the next case gets past this check.
		shadowOf(network).setActiveNetworkInfo(null);
		assertEquals("No internet connection. Please check your connection and try again.", failedDownload(activity));
		shadowOf(network).setActiveNetworkInfo(online);

		// Storage reported as removed gives the storage card message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("The storage card is not available.", failedDownload(activity));
		DownloadSupport.mountStorage();

		long needed = OnRequestDownloader.minimumSize;
		OnRequestDownloader.minimumSize = Long.MAX_VALUE; // more than any storage has free
		try {
			assertEquals("There is not enough free storage space.", failedDownload(activity));
		} finally {
			// The static minimum size is restored even when the assertion fails, so later tests
			// see the normal value.
			OnRequestDownloader.minimumSize = needed;
		}
	}
}
