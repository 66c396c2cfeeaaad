/*
 * Robolectric tests of the TOC tab when no guideline is open, run against the stub server's
 * content. Before each test the stub server is started, a new process is brought up to the home
 * screen, and the TOC tab in the bottom container is tapped. One test walks the contents list and
 * the tools list, opens a tool page in ContentView, and then opens a guideline's chapters. The
 * other checks the download question asked for a guideline that is not on the device, and where
 * its No and Yes answers lead.
 */
package com.brimemex.toc_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.brimemex.appbehavior.Constants;
import com.brimemex.content_view.ContentView;
import com.brimemex.get_more_association.AvailableGuidelineScreen;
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

/** The TOC tab with no guideline open: all guidelines, the tools tab, guidelines not on the device. */
@RunWith(RobolectricTestRunner.class)
public class AllGuidelinesTest {

	private MainActivity activity;

	@Before
	public void startAndOpenTocTab() throws Exception {
		// StubServer.start does nothing after its first call in a JVM, so calling it before every
		// test costs nothing.
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		// The TOC tab is looked up inside frameBottomContainer only.
		AppDriver.click(activity.findViewById(R.id.frameBottomContainer).findViewById(Constants.VIEWID_TOC)); // TOC tab
	}

	@Test
	public void listsAllGuidelinesToolsTabOpensAToolAndARowOpensItsGuideline() {
		assertEquals(Arrays.asList("Acute appendicitis", "Acute cholecystitis", "Inguinal hernia"),
				ReadingSupport.tocRows(activity));

		AppDriver.click(AppDriver.findText(ReadingSupport.topContainer(activity), "Tools"));
		assertEquals(Arrays.asList("Severity grading (acute cholecystitis)"), ReadingSupport.tocRows(activity));
		ReadingSupport.tapRow(activity, "Severity grading (acute cholecystitis)");
		assertTrue(HomeSupport.shownFragment(activity) instanceof ContentView);
		// The tool opens as a page in ContentView's web view, and the last URL that web view
		// loaded must be the tool's page.
		assertEquals(ReadingSupport.pageUrl(activity, "interactives/interactive_chl_severity.html"),
				ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));

		// The TOC tab is tapped again and its Contents tab is chosen before a guideline row is
		// tapped.
		AppDriver.click(activity.findViewById(R.id.frameBottomContainer).findViewById(Constants.VIEWID_TOC));
		AppDriver.click(AppDriver.findText(ReadingSupport.topContainer(activity), "Contents"));
		ReadingSupport.tapRow(activity, "Acute appendicitis");
		// The chapter list is read only after the guideline's splash has closed.
		ReadingSupport.waitForSplashToClose(activity);
		assertEquals(Arrays.asList("Diagnosis", "Treatment", "References", "Index A-Z"), ReadingSupport.tocRows(activity));
	}

	@Test
	public void aGuidelineNotDownloadedAsksToDownloadItAndYesOpensTheDownloadView() {
		ReadingSupport.tapRow(activity, "Inguinal hernia");
		Dialog alert = AppDriver.shownDialog();
		String shown = AppDriver.texts(alert.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Guidelines"));
		assertTrue(shown, shown.contains("\"Inguinal hernia\" This guideline is not on your device. Do you want to download it?"));
		AppDriver.clickInDialog("No");
		// After No, TocLoader is still the shown fragment.
		assertTrue(HomeSupport.shownFragment(activity) instanceof TocLoader);

		// The question is asked again on a second tap, so answering No does not stop it from
		// coming back.
		ReadingSupport.tapRow(activity, "Inguinal hernia");
		AppDriver.clickInDialog("Yes");
		assertTrue(HomeSupport.shownFragment(activity) instanceof AvailableGuidelineScreen);
	}
}
