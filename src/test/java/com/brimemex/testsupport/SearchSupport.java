/*
 * Helpers that drive MainActivity's search view in Robolectric tests and read back what it shows.
 * rows and tapRow read the list through its adapter, building each row view anew with getView, so
 * they see every entry the adapter holds and not only the rows on screen. messageShown and
 * dismissDialogs work over the dialogs ShadowDialog has recorded as shown. shown and page reach
 * the fragment in the top container and its web view. RecordingWebView collects every loadUrl
 * argument in one static list that all tests in the JVM share.
 */
package com.brimemex.testsupport;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Using the search view (view 2) and reading what it and the page it opens show. */
public class SearchSupport {

	/** Taps the search tab of the tab bar. */
	public static void openSearchTab(MainActivity activity) {
		// The tab is looked up inside the tab bar row only, so a view with the same id elsewhere
		// in the layout is not the one clicked.
		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(Constants.VIEWID_SEARCH));
	}

	public static EditText field(MainActivity activity) {
		return (EditText) activity.findViewById(R.id.edittextSearch);
	}

	public static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.listSearch);
	}

	/** Types the term into the search field (replacing what it holds). */
	public static void type(MainActivity activity, String term) {
		// The text is set directly rather than typed key by key, and the helper then waits 300 ms
		// through AppDriver before it returns.
		field(activity).setText(term);
		AppDriver.waitFor(300);
	}

	/** Full-text tab, the term, then the search button. */
	public static void fullTextSearch(MainActivity activity, String term) {
		// The steps run in this order: the full-text tab, then the term, then btnCancelAS, which
		// this helper treats as the search button.
		AppDriver.click(activity.findViewById(R.id.btnFTSearch));
		type(activity, term);
		AppDriver.click(activity.findViewById(R.id.btnCancelAS));
	}

	/** The texts of the rows the list shows (none when the list is hidden). */
	public static List<String> rows(MainActivity activity) {
		List<String> texts = new ArrayList<String>();
		ListView list = list(activity);
		ListAdapter adapter = list.getAdapter();
		// A hidden list, or one with no adapter, gives an empty list, so a caller can assert that
		// there are no results without checking for null.
		if (list.getVisibility() != View.VISIBLE || adapter == null) {
			return texts;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// A row with no txtMainlabel view makes getText throw a NullPointerException.
			texts.add(((TextView) row(list, i).findViewById(R.id.txtMainlabel)).getText().toString());
		}
		return texts;
	}

	/** The icon a row shows, or null when it shows none. */
	public static Object rowIcon(MainActivity activity, int position) {
		ImageView icon = (ImageView) row(list(activity), position).findViewById(R.id.imgIcon);
		// An icon that is INVISIBLE or GONE counts as no icon, even when it still holds a
		// drawable.
		return icon.getVisibility() == View.VISIBLE ? icon.getDrawable() : null;
	}

	private static View row(ListView list, int position) {
		// With null as convertView the adapter builds a fresh view, independent of the views the
		// list currently displays.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row showing this text. */
	public static void tapRow(MainActivity activity, String text) {
		// indexOf finds the first row with exactly this text, so a later row that repeats the same
		// text can't be tapped this way.
		int position = rows(activity).indexOf(text);
		if (position < 0) {
			// The error lists every row, so a failing test shows what the list held instead.
			throw new AssertionError("no row " + text + " in " + rows(activity));
		}
		ListView list = list(activity);
		// The row's position is passed as both the position and the id of the click, and the
		// helper then waits 2000 ms.
		list.performItemClick(row(list, position), position, position);
		AppDriver.waitFor(2000);
	}

	/** Whether a shown dialog shows this text. */
	public static boolean messageShown(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing count: a dialog that was shown and has since been
			// dismissed stays in the shadow's list and is skipped here.
			if (dialog.isShowing() && AppDriver.findText(dialog.getWindow().getDecorView(), text) != null) {
				return true;
			}
		}
		return false;
	}

	public static void dismissDialogs() {
		// Every dialog shown so far is dismissed, including ones that were already dismissed, and
		// AppDriver.idle is then called.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		AppDriver.idle();
	}

	/** The fragment in the top container. */
	public static Fragment shown(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.frameTopContainer);
	}

	/** The content view's page web view. */
	public static WebView page(MainActivity activity) {
		// Throws a NullPointerException when the top container holds no fragment, and returns null
		// when the fragment's view has no webviewContent.
		return (WebView) shown(activity).getView().findViewById(R.id.webviewContent);
	}

	/** Keeps every URL a WebView is asked to load (javascript: calls included). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static and never cleared in this code, so URLs recorded in one test are still there in
		 * the next test in the same JVM.
		 */
		public static final List<String> urls = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			// The URL is recorded before the default shadow handles it, so it stays in the list
			// even if that handling throws.
			urls.add(url);
			super.loadUrl(url);
		}
	}
}
