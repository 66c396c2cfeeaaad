/*
 * Covers the language question at first launch: its wording for the device language, the Settings
 * and Not now answers, a German device with sign-in, and apps built for one language. Each test
 * sets the default Locale before the app starts, and deviceLanguageBack restores it so later tests
 * in the same JVM do not start with it. question() accepts the disclaimer, then waits up to 1000
 * ms for the App language dialog and returns null if none appears. startSingleLanguage edits
 * multiLang.json and reruns the app's start, so the app runs as a single-language build.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.infoview.SettingManager;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.LanguageSupport;
import com.brimemex.testsupport.ReadingSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/** The first launch's language: the question, what its answers do, when it is not asked, a German device. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchLanguageTest {

	/**
	 * Captured when the test instance is made, before any test changes the default.
	 */
	private final Locale device = Locale.getDefault();

	@Before
	public void firstLaunch() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
	}

	@After
	public void deviceLanguageBack() {
		Locale.setDefault(device);
	}

	/** Start behind the licence, disclaimer accepted: the language question, or null. */
	private static Dialog question() {
		AppDriver.clickInDialog("Accept");
		return DownloadSupport.waitForDialog("App language", 1000);
	}

	@Test
	public void theQuestionNamesTheDeviceLanguageAndItsSettingsAnswerOpensSettings() throws Exception {
		// The question names the device language taken from the default Locale, so UK gives
		// English.
		Locale.setDefault(Locale.UK);
		MainActivity activity = AppDriver.startBehindLicence();
		Dialog dialog = question();
		assertNotNull(AppDriver.findText(dialog.getWindow().getDecorView(), "This app is available in English and German. "
				+ "Your device language is English. Would you like to open the settings to choose the app language?"));
		AppDriver.clickInDialog("Settings");
		AppDriver.waitFor(1500);
		assertTrue(HomeSupport.shownFragment(activity) instanceof SettingManager);
		assertEquals("English", LanguageSupport.chosen(activity));
		assertEquals("EN", new AppInfoManager(activity).getCurrentLanguage());
	}

	@Test
	public void anUnofferedDeviceLanguageGetsTheDefaultLanguagesQuestionAndNotNowKeepsTheDefault() throws Exception {
		// French is not offered, yet the question still names the device language as français; Not
		// now then keeps the default, EN.
		Locale.setDefault(Locale.FRANCE);
		MainActivity activity = AppDriver.startBehindLicence();
		assertNotNull(AppDriver.findText(question().getWindow().getDecorView(), "This app is available in English and German. "
				+ "Your device language is fran\u00e7ais. Would you like to open the settings to choose the app language?"));
		AppDriver.clickInDialog("Not now");
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
		assertEquals("EN", new AppInfoManager(activity).getCurrentLanguage());
	}

	@Test
	public void aGermanDeviceStartsInGermanAfterTheDocCheckSignInAndOpensGermanPages() throws Exception {
		Locale.setDefault(Locale.GERMANY);
		MainActivity activity = AppDriver.startBehindLicence();
		// On a German device the disclaimer already shows in German before any sign-in, and it
		// shows again after the restart.
		AppDriver.clickInDialog("Akzeptieren");
		LanguageSupport.signInToDocCheck(activity); // German content is for professionals; the app then restarts
		activity = HomeSupport.restart();
		AppDriver.clickInDialog("Akzeptieren");
		assertNotNull(DownloadSupport.waitForDialog("App-Sprache", 1000));
		AppDriver.clickInDialog("Nicht jetzt");
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
		assertEquals("DE", new AppInfoManager(activity).getCurrentLanguage());
		String shown = AppDriver.texts(activity.findViewById(R.id.frameTopContainer));
		// Home is in German, so the title and the entry for loading more guidelines are checked by
		// their German texts.
		assertTrue(shown, shown.contains("Allgemeinchirurgie") && shown.contains("Weitere Leitlinien laden"));

		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
		ReadingSupport.waitForSplashToClose(activity);
		ReadingSupport.tapRow(activity, "Diagnostik");
		ReadingSupport.tapRow(activity, "Klinisches Bild");
		String page = ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity));
		// The page URL is the English one with /DE/ in place of /EN/, and the file it points to is
		// read from disk to show that it holds the German page.
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_1.1.0.0.html").replace("/EN/", "/DE/"), page);
		assertTrue(new String(Files.readAllBytes(Paths.get(URI.create(page))), StandardCharsets.UTF_8)
				.contains("<h1>Klinisches Bild</h1>"));
	}

	@Test
	public void aSingleLanguageAppAsksNothing() throws Exception {
		MainActivity activity = startSingleLanguage();
		// question() still accepts the disclaimer; with one language, no dialog appears within the
		// 1000 ms.
		assertNull(question());
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
		assertEquals("EN", new AppInfoManager(activity).getCurrentLanguage());
	}

	@Test
	public void aSingleLanguageAppWithNoStoredLanguageStartsInItsDefaultLanguage() throws Exception {
		MainActivity activity = startSingleLanguage();
		new AppInfoManager(activity).setCurrentLanguage(""); // no language stored when the disclaimer is accepted
		// Accepting while the stored language is empty must fall back to EN, the single language's
		// default.
		AppDriver.clickInDialog("Accept");
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
		assertEquals("EN", new AppInfoManager(activity).getCurrentLanguage());
	}

	/** A build whose multiLang.json offers one language, started behind the licence check. */
	private static MainActivity startSingleLanguage() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle();
		// The first start's dialog is dismissed so the start can be rerun: initInitialData reads
		// the edited multiLang.json again, a new BaseBehavior replaces the base field, and
		// triggerAppStart starts the app again.
		ShadowDialog.getLatestDialog().dismiss();
		HomeSupport.edit(activity, "multiLang.json", "\"isMultilingual\": true", "\"isMultilingual\": false");
		Constants.initInitialData(activity);
		ReflectionHelpers.setField(activity, "base", new BaseBehavior());
		activity.triggerAppStart();
		// The 3000 ms wait lets the rerun start finish its delayed work before the caller looks at
		// the dialogs and the shown fragment.
		AppDriver.waitFor(3000);
		return activity;
	}
}
