/*
 * Drives the reading screen of guideline 1 and checks what the app shows. It covers the breadcrumb
 * bars and the top bar's colours, page turns by swipe and by the bars' next and back buttons, the
 * turn from one guideline into the next, and what each kind of in-page link does. Every test
 * starts from the same setUp, which opens the Clinical presentation page, so each test begins on
 * GL1/apd_1.1.0.0.html. Page turns load into the hidden web view, and turned() finishes that load
 * so the page comes into view. turned() has to run after every action that turns a page, before
 * the shown URL is read.
 */
package com.brimemex.content_view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A guideline page: its bars, turning pages, links in it. */
@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {

	/**
	 * The activity every helper reads from; the navigation test reassigns it after a restart,
	 * because the restart builds a new activity.
	 */
	private MainActivity activity;

	@Before
	public void openClinicalPresentation() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		// Opening the folder shows a splash that has to close before contents rows can be tapped;
		// the two row taps then lead to Diagnosis and then Clinical presentation.
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
		ReadingSupport.waitForSplashToClose(activity);
		ReadingSupport.tapRow(activity, "Diagnosis");
		ReadingSupport.tapRow(activity, "Clinical presentation");
	}

	/** Lets the page just loaded into the hidden web view come into view; returns its URL. */
	private String turned() {
		// Finishing the hidden view's load is what brings it into view, so the URL is read from
		// the shown view only after that.
		ReadingSupport.pageFinished(ReadingSupport.hiddenWebView(activity));
		return ReadingSupport.shownWebView(activity).getUrl();
	}

	/**
	 * Turns a path such as GL1/apd_1.1.0.0.html into the full URL the app loads for the current
	 * language; the German test elsewhere swaps /EN/ for /DE/ in this URL.
	 */
	private String page(String path) {
		return ReadingSupport.pageUrl(activity, path);
	}

	@Test
	public void pageShowsItsBarsAndSwipesAndBarButtonsTurnPagesAlsoIntoTheNextGuideline() {
		assertEquals(page("GL1/apd_1.1.0.0.html"), ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));
		assertEquals(Arrays.asList("Acute appendicitis", "Diagnosis", "Clinical presentation"), ReadingSupport.barTitles(activity));
		// The top bar's background is a two-colour gradient, and both colours of guideline 1 are
		// pinned here.
		GradientDrawable top = (GradientDrawable) ReadingSupport.bar(activity, "Acute appendicitis").getBackground();
		assertArrayEquals(new int[] { Color.parseColor("#2F7BC4"), Color.parseColor("#1E5F9E") }, top.getColors());

		ReadingSupport.swipe(activity, -400);
		assertEquals(page("GL1/apd_1.2.1.0.html"), turned());
		assertEquals(Arrays.asList("Acute appendicitis", "Diagnosis", "Scores and imaging", "Alvarado score"),
				ReadingSupport.barTitles(activity));
		// Each bar has its own next and back buttons; the bar looked up is the deepest one shown
		// after the previous turn, first Alvarado score and then Imaging.
		AppDriver.click(ReadingSupport.bar(activity, "Alvarado score").findViewById(R.id.btnNext));
		assertEquals(page("GL1/apd_1.2.2.0.html"), turned());
		AppDriver.click(ReadingSupport.bar(activity, "Imaging").findViewById(R.id.btnBack));
		assertEquals(page("GL1/apd_1.2.1.0.html"), turned());
		ReadingSupport.swipe(activity, 400);
		assertEquals(page("GL1/apd_1.1.0.0.html"), turned());

		// from the last page of guideline 1 a swipe goes on into guideline 2, and back
		AppDriver.click(ReadingSupport.bar(activity, "Acute appendicitis").findViewById(R.id.textViewTitle));
		ReadingSupport.tapRow(activity, "Index A-Z");
		ReadingSupport.swipe(activity, -400);
		// Turning past the end of guideline 1 lands on the first page of GL2 and rebuilds the bars
		// for that guideline. Swiping back lands on GL1's last page, not its first.
		assertEquals(page("GL2/chl_1.1.0.0.html"), turned());
		assertEquals(Arrays.asList("Acute cholecystitis", "Diagnosis", "Diagnostic criteria"), ReadingSupport.barTitles(activity));
		ReadingSupport.swipe(activity, 400);
		assertEquals(page("GL1/apd_4.0.0.0.html"), turned());

		// The top bar's home button leaves the reader and shows the HomeMainClass fragment.
		AppDriver.click(ReadingSupport.bar(activity, "Acute appendicitis").findViewById(R.id.btnHome));
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
	}

	@Test
	public void linksOpenPopupsAskBeforeLeavingAndJumpToPagesOfOtherGuidelinesAndTools() {
		// A link's kind is the prefix of its name. With popup_, the rest of the name is
		// URL-decoded (%20 becomes a space) and shown in a dialog with an OK button.
		ReadingSupport.tapLink(activity, "popup_Perforation%20risk%20rises");
		assertEquals("Perforation risk rises\nOK\n", AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()));
		AppDriver.clickInDialog("OK");

		// An external address asks before leaving the app; answering No keeps the shown page,
		// which is checked through its URL.
		ReadingSupport.tapLink(activity, "https://www.who.int/safe-surgery");
		assertTrue(AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView())
				.startsWith("This link opens a website outside the app. Do you want to continue?"));
		AppDriver.clickInDialog("No");
		assertEquals(page("GL1/apd_1.1.0.0.html"), ReadingSupport.shownWebView(activity).getUrl());

		// guideline_ and ref_ links both jump to a named page in whichever guideline holds it:
		// here from GL1 into GL2, then back to GL1's Treatment section, with the bars rebuilt each
		// time.
		ReadingSupport.tapLink(activity, "guideline_chl_1.1.0.0");
		assertEquals(page("GL2/chl_1.1.0.0.html"), turned());
		assertEquals(Arrays.asList("Acute cholecystitis", "Diagnosis", "Diagnostic criteria"), ReadingSupport.barTitles(activity));
		ReadingSupport.tapLink(activity, "ref_apd_2.2.0.0");
		assertEquals(page("GL1/apd_2.2.0.0.html"), turned());
		assertEquals(Arrays.asList("Acute appendicitis", "Treatment", "Appendectomy"), ReadingSupport.barTitles(activity));
		// An abbr_ link looks up its key and shows the expansion on screen without turning the
		// page.
		ReadingSupport.tapLink(activity, "abbr_ASA-PS");
		assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(),
				"American Society of Anesthesiologists physical status classification"));

		// An interactive_ link opens a tool page under interactives/; its bars start from
		// Interactive tools instead of a guideline title.
		ReadingSupport.tapLink(activity, "interactive_chl_severity");
		assertEquals(page("interactives/interactive_chl_severity.html"), turned());
		assertEquals(Arrays.asList("Interactive tools", "Severity grading (acute cholecystitis)"), ReadingSupport.barTitles(activity));
	}

	@Test
	public void anAbbreviationLinkWhoseKeyIsLettersOnlyShowsTheAbbreviation() {
		// The key is first put into Constants.abbrHashList so the lookup finds a letters-only
		// entry; the shown page must stay the same afterwards.
		Constants.abbrHashList.put("BMI", "Body mass index");
		ReadingSupport.tapLink(activity, "abbr_BMI");
		assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "Body mass index"));
		assertEquals(page("GL1/apd_1.1.0.0.html"), ReadingSupport.shownWebView(activity).getUrl());
	}

	@Test
	public void withoutGuidelineNavigationTheLastPageStaysAndALinkToNoListedPageLeavesThePage() {
		// Guideline navigation is switched off by editing the stored behaviour file, and the app
		// is restarted so it reads the file again. The folder is then reopened from home, where
		// the restart begins.
		HomeSupport.edit(activity, "EN/BehavioralFile/BehavioralFile.json", "\"Guideline_navigation\": true",
				"\"Guideline_navigation\": false");
		activity = HomeSupport.restart();
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
		ReadingSupport.waitForSplashToClose(activity);
		ReadingSupport.tapRow(activity, "Index A-Z");
		// Index A-Z loads into the shown view, so its load is finished there before the swipe.
		ReadingSupport.pageFinished(ReadingSupport.shownWebView(activity));

		// With navigation off, a forward swipe from the last page loads nothing into the hidden
		// view, so its last URL stays null. A guideline_ link to a page that is not listed loads
		// nothing either, and the shown page and its two bars stay as they were.
		ReadingSupport.swipe(activity, -400);
		assertEquals(null, ReadingSupport.lastUrl(ReadingSupport.hiddenWebView(activity)));
		ReadingSupport.tapLink(activity, "guideline_apd_9.0.0.0");
		assertEquals(null, ReadingSupport.lastUrl(ReadingSupport.hiddenWebView(activity)));
		assertEquals(page("GL1/apd_4.0.0.0.html"), ReadingSupport.shownWebView(activity).getUrl());
		assertEquals(Arrays.asList("Acute appendicitis", "Index A-Z"), ReadingSupport.barTitles(activity));
	}
}
