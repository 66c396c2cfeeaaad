/*
 * Tests which rows the full-text search lists by changing activity.allGLToc entries in memory
 * after start, then searching through SearchSupport. rows gives titles in list order, and icons
 * are compared by bitmap instance, so rows from the same guideline share one bitmap.
 */
package com.brimemex.search;

import static com.brimemex.testsupport.SearchSupport.fullTextSearch;
import static com.brimemex.testsupport.SearchSupport.rowIcon;
import static com.brimemex.testsupport.SearchSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;

import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.SearchSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Which pages the full-text search lists: gts_<n>.json of each downloaded, unblocked guideline
 * (allGLToc: apd static 0, chl static 1, hrn static 2 not downloaded), case-insensitive, pages
 * in the TOC only.
 */
@RunWith(RobolectricTestRunner.class)
public class FullTextMatchTest {

	private MainActivity activity;

	@Before
	public void start() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		SearchSupport.openSearchTab(activity);
	}

	@Test
	public void anyCaseFindsTheTermInSeveralGuidelinesWithTheirIconsAndSkipsPagesNotInTheToc() {
		// the previous edition of "Imaging" (apd_1.2.2.0-old, not in the TOC) has the word too
		fullTextSearch(activity, "ULTRASOUND");
		assertEquals(Arrays.asList("Imaging", "Infants and toddlers", "School-age children", "Pregnancy",
				"Ultrasound"), rows(activity));
		// Imaging and Pregnancy come from the same guideline, so they share one bitmap; Ultrasound
		// has another.
		assertSame(icon(0), icon(3));
		assertNotSame(icon(0), icon(4));
	}

	@Test
	public void aBlockedOrNotDownloadedGuidelineIsNotSearched() {
		// Blocking the first entry (apd) removes its pages, leaving only Ultrasound.
		activity.allGLToc.get(0).isblocked = true;
		fullTextSearch(activity, "mri");
		assertEquals(Arrays.asList("Ultrasound"), rows(activity));

		activity.allGLToc.get(0).isblocked = false;
		// With chl no longer marked downloaded, only apd's matches remain.
		activity.allGLToc.get(1).isdownloaded = false;
		fullTextSearch(activity, "mri");
		assertEquals(Arrays.asList("Imaging", "Pregnancy"), rows(activity));
	}

	@Test
	public void eachGuidelineReadsItsOwnFileWhateverItsPlaceInTheToc() {
		// TOC order "2;1;0": hrn (not downloaded) first, apd last; apd must read gts_1, not gts_3
		Collections.reverse(activity.allGLToc);
		fullTextSearch(activity, "mri");
		// The row order follows the reversed list, so chl's Ultrasound comes before apd's pages.
		assertEquals(Arrays.asList("Ultrasound", "Imaging", "Pregnancy"), rows(activity));
	}

	private Object icon(int row) {
		// The bitmap instance, for assertSame and assertNotSame.
		return ((BitmapDrawable) rowIcon(activity, row)).getBitmap();
	}
}
