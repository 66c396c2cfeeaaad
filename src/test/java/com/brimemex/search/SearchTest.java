/*
 * Drives the search tab under Robolectric and checks it. It covers the index list and its jump by
 * typed prefix, full-text hits and the page's highlight, the no-hit and empty-term cases, the
 * clear and header back buttons, and returning to a full-text search from an opened page. Each
 * test starts from a fresh home screen: start() resets shared state and walks through the start
 * dialogs, then opens the search tab. Typing, reading rows and taps go through SearchSupport. The
 * WebView shadow records every loaded URL, so the highlight script can be checked.
 */
package com.brimemex.search;

import static com.brimemex.testsupport.SearchSupport.field;
import static com.brimemex.testsupport.SearchSupport.fullTextSearch;
import static com.brimemex.testsupport.SearchSupport.list;
import static com.brimemex.testsupport.SearchSupport.page;
import static com.brimemex.testsupport.SearchSupport.rowIcon;
import static com.brimemex.testsupport.SearchSupport.rows;
import static com.brimemex.testsupport.SearchSupport.shown;
import static com.brimemex.testsupport.SearchSupport.tapRow;
import static com.brimemex.testsupport.SearchSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.brimemex.bottom_tab_bar.TabbarManager;
import com.brimemex.content_view.ContentView;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.SearchSupport;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search view (view 2) from the tab bar: index search, full-text search, clear/leave, history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchSupport.RecordingWebView.class)
public class SearchTest {

	/**
	 * The activity each test drives, built anew in start().
	 */
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Started before the activity is built, so the server is up by the time the app runs.
		stubserver.StubServer.start();
		// The recorded URLs are static and outlive a test, so they are cleared first; otherwise
		// the highlight check could pass on an earlier test's URL.
		SearchSupport.RecordingWebView.urls.clear();
		// Resets the statics a new process starts without, so the language question and the
		// FileProvider cache behave as on a first start.
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		SearchSupport.openSearchTab(activity);
	}

	@Test
	public void indexListsEveryEntryJumpsToTheTermAndOpensThePage() throws Exception {
		// The expected rows come from the unpacked index file itself, in its order, so the check
		// holds whatever entries that file lists.
		JSONArray idx = new JSONArray(new String(Files.readAllBytes(
				new File(activity.getFilesDir(), "EN/SearchFiles/idx.json").toPath()), "UTF-8"));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < idx.length(); i++) {
			names.add(idx.getJSONObject(i).getString("name"));
		}
		assertEquals(names, rows(activity));

		type(activity, "PED");
		// Typing moves the selection to the first name that starts with the term, whatever its
		// case; indexOf gives that entry's position in the file order.
		assertEquals(names.indexOf("Pediatric Appendicitis Score"), list(activity).getSelectedItemPosition());
		type(activity, "murphy");
		assertEquals(names.indexOf("Murphy's sign"), list(activity).getSelectedItemPosition());

		// A tapped index row opens ContentView with the guideline number and page as arguments;
		// Guideline 1 goes with a page under the GL2 folder.
		tapRow(activity, "Ultrasound, gallbladder");
		ContentView content = (ContentView) shown(activity);
		assertEquals(1, content.getArguments().getInt("Guideline"));
		assertEquals("chl_1.2.0.0.html", content.getArguments().getString("HtmlPage"));
		assertTrue(page(activity).getUrl(), page(activity).getUrl().endsWith("/GL2/chl_1.2.0.0.html"));
	}

	@Test
	public void fullTextListsTheHitsAndThePageHighlightsTheTerm() {
		fullTextSearch(activity, "murphy");
		// Full-text hits are listed by section title in this order, and the first row carries an
		// icon.
		assertEquals(Arrays.asList("Diagnostic criteria", "Ultrasound"), rows(activity));
		assertNotNull(rowIcon(activity, 0));

		tapRow(activity, "Ultrasound");
		ContentView content = (ContentView) shown(activity);
		assertEquals(1, content.getArguments().getInt("Guideline"));
		assertTrue(page(activity).getUrl(), page(activity).getUrl().endsWith("/GL2/chl_1.2.0.0.html"));
		// Robolectric never finishes loading a page, so onPageFinished is called by hand; the
		// client then runs the highlight script with the searched term, which the recording shadow
		// captures.
		shadowOf(page(activity)).getWebViewClient().onPageFinished(page(activity), page(activity).getUrl());
		assertTrue(SearchSupport.RecordingWebView.urls.toString(),
				SearchSupport.RecordingWebView.urls.contains("javascript:letSearch('murphy')"));
	}

	@Test
	public void noHitShowsTheMessageAndAnEmptyTermSearchesNothing() {
		fullTextSearch(activity, "zebra");
		assertTrue(SearchSupport.messageShown("No results found."));
		assertEquals(View.GONE, list(activity).getVisibility());
		SearchSupport.dismissDialogs();

		// With an empty field the search button is hidden. Neither a click on it nor the
		// keyboard's search action may search: after the wait, no no-hit message shows and the
		// list stays empty.
		type(activity, "");
		assertEquals(View.GONE, activity.findViewById(R.id.btnCancelAS).getVisibility());
		activity.findViewById(R.id.btnCancelAS).performClick();
		field(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppDriver.waitFor(1500);
		assertFalse(SearchSupport.messageShown("No results found."));
		assertTrue(rows(activity).isEmpty());
	}

	@Test
	public void clearButtonEmptiesTheFieldAndHeaderButtonLeaves() {
		// Typing shows the clear icon; tapping it empties the field and hides the icon again.
		type(activity, "append");
		View clear = activity.findViewById(R.id.imgDelASterm);
		assertEquals(View.VISIBLE, clear.getVisibility());
		AppDriver.click(clear);
		assertEquals("", field(activity).getText().toString());
		assertEquals(View.GONE, clear.getVisibility());

		// The header's back image leaves search for the home screen.
		AppDriver.click(activity.findViewById(R.id.imgSearchBack));
		assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof HomeMainClass);
	}

	@Test
	public void fullTextSearchFromHistoryReopensInFullTextWithItsTerm() {
		fullTextSearch(activity, "laparoscopic");
		tapRow(activity, "Appendectomy");
		assertTrue(shown(activity) instanceof ContentView);

		// The tab bar's back button returns from the page to search in full-text mode, with the
		// term still in the field and the search button shown.
		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(TabbarManager.BUTTON_BACK));
		assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof Search);
		assertEquals("laparoscopic", field(activity).getText().toString());
		View search = activity.findViewById(R.id.btnCancelAS);
		assertEquals(View.VISIBLE, search.getVisibility());
		// Clicking search runs the full-text search again, so the rows are its hits rather than
		// index entries.
		AppDriver.click(search);
		assertEquals(Arrays.asList("Pregnancy", "Appendectomy", "Grade I (mild)", "Grade II and III"),
				rows(activity));
	}
}
