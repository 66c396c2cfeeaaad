/*
 * Checks reading features beyond plain page turns: the flip button that switches a page and its
 * -old twin, opening a tool from the Tools list in the TOC tab, the A-Z letter list that scrolls
 * the index page, and double tap hiding the upper bars. setUp stops at home, and each test opens
 * its own route through openGuideline1 or openToolsTab. turned() waits for a page turn and must
 * follow every action that loads a page before the shown URL is read.
 */
package com.brimemex.content_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;
import com.brimemex.toc_module.TocLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The flip view, tool pages, the A-Z index page and full screen. */
@RunWith(RobolectricTestRunner.class)
public class PageFeaturesTest {

	private MainActivity activity;

	@Before
	public void start() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
	}

	/**
	 * Taps the given contents rows in order once the splash has closed, then finishes the load in
	 * the shown view, where the first page opened from the contents appears.
	 */
	private void openGuideline1(String... rows) {
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
		ReadingSupport.waitForSplashToClose(activity);
		for (String row : rows) {
			ReadingSupport.tapRow(activity, row);
		}
		ReadingSupport.pageFinished(ReadingSupport.shownWebView(activity));
	}

	private String turned() {
		ReadingSupport.pageFinished(ReadingSupport.hiddenWebView(activity));
		return ReadingSupport.shownWebView(activity).getUrl();
	}

	private View flipButton() {
		// The flip button is looked up in the nav bar's first child each time, so whether it is
		// shown follows the page currently in view.
		return ReadingSupport.navBar(activity).getChildAt(0).findViewById(R.id.btnFlipPdf);
	}

	private void openToolsTab() {
		// Constants.VIEWID_TOC is the id of the TOC tab in the bottom container; Tools is then
		// found by its text in the top container.
		AppDriver.click(activity.findViewById(R.id.frameBottomContainer).findViewById(Constants.VIEWID_TOC)); // TOC tab
		AppDriver.click(AppDriver.findText(ReadingSupport.topContainer(activity), "Tools"));
	}

	@Test
	public void pagesWithAnOldTwinFlipBetweenBothAlsoOnToolPages() {
		openGuideline1("Diagnosis", "Scores and imaging", "Imaging");
		assertTrue(flipButton().isShown());
		AppDriver.click(flipButton());
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_1.2.2.0-old.html"), turned());
		AppDriver.click(flipButton());
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_1.2.2.0.html"), turned());
		AppDriver.click(ReadingSupport.bar(activity, "Scores and imaging").findViewById(R.id.btnBack));
		// The URL of this turn is not checked, but the wait still has to run so the new page is in
		// view before the button is checked.
		turned();
		assertTrue(!flipButton().isShown()); // Clinical presentation has no twin

		// tool pages and their twins live in Html/interactives
		ReadingSupport.tapLink(activity, "interactive_chl_severity");
		// The tool page has to be in view before its flip button is clicked, so the load is
		// finished even though its URL is not checked.
		turned();
		AppDriver.click(flipButton());
		assertEquals(ReadingSupport.pageUrl(activity, "interactives/interactive_chl_severity-old.html"), turned());
	}

	@Test
	public void aToolOpensFromTheToolsListAndItsHomeButtonReturnsThere() {
		openToolsTab();
		ReadingSupport.tapRow(activity, "Severity grading (acute cholecystitis)");
		assertEquals(ReadingSupport.pageUrl(activity, "interactives/interactive_chl_severity.html"),
				ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));
		assertEquals(Arrays.asList("Interactive tools", "Severity grading (acute cholecystitis)"), ReadingSupport.barTitles(activity));

		// Home from a tool page returns to the TocLoader fragment with the Tools list still open,
		// not to the home screen as it does from a guideline page.
		AppDriver.click(ReadingSupport.bar(activity, "Interactive tools").findViewById(R.id.btnHome));
		assertTrue(HomeSupport.shownFragment(activity) instanceof TocLoader);
		assertEquals(Arrays.asList("Severity grading (acute cholecystitis)"), ReadingSupport.tocRows(activity));
	}

	@Test
	public void theIndexPageAloneListsLettersThatScrollItAndDoubleTapTogglesFullScreen() {
		openGuideline1("Index A-Z");
		// Only the index page shows the letter list: 26 rows, one per letter from A to Z, so
		// position 2 is C.
		ListView letters = (ListView) activity.findViewById(R.id.listViewIndexList);
		assertTrue(letters.isShown());
		assertEquals(26, letters.getAdapter().getCount());
		View c = letters.getAdapter().getView(2, null, letters);
		assertEquals("C\n", AppDriver.texts(c));
		// Clicking a letter runs scrollTop with that letter in the shown view instead of loading a
		// page; the 500 ms wait comes before the check.
		letters.performItemClick(c, 2, 2);
		AppDriver.waitFor(500);
		assertEquals("javascript:scrollTop('C')", ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));
		ReadingSupport.swipe(activity, 400); // back to References, which has no index
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_3.0.0.0.html"), turned());
		// Once References is in view, the letter list is hidden again.
		assertTrue(!letters.isShown());

		AppDriver.click(ReadingSupport.bar(activity, "Acute appendicitis").findViewById(R.id.textViewTitle));
		ReadingSupport.tapRow(activity, "Diagnosis");
		ReadingSupport.tapRow(activity, "Clinical presentation");
		// The first double tap leaves only the deepest bar (full screen); the second brings back
		// the whole path.
		ReadingSupport.doubleTap(activity);
		assertEquals(Arrays.asList("Clinical presentation"), ReadingSupport.barTitles(activity));
		ReadingSupport.doubleTap(activity);
		assertEquals(Arrays.asList("Acute appendicitis", "Diagnosis", "Clinical presentation"), ReadingSupport.barTitles(activity));
	}
}
