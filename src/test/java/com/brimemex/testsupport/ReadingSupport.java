/*
 * Helpers for reading a guideline in ContentView. They wait out its splash, read and tap the table
 * of contents, read the navigation bars, and drive the two web views in the flipper. Page events
 * that a real WebView would raise itself, page finished and link taps, are sent by hand to the
 * WebViewClient the app set on the shadow. Gestures are dispatched as timed MotionEvents sharing
 * one down time. Every action is followed by a wait, so the app's reaction has run before the
 * caller checks.
 */
package com.brimemex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.views.OverlayNotificationView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Reading a guideline: its splash, the TOC list, the content page's bars and web views. */
public class ReadingSupport {

	/** The files folder's page URL as the app builds it: file:///<files>/EN/Html/<path>. */
	public static String pageUrl(MainActivity activity, String path) {
		return "file:///" + activity.getFilesDir().getPath() + "/EN/Html/" + path;
	}

	/**
	 * Waits for the guideline splash to close by itself (real time: its timers run on threads).
	 * A sponsor overlay stays until its close slider is tapped, as a user would.
	 */
	public static void waitForSplashToClose(MainActivity activity) {
		View splash = activity.findViewById(R.id.layoutSplashContainer);
		// At most 60 rounds, each 500 ms of looper time and about 200 ms of real time, so about 30
		// s of looper time and 12 s of real time before the test fails.
		for (int i = 0; i < 60 && splash.getVisibility() == View.VISIBLE; i++) {
			OverlayNotificationView sponsor = (OverlayNotificationView) splash
					.findViewById(R.id.overlayNotificationSponsor);
			// The overlay counts as fully in place when it is visible with translationY 0; the
			// slider is tapped then, and again each round until the overlay moves or hides.
			if (sponsor != null && sponsor.getVisibility() == View.VISIBLE && sponsor.getTranslationY() == 0f) {
				// the close slider is the overlay's second child
				sponsor.getChildAt(sponsor.getChildCount() - 1).performClick();
			}
			AppDriver.waitFor(500);
			// Extra real time for the splash threads, on top of the 100 ms that waitFor(500)
			// sleeps.
			sleep(100);
		}
		if (splash.getVisibility() == View.VISIBLE) {
			throw new AssertionError("the guideline splash did not close");
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static ListView tocList(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.listToc);
	}

	/** The titles the TOC list shows, row by row. */
	public static List<String> tocRows(MainActivity activity) {
		ListView list = tocList(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a fresh adapter view, so rows that are off screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txtChapter)).getText().toString());
		}
		return rows;
	}

	/** Taps the TOC row showing this title. */
	public static void tapRow(MainActivity activity, String title) {
		// The first row with the title is tapped; a missing title fails with all row titles
		// listed.
		int position = tocRows(activity).indexOf(title);
		if (position < 0) {
			throw new AssertionError("no row " + title + " in " + tocRows(activity));
		}
		ListView list = tocList(activity);
		// The position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppDriver.waitFor(1500);
	}

	public static ContentView contentView(MainActivity activity) {
		return (ContentView) HomeSupport.shownFragment(activity);
	}

	public static NavigationBar navBar(MainActivity activity) {
		return (NavigationBar) activity.findViewById(R.id.navBar1);
	}

	/** The titles of the navigation bars, top to bottom. */
	public static List<String> barTitles(MainActivity activity) {
		NavigationBar bar = navBar(activity);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Each child of the bar is one level, read top to bottom in child order.
			titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString());
		}
		return titles;
	}

	/** The bar (one per level) whose title is this text. */
	public static View bar(MainActivity activity, String title) {
		NavigationBar bar = navBar(activity);
		for (int i = 0; i < bar.getChildCount(); i++) {
			TextView text = (TextView) bar.getChildAt(i).findViewById(R.id.textViewTitle);
			if (title.contentEquals(text.getText())) {
				return bar.getChildAt(i);
			}
		}
		throw new AssertionError("no bar " + title + " in " + barTitles(activity));
	}

	/** The web view the flipper shows. */
	public static WebView shownWebView(MainActivity activity) {
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.animatorWebview);
		return (WebView) flipper.getCurrentView();
	}

	/** The web view the flipper hides: the app loads the next page into it. */
	public static WebView hiddenWebView(MainActivity activity) {
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.animatorWebview);
		// With two children, 1 - displayed gives the other one: child 1 is hidden when child 0
		// shows, and the reverse.
		return (WebView) flipper.getChildAt(1 - flipper.getDisplayedChild());
	}

	public static String lastUrl(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	/**
	 * What a WebView does once the page it was given has loaded: it calls the client's
	 * onPageFinished. A real WebView keeps the page's URL when the app then runs javascript: URLs
	 * on it; the shadow does not, so the page's URL is put back afterwards.
	 */
	public static void pageFinished(WebView view) {
		String url = lastUrl(view);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		// Writes the page's URL into the shadow's originalUrl field by reflection, after the
		// client's calls, so the view again reports the page as its original URL.
		ReflectionHelpers.setField(shadowOf(view), "originalUrl", url);
		AppDriver.idle();
	}

	/** What the page does when a link in it is tapped: the client decides where it goes. */
	public static boolean tapLink(MainActivity activity, String href) {
		WebView view = shownWebView(activity);
		String url = lastUrl(view);
		// An href with a colon has a scheme and is used as it is; others are joined to the folder
		// of the shown page's URL. For example, chl_2.html on a page under /GL2/ gives
		// /GL2/chl_2.html in the same folder; ../ is not resolved.
		String link = href.contains(":") ? href : url.substring(0, url.lastIndexOf('/') + 1) + href;
		// Returns the client's answer, true when the app handles the link itself.
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
		AppDriver.waitFor(500);
		return handled;
	}

	/** A quick horizontal swipe over the shown page (negative dx: to the left, the next page). */
	public static void swipe(MainActivity activity, float dx) {
		WebView view = shownWebView(activity);
		// Starts near the right edge for a left swipe and near the left edge otherwise; for
		// example, dx -200 runs from x 300 to x 100.
		float x = dx < 0 ? 300 : 10, y = 200;
		long down = SystemClock.uptimeMillis();
		touch(view, down, down, MotionEvent.ACTION_DOWN, x, y);
		// Down, a move halfway and an up span 40 ms, a fast swipe.
		touch(view, down, down + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y);
		touch(view, down, down + 40, MotionEvent.ACTION_UP, x + dx, y);
		AppDriver.waitFor(500);
	}

	/** Two quick taps on the shown page. */
	public static void doubleTap(MainActivity activity) {
		WebView view = shownWebView(activity);
		long down = SystemClock.uptimeMillis();
		// Two 30 ms taps at the same point, 120 ms apart, lie inside the platform's double-tap
		// timeout.
		touch(view, down, down, MotionEvent.ACTION_DOWN, 100, 200);
		touch(view, down, down + 30, MotionEvent.ACTION_UP, 100, 200);
		touch(view, down + 120, down + 120, MotionEvent.ACTION_DOWN, 100, 200);
		touch(view, down + 120, down + 150, MotionEvent.ACTION_UP, 100, 200);
		AppDriver.waitFor(500);
	}

	private static void touch(View view, long down, long at, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The pooled event is given back after dispatch.
		event.recycle();
	}

	/** The hardware Back key, pressed and released. */
	public static void pressBack(MainActivity activity) {
		// Sent through the activity, as a key press is, so whatever handles Back receives it; the
		// app then gets 1500 ms of looper time.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.waitFor(1500);
	}

	public static ViewGroup topContainer(MainActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.frameTopContainer);
	}
}
