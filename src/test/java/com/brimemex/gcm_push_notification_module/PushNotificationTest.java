/*
 * Checks push notifications from the start-up question through to a shown message. After the
 * behaviour file is edited to enable push, a fresh MainActivity is built, and question() finds the
 * dialog by its text. Allowing starts a service, which the test runs by hand with runService; that
 * registers with StubServer. A RECEIVE intent is then run the same way and must become a system
 * notification. The answer is remembered, so a later start shows no question.
 */
package com.brimemex.gcm_push_notification_module;

import static com.brimemex.testsupport.ServerToolsSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.ServerToolsSupport;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Push notifications: asked once at start, registered with the server, messages shown. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * Matched as text in each dialog's view tree, so it must equal the app's wording exactly.
	 */
	private static final String QUESTION = "Would you like to receive notifications about new guidelines and content updates?";

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	/** A new start of the app; returns the push question's dialog, or null when none is shown. */
	private static Dialog question(MainActivity[] started) {
		// The started activity is passed back through started[0] because the return value carries
		// the dialog; dialogs that are no longer showing are skipped.
		started[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && AppDriver.findText(dialog.getWindow().getDecorView(), QUESTION) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** Runs what the GCM service was handed, as the system would. */
	private static void runService(Intent intent) {
		// create and then handleIntent run the service's work on the test thread; idle afterwards
		// runs whatever it posted to the main looper before the assertions.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		AppDriver.idle();
	}

	@Test
	public void askedOnceRegistersAndShowsMessages() throws Exception {
		MainActivity first = ServerToolsSupport.home();
		// Push is enabled in the behaviour file written by the first start, so the next start
		// reads the edited file.
		File behaviouralFile = new File(first.getFilesDir(), "EN/BehavioralFile/BehavioralFile.json");
		JSONObject data = new JSONObject(new String(Files.readAllBytes(behaviouralFile.toPath()), StandardCharsets.UTF_8));
		data.getJSONObject("PushNotification").put("enable", true);
		Files.write(behaviouralFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));

		MainActivity[] started = new MainActivity[1];
		Dialog asked = question(started);
		MainActivity activity = started[0];
		// Requests are counted before the click, so the register request is looked for only among
		// those sent after it.
		int since = StubServer.requests().size();
		AppDriver.click(AppDriver.findText(asked.getWindow().getDecorView(), "Allow"));

		// the GCM stand-in hands the new registration id to the app's service, which tells the server
		runService(shadowOf(activity).getNextStartedService());
		String regId = GCMRegistrar.getRegistrationId(activity);
		assertTrue(requests(since, "/apps-data/gcm/register").get(0).body.contains("regId=" + regId));
		assertTrue(GCMRegistrar.isRegisteredOnServer(activity));

		// A RECEIVE intent with type 1 and a notification extra must become a notification whose
		// EXTRA_TEXT is that extra's text.
		runService(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "1")
				.putExtra("notification", "New guideline: acute pancreatitis"));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New guideline: acute pancreatitis", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// answered: the next start does not ask again
		assertNull(question(started));
	}
}
