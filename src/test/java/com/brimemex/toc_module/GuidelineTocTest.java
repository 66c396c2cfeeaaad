/*
 * Robolectric tests of guideline 1 opened from its home tile FOLDER_GL_1. Before each test the
 * stub server is started, a new process is brought up to the home screen, and the tile is tapped,
 * which leaves the splash showing. The first test checks the splash's argument and image, the
 * table of contents after the splash, and that Back then leaves the TOC. The second test expands
 * and collapses chapters one by one and all at once, opens a leaf's page, and reopens the TOC from
 * that page's bar.
 */
package com.brimemex.toc_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Opening a guideline from its home tile: its splash, then its table of contents. */
@RunWith(RobolectricTestRunner.class)
public class GuidelineTocTest {

	/**
	 * The top-level rows shown when every chapter is collapsed.
	 */
	private static final List<String> CHAPTERS = Arrays.asList("Diagnosis", "Treatment", "References", "Index A-Z");

	private MainActivity activity;

	@Before
	public void startAndOpenGuideline() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
	}

	@Test
	public void tileShowsTheGuidelineSplashThenItsTocAndBackWorksAgain() {
		// the splash of guideline 1 shows its image (Image/TocView/GL1/default.png)
		Fragment splash = activity.getFragmentManager().findFragmentById(R.id.layoutSplashContainer);
		// The splash fragment carries the guideline's number in its arguments under guidelineNO.
		assertEquals(1, splash.getArguments().getInt("guidelineNO"));
		View image = activity.findViewById(R.id.webviewSplash);
		assertTrue(image.isShown());
		// A bitmap wider than 0 shows that an image was actually decoded, not only that some
		// background was set.
		assertTrue(((BitmapDrawable) image.getBackground()).getBitmap().getWidth() > 0);

		ReadingSupport.waitForSplashToClose(activity);
		assertEquals("Acute appendicitis", ((TextView) activity.findViewById(R.id.txtTocHeader)).getText().toString());
		assertEquals(CHAPTERS, ReadingSupport.tocRows(activity));

		// Back is no longer swallowed once the guideline splash has gone: it leaves the TOC
		ReadingSupport.pressBack(activity);
		// Either the activity finishing or another fragment taking TocLoader's place counts as
		// having left the TOC.
		assertTrue(activity.isFinishing() || !(HomeSupport.shownFragment(activity) instanceof TocLoader));
	}

	@Test
	public void chaptersExpandAndCollapseALeafOpensItsPageAndABarTitleReopensTheTocThere() {
		ReadingSupport.waitForSplashToClose(activity);
		// Tapping a row that has children expands it: first Diagnosis, then Special groups inside
		// it, then Children inside that.
		ReadingSupport.tapRow(activity, "Diagnosis");
		ReadingSupport.tapRow(activity, "Special groups");
		ReadingSupport.tapRow(activity, "Children");
		assertEquals(Arrays.asList("Diagnosis", "Clinical presentation", "Scores and imaging", "Special groups",
				"Children", "Infants and toddlers", "School-age children", "Pregnancy", "Treatment", "References",
				"Index A-Z"), ReadingSupport.tocRows(activity));
		// Tapping Diagnosis again collapses it together with everything under it, which gives back
		// the four chapters.
		ReadingSupport.tapRow(activity, "Diagnosis");
		assertEquals(CHAPTERS, ReadingSupport.tocRows(activity));

		View expandAll = activity.findViewById(R.id.imgTocExpand);
		AppDriver.click(expandAll);
		// Expand all shows 15 rows, that is every level of every chapter.
		assertEquals(15, ReadingSupport.tocRows(activity).size());
		// The same button collapses everything again.
		AppDriver.click(expandAll);
		assertEquals(CHAPTERS, ReadingSupport.tocRows(activity));

		ReadingSupport.tapRow(activity, "Diagnosis");
		ReadingSupport.tapRow(activity, "Special groups");
		ReadingSupport.tapRow(activity, "Children");
		// School-age children has no children, so tapping it opens its page instead of expanding a
		// level.
		ReadingSupport.tapRow(activity, "School-age children");
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_1.3.1.2.html"),
				ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));

		// the TOC reopens with the path down to the tapped bar's page open
		AppDriver.click(ReadingSupport.bar(activity, "School-age children").findViewById(R.id.textViewTitle));
		assertTrue(HomeSupport.shownFragment(activity) instanceof TocLoader);
		assertEquals(Arrays.asList("Diagnosis", "Clinical presentation", "Scores and imaging", "Special groups",
				"Children", "Infants and toddlers", "School-age children", "Pregnancy", "Treatment", "References",
				"Index A-Z"), ReadingSupport.tocRows(activity));
	}
}
