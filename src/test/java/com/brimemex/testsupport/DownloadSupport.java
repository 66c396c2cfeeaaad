/*
 * Helpers for tests that download content. The start helpers wrap AppDriver.startToHome and
 * HomeSupport.restart and then answer the content-update dialog with Later, so they return only
 * once that dialog has shown. runStartedForResult takes the latest activity that caller started
 * for a result and builds it with its intent. It then waits in real time until that activity
 * finishes and delivers its result code and intent back to caller. requested lists the paths in
 * the stub server's request log.
 */
package com.brimemex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.brimemex.general_surgery_apocketcards.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Downloads: the device's storage, the downloader activities an activity starts for a result,
 * and the content-update offer the stub server's newer content brings at each start.
 */
public class DownloadSupport {

	/** The device's external storage, where downloads go, is there (Robolectric's says removed). */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Start to home (see AppDriver), the content-update offer answered "Later". */
	public static MainActivity startToHome() {
		MainActivity activity = AppDriver.startToHome();
		// If the offer never shows within 5 s, the following click fails, so a missing offer ends
		// the test.
		waitForDialog("Content update", 5000);
		AppDriver.clickInDialog("Later");
		return activity;
	}

	/** A second start on the same data (see HomeSupport), the content-update offer answered "Later". */
	public static MainActivity restartToHome() {
		MainActivity activity = HomeSupport.restart();
		waitForDialog("Content update", 5000);
		AppDriver.clickInDialog("Later");
		return activity;
	}

	/** Waits (real time: the app's threads) until the dialog shown last shows this text; that dialog or null. */
	public static Dialog waitForDialog(String text, long maxMillis) {
		// The deadline is wall-clock time, since the dialog comes from the app's threads; each
		// round also moves the looper 200 ms ahead.
		long end = System.currentTimeMillis() + maxMillis;
		// do-while checks at least once, even with a maxMillis of 0.
		do {
			AppDriver.waitFor(200);
			Dialog dialog = AppDriver.shownDialog();
			if (dialog != null && AppDriver.findText(dialog.getWindow().getDecorView(), text) != null) {
				return dialog;
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/**
	 * Runs the activity that caller started for a result last until it finishes (real time: the
	 * downloads run on threads), then hands its result to caller. Returns the finished activity.
	 */
	public static Activity runStartedForResult(Activity caller, long maxMillis) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		if (started == null) {
			throw new AssertionError("no activity started for a result");
		}
		// The same start is also queued as a plain started activity; it is taken off that queue
		// here too.
		shadowOf(caller).getNextStartedActivity();
		Intent intent = started.intent;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		long end = System.currentTimeMillis() + maxMillis;
		// Ends when the activity has called finish or the deadline passes, whichever comes first.
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			AppDriver.waitFor(200);
		}
		if (!activity.isFinishing()) {
			throw new AssertionError(type.getSimpleName() + " did not finish");
		}
		// Hands the result to caller as the system would after the started activity finishes, then
		// gives caller 1500 ms of looper time to handle it.
		shadowOf(caller).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		AppDriver.waitFor(1500);
		return activity;
	}

	/** The paths the stub server was asked for, oldest first. */
	public static java.util.List<String> requested() {
		java.util.List<String> paths = new java.util.ArrayList<String>();
		for (stubserver.StubServer.Request request : stubserver.StubServer.requests()) {
			paths.add(request.path);
		}
		return paths;
	}
}
