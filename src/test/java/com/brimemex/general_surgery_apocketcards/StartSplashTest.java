/*
 * Walks the start that follows the licence step: the splash and its image, the first unpack of the
 * bundled package into the files folder, and the disclaimer dialog with its repeat setting. It
 * also covers the optional Continue button and the prompt shown when no package is found. Each
 * test begins with a running stub server and a fresh process. triggerStart or
 * AppDriver.startBehindLicence reaches the splash, and HomeSupport.restart makes further starts.
 * Settings are changed by editing the unpacked JSON files between starts, so an edit only takes
 * effect on the start after it.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The start behind the licence check: splash, first unpack, disclaimer, missing package. */
@RunWith(RobolectricTestRunner.class)
public class StartSplashTest {

	@Before
	public void freshInstall() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
	}

	/** Creates the activity and goes on where a successful licence check leads, no waiting. */
	private static MainActivity triggerStart() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle();
		// Dismisses the dialog that setup leaves showing, so triggerAppStart goes on as after a
		// passed check.
		ShadowDialog.getLatestDialog().dismiss();
		activity.triggerAppStart();
		// Idles once more so the splash is on screen before the caller looks at it.
		AppDriver.idle();
		return activity;
	}

	@Test
	public void firstStartShowsSplashAndUnpacksThePackageOnce() {
		MainActivity activity = triggerStart();
		ImageView splash = (ImageView) activity.findViewById(R.id.webviewSplash);
		assertTrue(splash.isShown());
		// A width above 0 shows that a real bitmap was decoded, not just an empty drawable set as
		// the background.
		assertTrue(((BitmapDrawable) splash.getBackground()).getBitmap().getWidth() > 0);

		// Gives the splash and the unpack it starts time to finish before the files are checked.
		AppDriver.waitFor(3000);
		File page = new File(activity.getFilesDir(), "EN/Html/GL1/apd_1.1.0.0.html");
		assertTrue(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").exists());
		assertTrue(page.exists());
		AppDriver.clickInDialog("Accept");
		AppDriver.clickInDialog("Not now");
		assertNotNull(AppDriver.findText(activity.findViewById(R.id.frameTopContainer), "General Surgery"));

		// a second start leaves the files folder as it is
		assertTrue(page.delete());
		MainActivity second = HomeSupport.restart();
		// The deleted page is still missing after the restart, because the package is unpacked
		// only on the first start.
		assertFalse(page.exists());
		assertNotNull(AppDriver.findText(second.findViewById(R.id.frameTopContainer), "General Surgery"));
	}

	@Test
	public void disclaimerShowsItsPageAndItsButtonLeadsOnOnlyOnFirstStart() {
		MainActivity activity = AppDriver.startBehindLicence();
		Dialog disclaimer = AppDriver.shownDialog();
		assertNotNull(AppDriver.findText(disclaimer.getWindow().getDecorView(), "Disclaimer"));
		WebView page = HomeSupport.find(disclaimer.getWindow().getDecorView(), WebView.class).get(0);
		// The disclaimer loads its popup page from the unpacked English files through a file URL.
		assertEquals("file://" + activity.getFilesDir() + "/EN/Html/Extra/Disclaimer/popup.html",
				shadowOf(page).getLastLoadedUrl());

		AppDriver.clickInDialog("Accept");
		AppDriver.clickInDialog("Not now");
		assertNotNull(AppDriver.findText(activity.findViewById(R.id.frameTopContainer), "General Surgery"));

		// repeat is false: the next start goes straight to the home screen
		MainActivity second = HomeSupport.restart();
		Dialog shown = AppDriver.shownDialog(); // the content update may ask
		// Passes when no dialog shows, or when the dialog that shows is not the disclaimer.
		assertTrue(shown == null || AppDriver.findText(shown.getWindow().getDecorView(), "Disclaimer") == null);
		assertNotNull(AppDriver.findText(second.findViewById(R.id.frameTopContainer), "General Surgery"));

		// repeat true: it shows on every start
		HomeSupport.edit(second, "EN/BehavioralFile/BehavioralFile.json", "\"repeat\": false", "\"repeat\": true");
		AppDriver.startBehindLicence();
		// The disclaimer only comes after the splash timeout, so the test waits for that first.
		afterSplashTimeout();
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(), "Disclaimer"));
	}

	/** The splash's timeout runs in real time on a thread (ShowDefaultScreenForSeconds: 2). */
	private static void afterSplashTimeout() {
		// A real sleep of 2500 covers the 2-second timeout thread, and waitFor then runs what that
		// thread posted to the main looper.
		ReadingSupport.sleep(2500);
		AppDriver.waitFor(1000);
	}

	@Test
	public void withTheContinueButtonTheSplashWaitsForItsTap() {
		MainActivity first = AppDriver.startToHome();
		// Both flags are needed: the button flag in multiLang.json, and repeat, so that the
		// disclaimer shows again on the start that follows.
		HomeSupport.edit(first, "multiLang.json", "\"splashScreenContinueBtn\": false",
				"\"splashScreenContinueBtn\": true");
		HomeSupport.edit(first, "EN/BehavioralFile/BehavioralFile.json", "\"repeat\": false", "\"repeat\": true");
		MainActivity activity = AppDriver.startBehindLicence();
		afterSplashTimeout();
		View button = activity.findViewById(R.id.btnContinue);
		assertTrue(button.isShown());
		// No fragment yet, because the splash holds until the button is tapped.
		assertNull(HomeSupport.shownFragment(activity));

		// the tap goes on as the timeout does: the disclaimer first
		AppDriver.click(button);
		AppDriver.clickInDialog("Accept");
		assertNotNull(AppDriver.findText(activity.findViewById(R.id.frameTopContainer), "General Surgery"));
	}

	@Test
	public void backOnTheDisclaimerFinishes() {
		MainActivity activity = AppDriver.startBehindLicence();
		// Back on the disclaimer dialog finishes the activity instead of going on to home.
		AppDriver.shownDialog().onBackPressed();
		AppDriver.idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * In the code's test mode the splash looks for the package at Constants.TestResourceData
	 * instead of in assets; nothing is there, as nothing is unpacked yet.
	 */
	@Test
	public void missingPackageAsksForItAndExitFinishes() {
		// Precondition: nothing has been unpacked at the test path, otherwise test mode would find
		// a package.
		assertFalse(new File(Constants.TestResourceData).exists());
		Constants.TEST_MODE = true;
		// The try lets finally reset the static flag even when an assert fails.
		try {
			MainActivity activity = triggerStart();
			AppDriver.waitFor(1000);
			View dialog = AppDriver.shownDialog().getWindow().getDecorView();
			assertNotNull(AppDriver.findText(dialog, activity.getString(R.string.resource_not_found_txt)));
			assertNotNull(AppDriver.findText(dialog, "Download"));
			// The prompt shows before any unpack, so no table of contents exists yet.
			assertFalse(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").exists());

			AppDriver.clickInDialog("Exit");
			assertTrue(activity.isFinishing());
		} finally {
			Constants.TEST_MODE = false;
		}
	}
}
