/*
 * Shared helpers for tests of the screens that fetch data from StubServer. home starts the app
 * behind the licence check and clicks through the start dialogs to reach home. stored and store
 * locate and write files in the app's external storage folder to fake earlier downloads, and
 * offline removes the active network. requests filters the server's request log starting from a
 * count saved earlier. waitForRows, rowTexts and findIn poll a list and read what the views show.
 */
package com.brimemex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Helpers for the tests of the news, calendar and apps-list screens (data fetched from a server). */
public class ServerToolsSupport {

	/**
	 * Starts behind the licence check and answers the start's dialogs (disclaimer, language
	 * question and, when the server has newer content, the content update offer) to reach home.
	 */
	public static MainActivity home() {
		MainActivity activity = AppDriver.startBehindLicence();
		answerStartDialogs();
		return activity;
	}

	/** Answers the start's dialogs (disclaimer, language question, content update offer). */
	public static void answerStartDialogs() {
		// At most five rounds. Each round clicks the first of the listed answers found in the
		// dialog on top. When a dialog offers none of them it stays in place, and the loop ends
		// after the fifth round instead of running forever.
		for (int i = 0; i < 5 && AppDriver.shownDialog() != null; i++) {
			View root = AppDriver.shownDialog().getWindow().getDecorView();
			// This order decides which button is clicked when a dialog shows more than one of
			// these texts.
			for (String answer : new String[] { "Accept", "Not now", "Later" }) {
				if (AppDriver.findText(root, answer) != null) {
					AppDriver.click(AppDriver.findText(root, answer));
					break;
				}
			}
		}
	}

	/** The fragment shown in the top container. */
	public static Fragment topFragment(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.frameTopContainer);
	}

	/** A file in the app's folder on the external storage, where the tools keep what they download. */
	public static File stored(String name) {
		// For example, stored("a.json") gives <external storage>/.general_surgery/a.json; a name
		// may also contain subfolders.
		return new File(Environment.getExternalStorageDirectory(), ".general_surgery/" + name);
	}

	/** Writes a file as if an earlier visit had downloaded it. */
	public static void store(File file, String text) throws Exception {
		// The result of mkdirs is not checked; if the folder still doesn't exist, Files.write
		// fails with an IOException. Files.write creates the file or truncates an existing one.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static void offline(Context context) {
		// With no active network set, ConnectivityManager.getActiveNetworkInfo returns null.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** The server's requests for this path since the given count of requests. */
	public static List<StubServer.Request> requests(int since, String path) {
		List<StubServer.Request> all = StubServer.requests();
		List<StubServer.Request> found = new ArrayList<StubServer.Request>();
		// since is a count taken earlier from StubServer.requests().size(), and subList throws
		// IndexOutOfBoundsException when it exceeds the current size. For example, with 7 requests
		// recorded and since 5, only the 6th and 7th are checked. The path must match exactly, and
		// the query is not part of it.
		for (StubServer.Request r : all.subList(since, all.size())) {
			if (r.path.equals(path)) {
				found.add(r);
			}
		}
		return found;
	}

	/** Waits (bounded) until the list has at least this many rows of data (headers and footers not counted). */
	public static void waitForRows(ListView list, int rows) {
		// Polls up to 60 times with 500 ms waits each, about 30 s in all. If the rows never arrive
		// it returns without failing, and the caller's assertions then report the problem.
		for (int i = 0; i < 60 && dataRows(list) < rows; i++) {
			AppDriver.waitFor(500);
		}
		// A further 200 ms wait runs even when the rows were already there.
		AppDriver.waitFor(200);
	}

	public static int dataRows(ListView list) {
		// A ListView's getCount includes its header and footer views, so they are subtracted: 5
		// items plus one header give 6 - 1 = 5.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts of the rows the list shows, one row a line. */
	public static List<String> rowTexts(ViewGroup list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only the children that are currently laid out are read, unlike SearchSupport.rows,
			// which asks the adapter. Each row's text is trimmed and its line breaks become '|'.
			rows.add(AppDriver.texts(list.getChildAt(i)).trim().replace('\n', '|'));
		}
		return rows;
	}

	/** The first shown view under root with this id whose subtree shows the text. */
	public static View findIn(View root, int id, String text) {
		// A view that is not VISIBLE hides its whole subtree from the search.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// A view is checked before its children, so the search goes depth first and returns the
		// outermost match it reaches first.
		if (root.getId() == id && AppDriver.findText(root, text) != null) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findIn(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
