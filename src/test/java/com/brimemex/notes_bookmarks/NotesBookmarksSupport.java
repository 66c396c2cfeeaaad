/*
 * Helpers shared by this package's tests for reaching pages and for reading and tapping the notes
 * and bookmarks ExpandableListView. rows and row look only at the child views currently laid out,
 * so entries scrolled out of view are not seen. Group rows are told apart from entry rows by
 * whether they contain txtPMainlabel. tapRow goes through performItemClick so the list's own click
 * handling runs, then waits for the navigation it starts.
 */
package com.brimemex.notes_bookmarks;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;

import java.util.ArrayList;
import java.util.List;

/** Opening pages and reading/tapping the notes and bookmarks lists, for the tests of this package. */
class NotesBookmarksSupport {

	/** Home → guideline 1 → its TOC → Diagnosis → Clinical presentation. */
	static void openContentPage(MainActivity activity) {
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
		ReadingSupport.waitForSplashToClose(activity);
		ReadingSupport.tapRow(activity, "Diagnosis");
		ReadingSupport.tapRow(activity, "Clinical presentation");
	}

	/** Home → the cholecystitis folder → its tool icon. */
	static void openToolPage(MainActivity activity) {
		tab(activity, Constants.VIEWID_HOME);
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_2");
		// After the home tap the folder fragment is found by its "folder" tag; its gridGLFolder
		// holds the tool icon.
		android.app.Fragment folder = activity.getFragmentManager().findFragmentByTag("folder");
		HomeSupport.tap(folder.getView().findViewById(R.id.gridGLFolder), "IC_2_1");
	}

	static void tab(MainActivity activity, int id) {
		// The id is looked up inside the tab bar row, so a tab id cannot match a view elsewhere on
		// screen.
		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(id));
	}

	static ImageView bookmarkIcon(MainActivity activity) {
		return (ImageView) activity.findViewById(R.id.imgBookmark);
	}

	static ImageView noteIcon(MainActivity activity) {
		return (ImageView) activity.findViewById(R.id.imgNotes);
	}

	static boolean bookmarked(MainActivity activity) {
		// Compares drawable instances, not pixels, against the nav bar's bookmarked drawable.
		return bookmarkIcon(activity).getDrawable() == ReadingSupport.navBar(activity).getBookmarkedBtnDrawable();
	}

	static boolean noted(MainActivity activity) {
		return noteIcon(activity).getDrawable() == ReadingSupport.navBar(activity).getNotedBtnDrawable();
	}

	static ExpandableListView list(MainActivity activity) {
		return (ExpandableListView) activity.findViewById(R.id.listNBListView);
	}

	/** The rows the list shows, each as its texts joined by " | " (groups start with "# "). */
	static List<String> rows(MainActivity activity) {
		List<String> rows = new ArrayList<String>();
		ExpandableListView list = list(activity);
		// A hidden list gives an empty result, as when the empty text is shown instead.
		if (!list.isShown()) {
			return rows;
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			boolean group = row.findViewById(R.id.txtPMainlabel) != null;
			// For example, an entry row with texts "Clinical presentation" and "Check CRP" becomes
			// "Clinical presentation | Check CRP", and a header becomes "# Acute appendicitis".
			rows.add((group ? "# " : "") + AppDriver.texts(row).trim().replace("\n", " | "));
		}
		return rows;
	}

	/** The shown row whose first text is label. */
	static View row(MainActivity activity, String label) {
		ExpandableListView list = list(activity);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Headers keep their label in txtPMainlabel and entries in txtMainlabel; contentEquals
			// compares against any CharSequence, including styled text.
			TextView text = (TextView) row.findViewById(row.findViewById(R.id.txtPMainlabel) != null
					? R.id.txtPMainlabel : R.id.txtMainlabel);
			if (label.contentEquals(text.getText())) {
				return row;
			}
		}
		// The message lists the rows actually shown to help locate the mismatch.
		throw new AssertionError("no row " + label + " in " + rows(activity));
	}

	/** A tap on the row, as the list receives it. */
	static void tapRow(MainActivity activity, String label) {
		ExpandableListView list = list(activity);
		View row = row(activity, label);
		// getChildAt indices count from the first visible row, so the flat position adds
		// getFirstVisiblePosition: first visible 0 and the third child give position 2.
		int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppDriver.waitFor(1500);
	}
}
