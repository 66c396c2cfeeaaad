/*
 * Drives MainActivity from home through the tab bar and the Back key and checks which screen each
 * history step shows. The server runs and the update question is dismissed before each test.
 * Screens are told apart by the shown fragment's class, the last reading-bar title and the TOC
 * rows. The back and next tab icons are compared by colour with the disabled images. The last test
 * calls onPause and onStop by hand so the history is stored, then restarts and walks the restored
 * history back.
 */
package com.brimemex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.bottom_tab_bar.TabbarManager;
import com.brimemex.content_view.ContentView;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.infoview.InfoScreen;
import com.brimemex.search.Search;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;
import com.brimemex.testsupport.SearchSupport;
import com.brimemex.toc_module.TocLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The history tabs (101 back, 102 forward), the Back key, and the history kept over a restart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryNavigationTest {

	/**
	 * The restart test reassigns this field, so the helpers below act on the activity now shown.
	 */
	private MainActivity activity;

	@Before
	public void startToHome() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		SearchSupport.dismissDialogs(); // the content-update question
	}

	private void tab(int id) {
		// The id is either a TabbarManager button id or a Constants view id, and it is looked up
		// only inside rowTabbar.
		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(id));
	}

	private Object shown() {
		return HomeSupport.shownFragment(activity);
	}

	/**
	 * The last title in the bar list is taken as the page now being read.
	 */
	private String lastBar() {
		java.util.List<String> bars = ReadingSupport.barTitles(activity);
		return bars.get(bars.size() - 1);
	}

	/**
	 * The empty-history dialog is recognised by its title and message, then dismissed so the next
	 * tap reaches the tab bar.
	 */
	private void assertHistoryEmptyDialog() {
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(), "History"));
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(),
				"There are no further pages in your history."));
		SearchSupport.dismissDialogs();
	}

	private int tabIcon(int id) {
		// The tab's tab_image colour is compared with the colour of an image file to tell the
		// enabled icon from the disabled one.
		return HomeSupport.shownColour((ImageView) activity.findViewById(R.id.rowTabbar).findViewById(id)
				.findViewById(R.id.tab_image));
	}

	/** Home, a folder's guideline, its TOC, two pages: back through them all, then forward again. */
	@Test
	public void backTabReturnsThroughTheScreensVisitedAndForwardGoesOnAgain() {
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_2");
		DialogFragment folder = (DialogFragment) activity.getFragmentManager().findFragmentByTag("folder");
		HomeSupport.tap((PagedDragDropGrid) folder.getView().findViewById(R.id.gridGLFolder), "GL_2");
		ReadingSupport.waitForSplashToClose(activity);
		ReadingSupport.tapRow(activity, "Diagnosis");
		ReadingSupport.tapRow(activity, "Diagnostic criteria");
		// A swipe of -400 moves from Diagnostic criteria to Ultrasound. That page gets its own
		// history entry, since the first Back below returns to Diagnostic criteria.
		ReadingSupport.swipe(activity, -400);
		assertEquals("Ultrasound", lastBar());
		// The icon colour is taken while back still has entries, so a later check can show it
		// changed once the history ran out.
		int backEnabled = tabIcon(TabbarManager.BUTTON_BACK);

		tab(TabbarManager.BUTTON_BACK); // the page before, in the same content view
		assertTrue(shown() instanceof ContentView);
		assertEquals("Diagnostic criteria", lastBar());
		tab(TabbarManager.BUTTON_BACK); // the TOC, open where the page was chosen
		assertTrue(shown() instanceof TocLoader);
		// The TOC comes back open at Diagnosis, with its two child rows between Diagnosis and
		// Management.
		assertEquals(Arrays.asList("Diagnosis", "Diagnostic criteria", "Ultrasound", "Management", "References"),
				ReadingSupport.tocRows(activity));
		tab(TabbarManager.BUTTON_BACK); // home, with the folder the guideline was taken from
		assertTrue(shown() instanceof HomeMainClass);
		folder = (DialogFragment) activity.getFragmentManager().findFragmentByTag("folder");
		assertTrue(folder.getDialog().isShowing());
		// The folder is dismissed so the next Back acts on home, which has no earlier entry, and
		// the empty dialog appears.
		folder.dismiss();
		tab(TabbarManager.BUTTON_BACK);
		assertHistoryEmptyDialog();
		assertEquals(HomeSupport.fileColour(activity, "EN/Image/BottomBar/back_d.png"),
				tabIcon(TabbarManager.BUTTON_BACK));
		assertFalse(backEnabled == tabIcon(TabbarManager.BUTTON_BACK));

		// Forward from home retraces TOC and the two pages, then shows the same dialog, with the
		// next icon now matching next_d.png.
		tab(TabbarManager.BUTTON_NEXT);
		assertTrue(shown() instanceof TocLoader);
		tab(TabbarManager.BUTTON_NEXT);
		assertEquals("Diagnostic criteria", lastBar());
		tab(TabbarManager.BUTTON_NEXT);
		assertEquals("Ultrasound", lastBar());
		tab(TabbarManager.BUTTON_NEXT);
		assertHistoryEmptyDialog();
		assertEquals(HomeSupport.fileColour(activity, "EN/Image/BottomBar/next_d.png"),
				tabIcon(TabbarManager.BUTTON_NEXT));
	}

	/** Home, info, a search and its hit: Back returns through them and leaves at home. */
	@Test
	public void backKeyStepsBackAndLeavesTheAppAtTheFirstScreen() {
		// History here is home, info and a full-text search for "appendix". The tapped hit,
		// Imaging, comes last.
		tab(Constants.VIEWID_INFOVIEW);
		tab(Constants.VIEWID_SEARCH);
		SearchSupport.fullTextSearch(activity, "appendix");
		SearchSupport.tapRow(activity, "Imaging");
		assertEquals("Imaging", lastBar());

		ReadingSupport.pressBack(activity);
		assertTrue(shown() instanceof Search);
		// Going back to the search restores the term in its field.
		assertEquals("appendix", SearchSupport.field(activity).getText().toString());
		ReadingSupport.pressBack(activity);
		assertTrue(shown() instanceof InfoScreen);
		ReadingSupport.pressBack(activity);
		assertTrue(shown() instanceof HomeMainClass);
		// At home, the first screen, Back is not used up yet. Only the next Back finishes the
		// activity.
		assertFalse(activity.isFinishing());
		ReadingSupport.pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	/** onPause stores the history, the next start loads it: Back reopens the page and the TOC. */
	@Test
	public void historyIsKeptAcrossARestart() {
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_1");
		ReadingSupport.waitForSplashToClose(activity);
		ReadingSupport.tapRow(activity, "Diagnosis");
		ReadingSupport.tapRow(activity, "Clinical presentation");
		// mInstrumentation is read by reflection to call onPause and onStop directly. The history
		// is stored there, before the new activity loads it.
		Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);

		activity = HomeSupport.restart();
		SearchSupport.dismissDialogs();
		// After the restart home is shown, but the first Back opens the last page read before it.
		assertTrue(shown() instanceof HomeMainClass);
		tab(TabbarManager.BUTTON_BACK);
		assertTrue(shown() instanceof ContentView);
		assertEquals("Clinical presentation", lastBar());
		tab(TabbarManager.BUTTON_BACK);
		assertTrue(shown() instanceof TocLoader);
		assertEquals(Arrays.asList("Diagnosis", "Treatment", "References", "Index A-Z"),
				ReadingSupport.tocRows(activity));
		tab(TabbarManager.BUTTON_BACK);
		assertHistoryEmptyDialog();
	}
}
