/*
 * Starts MainActivity while the licensing service refuses and checks the dialog the app shows: Buy
 * and Quit normally, or Retry when LicenseChecker is set to answer with a retry. startAndGetDialog
 * runs setup and drains the main looper before taking the latest dialog, so the check's answer has
 * been handled by then. resetLicensing sets the retry answer back to false after each test so it
 * does not carry into other tests.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.vending.licensing.LicenseChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start of a paid app: the licence check runs, the licensing service refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

	@After
	public void resetLicensing() {
		LicenseChecker.answerRetryForTest(false);
	}

	private AlertDialog startAndGetDialog(ActivityController<MainActivity> controller) {
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Dialog texts are read from the dialog's own views by id, such as android.R.id.message.
	 */
	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsUnlicensedDialogAndQuitFinishes() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		AlertDialog dialog = startAndGetDialog(controller);

		assertTrue(dialog.isShowing());
		assertEquals("Application not licensed", shadowOf(dialog).getTitle().toString());
		assertEquals("This application is not licensed. Please buy it on Google Play.", text(dialog, android.R.id.message));
		assertEquals("Buy", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Quit has to finish the activity once the looper has run the click's handling.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void retryAnswerOffersRetryAndChecksAgain() {
		LicenseChecker.answerRetryForTest(true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		AlertDialog dialog = startAndGetDialog(controller);

		assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertTrue(text(dialog, android.R.id.message).startsWith("The license could not be confirmed."));
		// Retry runs the check again; because the refusal is still forced, a second Retry dialog
		// appears.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the check ran again and was refused again: the retry dialog is back, the app not started
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals("Retry", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The app has not started: the top container is either missing or empty.
		assertTrue(controller.get().findViewById(R.id.frameTopContainer) == null
				|| ((android.view.ViewGroup) controller.get().findViewById(R.id.frameTopContainer)).getChildCount() == 0);
	}
}
