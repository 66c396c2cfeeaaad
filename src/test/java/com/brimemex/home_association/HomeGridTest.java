/*
 * Tests the association home screen on MainActivity. It checks the title, the search hint, the
 * count of guidelines not yet downloaded, one folder tile per downloaded guideline on a paged grid
 * with its pager indicators, and that a tile tap opens that guideline's TOC. The drag tests
 * long-press a tile and drop it on another tile or a screen edge, then leave edit mode by tapping
 * an empty spot. They read the layout stored as "guidelines_config" in TemporaryDataManager and
 * check it again after a restart.
 */
package com.brimemex.home_association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.toc_module.TocLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The association home screen: what it shows, a tile tap, rearranging the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

	private MainActivity activity;
	/**
	 * The home grid of the first activity. Tests that restart take the grid from the new activity
	 * instead.
	 */
	private PagedDragDropGrid grid;

	@Before
	public void startToHome() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		grid = HomeSupport.homeGrid(activity);
	}

	@Test
	public void homeShowsTitleSearchGetMoreCountAndOneTilePerDownloadedGuidelineOnPages() {
		assertEquals("General Surgery", ((TextView) activity.findViewById(R.id.txtHomeTitle)).getText());
		assertEquals("Search", ((AutoCompleteTextView) activity.findViewById(R.id.edittextHomeSearch)).getHint());
		TextView count = (TextView) activity.findViewById(R.id.txtNewGLCnt);
		assertTrue(count.isShown());
		assertEquals("1", count.getText()); // 3 published, 2 downloaded

		assertEquals(Arrays.asList("FOLDER_GL_1", "FOLDER_GL_2"), HomeSupport.tiles(grid));
		for (int n = 1; n <= 2; n++) {
			assertEquals(HomeSupport.fileColour(activity, "EN/Image/GLIconImages/GL" + n + "/hdpi/guideline_folder_icon.png"),
					HomeSupport.shownColour((ImageView) HomeSupport.tile(grid, "FOLDER_GL_" + n)));
		}
		View[] pagers = { activity.findViewById(R.id.btnGLPage_1), activity.findViewById(R.id.btnGLPage_2),
				activity.findViewById(R.id.btnGLPage_3) };
		// Only two of the three pager buttons are shown, and the first one is marked active.
		assertTrue(pagers[0].isShown() && pagers[1].isShown());
		assertEquals(View.GONE, pagers[2].getVisibility());
		assertEquals(R.drawable.pager_indicator_active, shadowOf(pagers[0].getBackground()).getCreatedFromResId());

		// A fling left by half the grid width moves to page 1, which holds no tiles, and the
		// active indicator moves with it. Flinging back shows the tiles again.
		HomeSupport.fling(grid, -grid.getWidth() / 2f);
		assertEquals(1, grid.mActivePage);
		assertEquals(Collections.emptyList(), HomeSupport.tiles(grid));
		assertEquals(R.drawable.pager_indicator_active, shadowOf(pagers[1].getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.pager_indicator_passive, shadowOf(pagers[0].getBackground()).getCreatedFromResId());
		HomeSupport.fling(grid, grid.getWidth() / 2f);
		assertEquals(Arrays.asList("FOLDER_GL_1", "FOLDER_GL_2"), HomeSupport.tiles(grid));
	}

	@Test
	public void tileTapOpensThatGuidelinesToc() {
		HomeSupport.tap(grid, "FOLDER_GL_1");
		Fragment shown = HomeSupport.shownFragment(activity);
		assertTrue(shown instanceof TocLoader);
		assertEquals("GL_1", shown.getArguments().getString("home_icon_position_clicked"));
	}

	@Test
	public void dragSwapsTilesAndTheOrderIsSavedAndShownAfterRestart() {
		float[] second = HomeSupport.centre(HomeSupport.tile(grid, "FOLDER_GL_2"));
		HomeSupport.longPressAndDrag(grid, "FOLDER_GL_1", second[0], second[1]);
		assertEquals(Arrays.asList("FOLDER_GL_2", "FOLDER_GL_1"), HomeSupport.tiles(grid));
		assertNotNull(HomeSupport.tile(grid, "FOLDER_GL_2").getAnimation()); // edit mode jiggles

		HomeSupport.tapAt(grid, grid.getWidth() - 5, grid.getHeight() - 5); // empty grid
		assertNull(HomeSupport.tile(grid, "FOLDER_GL_2").getAnimation());
		// Both tiles are on page 1, FOLDER_GL_2 first. Tiles are page;id pairs joined by #, and %%
		// ends the page.
		assertEquals("1;FOLDER_GL_2#1;FOLDER_GL_1%%", savedLayout(activity));

		MainActivity again = HomeSupport.restart();
		assertEquals(Arrays.asList("FOLDER_GL_2", "FOLDER_GL_1"), HomeSupport.tiles(HomeSupport.homeGrid(again)));
	}

	@Test
	public void tileDroppedAtTheRightEdgeMovesToTheNextPage() {
		View tile = HomeSupport.tile(grid, "FOLDER_GL_1");
		// Dropping 2 px from the right edge moves the tile to page 1, where FOLDER_GL_1 stands
		// alone.
		HomeSupport.longPressAndDrag(grid, "FOLDER_GL_1", grid.getWidth() - 2, HomeSupport.centre(tile)[1]);
		assertEquals(1, grid.mActivePage);
		assertEquals(Arrays.asList("FOLDER_GL_1"), HomeSupport.tiles(grid));

		HomeSupport.tapAt(grid, grid.getWidth() / 2f, grid.getHeight() - 5);
		// Page 1 keeps FOLDER_GL_2, %% separates the pages, and page 2 holds FOLDER_GL_1. The
		// restart must show the same split.
		assertEquals("1;FOLDER_GL_2%%2;FOLDER_GL_1", savedLayout(activity));
		MainActivity again = HomeSupport.restart();
		PagedDragDropGrid shown = HomeSupport.homeGrid(again);
		assertEquals(Arrays.asList("FOLDER_GL_2"), HomeSupport.tiles(shown));
		HomeSupport.fling(shown, -shown.getWidth() / 2f);
		assertEquals(Arrays.asList("FOLDER_GL_1"), HomeSupport.tiles(shown));

		// and back: dropped at the left edge it moves to the previous page
		HomeSupport.longPressAndDrag(shown, "FOLDER_GL_1", 2, HomeSupport.centre(HomeSupport.tile(shown, "FOLDER_GL_1"))[1]);
		assertEquals(0, shown.mActivePage);
		assertEquals(Arrays.asList("FOLDER_GL_2", "FOLDER_GL_1"), HomeSupport.tiles(shown));
	}

	@Test
	public void guidelineOneIsAddedToTheLayoutAfterGuidelineTen() {
		// Emptying the stored layout means the addNewGuideline calls below build it from scratch.
		TemporaryDataManager store = new TemporaryDataManager(activity);
		store.connectDB();
		store.setString("guidelines_config", ""); // rebuilt in guideline order, as after an update
		store.closeDB();
		// A sort by string would put FOLDER_GL_1 before FOLDER_GL_10. The expected layout keeps
		// the order in which they were added, and each tile ends with #.
		activity.addNewGuideline("FOLDER_GL_10", false);
		activity.addNewGuideline("FOLDER_GL_1", false);
		assertEquals("1;FOLDER_GL_10#1;FOLDER_GL_1#", savedLayout(activity));
	}

	/**
	 * Opens the store, reads "guidelines_config" and closes it again, so each read sees what the
	 * app last saved.
	 */
	static String savedLayout(MainActivity activity) {
		TemporaryDataManager store = new TemporaryDataManager(activity);
		store.connectDB();
		String layout = store.getString("guidelines_config");
		store.closeDB();
		return layout;
	}
}
