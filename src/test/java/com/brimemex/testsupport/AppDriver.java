/*
 * Drives MainActivity under Robolectric as a user would. startBehindLicence builds the activity,
 * dismisses the licence dialog and calls triggerAppStart; startToHome then answers the two start
 * dialogs by their button text. Every tap goes through click, which waits afterwards, so callers
 * can assert right after it. waitFor combines short real sleeps, for the app's background threads,
 * with advances of the paused main looper's clock, for delayed posts. findText and texts walk the
 * view tree and skip views that are not visible.
 */
package com.brimemex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimemex.general_surgery_apocketcards.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the app as a user would: start behind the licence check, wait, tap by text or tag. */
public class AppDriver {

	/**
	 * Creates MainActivity (the licence check refuses), then goes on where a successful check
	 * leads (triggerAppStart): splash, first unpack, disclaimer, language question, home.
	 */
	public static MainActivity startToHome() {
		MainActivity activity = startBehindLicence();
		clickInDialog("Accept");
		clickInDialog("Not now");
		return activity;
	}

	/** Creates MainActivity and calls triggerAppStart() once the licence dialog is shown. */
	public static MainActivity startBehindLicence() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// The dialog shown during setup is closed before triggerAppStart runs the path a passed
		// check takes; if no dialog was shown, this throws a NullPointerException.
		ShadowDialog.getLatestDialog().dismiss();
		activity.triggerAppStart();
		waitFor(3000);
		return activity;
	}

	/** Runs what the main looper has due. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background threads and delayed main-looper work (splash timers, AsyncTasks) run. */
	public static void waitFor(long millis) {
		// Each step sleeps 20 ms of real time and then moves the main looper 100 ms ahead. For
		// example, waitFor(1500) makes 15 steps: 300 ms real and 1500 ms of looper time. Values
		// round up to whole steps, so 150 gives two steps.
		for (long waited = 0; waited < millis; waited += 100) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The dialog shown last, or null. */
	public static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog can still be the latest one, so isShowing filters it out.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Taps the view showing this text in the dialog shown last, then lets the app go on. */
	public static void clickInDialog(String text) {
		// Throws a NullPointerException when no dialog is showing, and click's AssertionError when
		// no shown view has the text.
		click(findText(shownDialog().getWindow().getDecorView(), text));
	}

	/**
	 * Fails the test on a null view, since findText returns null for missing text; after the tap,
	 * the app gets 1500 ms of looper time to react.
	 */
	public static void click(View view) {
		if (view == null) {
			throw new AssertionError("nothing to tap");
		}
		view.performClick();
		waitFor(1500);
	}

	/** The first shown view under root whose text is text, or null. */
	public static View findText(View root, String text) {
		// A view that is not visible hides its whole subtree, so the search does not go below it.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares with the CharSequence as shown, which may be styled text, without
		// turning it into a String first.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			// Depth first, in child order, so the first match in layout order wins.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the shown TextViews under root, one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collectTexts(root, out);
		return out.toString();
	}

	/**
	 * Like findText, stops at views that are not visible; empty texts add no line.
	 */
	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
