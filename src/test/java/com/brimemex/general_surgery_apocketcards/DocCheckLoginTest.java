/*
 * Follows a switch to German in settings through the DocCheck sign-in. It checks the notice
 * dialog, the DocCheckLogin activity started for a result, a failed and then a successful sign-in,
 * and the result handed back to MainActivity. Robolectric does not pass activity results back on
 * its own, so the test builds DocCheckLogin from the started intent and delivers its result code
 * and intent through receiveResult. After that, the app must record the sign-in, make DE the
 * current language and stay in settings, now shown in German.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.infoview.SettingManager;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.LanguageSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** German content only after a DocCheck sign-in (the sign-in page comes from the DocCheck stand-in). */
@RunWith(RobolectricTestRunner.class)
public class DocCheckLoginTest {

	@Before
	public void server() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
	}

	@Test
	public void switchingToGermanAsksForTheSignInAndAFailedOneIsToldAndCanBeTriedAgain() throws Exception {
		MainActivity activity = DownloadSupport.startToHome();
		LanguageSupport.openSettings(activity);
		// Position 1 in the language list is German, as the notice that follows shows.
		LanguageSupport.choose(activity, 1);
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(),
				"The German content is intended for medical professionals. Please log in with your DocCheck account."));
		AppDriver.clickInDialog("Log in");

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DocCheckLogin.class.getName(), started.intent.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(DocCheckLogin.class, started.intent).setup().get();
		WebView page = HomeSupport.find(login.getWindow().getDecorView(), WebView.class).get(0);
		// The sign-in address is the last URL the WebView loaded; fetching that address must
		// return a page with a post form for signIn to fill.
		String address = shadowOf(page).getLastLoadedUrl();
		assertEquals("https://login.doccheck.com/code/de/2000000000001/s_mobile/", address);
		assertTrue(LanguageSupport.fetch(address, null).contains("<form method=\"post\">"));

		// Wrong credentials keep the login activity open and offer a retry; only the second
		// attempt, with the right ones, finishes it.
		LanguageSupport.signIn(page, address, "dr.weber", "wrong");
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(),
				"The DocCheck login was not successful. Do you want to try again?"));
		AppDriver.clickInDialog("Try again");
		assertFalse(login.isFinishing());
		LanguageSupport.signIn(page, address, "dr.weber", "doccheck2024");
		assertTrue(login.isFinishing());

		shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// The 1500 ms wait lets the app act on the result and show its next dialog, where Nein
		// keeps the English data.
		AppDriver.waitFor(1500);
		AppDriver.clickInDialog("Nein"); // keeps the English data
		assertTrue(new AppInfoManager(activity).isDocCheckVarified());
		assertEquals("DE", new AppInfoManager(activity).getCurrentLanguage());
		assertTrue(HomeSupport.shownFragment(activity) instanceof SettingManager);
		assertTrue(AppDriver.texts(activity.findViewById(R.id.frameTopContainer)).contains("Einstellungen"));
	}
}
