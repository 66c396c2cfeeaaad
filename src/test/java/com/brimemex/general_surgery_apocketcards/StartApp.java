/*
 * Starts the stub server and MainActivity, runs the main looper until it is idle, and prints the
 * text of the activity window, then the text of the latest dialog if that dialog is still showing.
 * The texts method walks the view tree depth first and skips any view that is not VISIBLE,
 * together with all of its children.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's start command. Starts the stub server, launches MainActivity under Robolectric as a user
 * would start the app and prints what the screen shows.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		stubserver.StubServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles the main looper so that work posted during the start has run before the screen is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder out = new StringBuilder("== Screen\n");
		texts(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog can be one that was already dismissed, so isShowing filters those out.
		if (dialog != null && dialog.isShowing()) {
			out.append("== Dialog\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		System.out.println(out);
	}

	/** Appends the text of every shown TextView (buttons included) under the view. */
	static void texts(View view, StringBuilder out) {
		// Returning here also skips the children, because a hidden or gone parent hides its whole
		// subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out, since they would only add blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
