/*
 * Covers guidelines shown as folders on home. Tapping FOLDER_GL_2 opens a DialogFragment tagged
 * "folder". Its grid holds the GL_2 guideline tile and the IC_2_1 tool tile, each showing its
 * image from the content files. Tapping a tile closes the dialog and opens the TOC or the tool
 * page. Other tests edit toc.json and restart to change the guideline order or turn GL2 into a
 * full-screen landing page. One rearranges the folder and reads the saved layout back from
 * DataBaseHandler.
 */
package com.brimemex.home_association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.brimemex.content_view.ContentView;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.ReadingSupport;
import com.brimemex.toc_module.TocLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Guidelines shown as folders (GL2 holds a tool): the folder dialog and the landing page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderTest {

	/**
	 * Reassigned after each restart, so the helpers use the activity now shown.
	 */
	private MainActivity activity;

	@Before
	public void startToHome() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
	}

	private DialogFragment openFolder() {
		// The cast assumes FOLDER_GL_2 opens as the dialog. After the landing-page edit it opens a
		// fragment instead, and that test does not use this helper.
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_2");
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag("folder");
	}

	private static PagedDragDropGrid folderGrid(Fragment folder) {
		// gridGLFolder is looked up in the fragment's view, so this works for both the dialog and
		// the landing page.
		return (PagedDragDropGrid) folder.getView().findViewById(R.id.gridGLFolder);
	}

	@Test
	public void folderDialogShowsGuidelineAndToolIconsAndAnIconOpensItsToc() {
		DialogFragment folder = openFolder();
		assertTrue(folder.getDialog().isShowing());
		assertNotNull(AppDriver.findText(folder.getView(), "Acute cholecystitis"));
		PagedDragDropGrid grid = folderGrid(folder);
		assertEquals(Arrays.asList("GL_2", "IC_2_1"), HomeSupport.tiles(grid));
		// Icons are compared by colour with their image files under GL2/hdpi, so a wrong or
		// missing image shows up as a different colour.
		assertEquals(HomeSupport.fileColour(activity, "EN/Image/GLIconImages/GL2/hdpi/guideline_icon.png"),
				HomeSupport.shownColour((ImageView) HomeSupport.tile(grid, "GL_2")));
		assertEquals(HomeSupport.fileColour(activity, "EN/Image/GLIconImages/GL2/hdpi/interactives/tool_1.png"),
				HomeSupport.shownColour((ImageView) HomeSupport.tile(grid, "IC_2_1")));

		HomeSupport.tap(grid, "GL_2");
		// The dialog is removed before the TOC opens. The tile id GL_2 reaches the TOC in the
		// home_icon_position_clicked argument.
		assertFalse(folder.isAdded());
		Fragment shown = HomeSupport.shownFragment(activity);
		assertTrue(shown instanceof TocLoader);
		assertEquals("GL_2", shown.getArguments().getString("home_icon_position_clicked"));
	}

	@Test
	public void toolIconInTheFolderOpensTheToolPage() {
		HomeSupport.tap(folderGrid(openFolder()), "IC_2_1");
		assertTrue(HomeSupport.shownFragment(activity) instanceof ContentView);
		// The tool tile opens a ContentView whose web view last loaded the tool's html under the
		// page base URL.
		assertEquals(ReadingSupport.pageUrl(activity, "interactives/interactive_chl_severity.html"),
				ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));
	}

	@Test
	public void tocOfAGuidelineMovedUpTheOrderShowsItsOwnColours() throws Exception {
		// With guideLineOrder rewritten to 1;0;2, GL2 comes before GL1, yet its TOC must still use
		// GL2's own colours.
		HomeSupport.edit(activity, "EN/TOCJson/toc.json", "\"guideLineOrder\": \"0;1;2\"", "\"guideLineOrder\": \"1;0;2\"");
		activity = HomeSupport.restart();
		HomeSupport.tap(folderGrid(openFolder()), "GL_2");
		ReadingSupport.waitForSplashToClose(activity);
		assertEquals(Arrays.asList("Diagnosis", "Management", "References"), ReadingSupport.tocRows(activity));
		ListView list = ReadingSupport.tocList(activity);
		assertEquals(Color.parseColor("#2E8B57"), // level 1 of GL2, not GL1's #2F7BC4
				((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
	}

	@Test
	public void rearrangedFolderIsSavedWhenLeftByATapOutside() {
		DialogFragment folder = openFolder();
		PagedDragDropGrid grid = folderGrid(folder);
		float[] tool = HomeSupport.centre(HomeSupport.tile(grid, "IC_2_1"));
		// GL_2 is dragged onto the centre of IC_2_1, which swaps the two tiles.
		HomeSupport.longPressAndDrag(grid, "GL_2", tool[0], tool[1]);
		assertEquals(Arrays.asList("IC_2_1", "GL_2"), HomeSupport.tiles(grid));

		// Tapping llHomeFolder outside the grid closes the dialog, and that is when the new order
		// is stored.
		AppDriver.click(folder.getView().findViewById(R.id.llHomeFolder));
		assertFalse(folder.isAdded());
		// The tiles are stored as page;id pairs joined by #, and the page ends with %%. IC_2_1 now
		// comes first.
		assertEquals("1;IC_2_1#1;GL_2%%", new DataBaseHandler(activity).giveFolderConfig(1));
		assertEquals(Arrays.asList("IC_2_1", "GL_2"), HomeSupport.tiles(folderGrid(openFolder())));
	}

	@Test
	public void landingPageFolderShowsItsIconsFullScreenAndAnIconOpensItsToc() {
		// The flag is set per guideline in order. Setting the middle value to true makes GL2 open
		// as a full-screen LandingPageHomeScreenFolder.
		HomeSupport.edit(activity, "EN/TOCJson/toc.json", "\"guidelineLandingPageFolderView\": \"false;false;false\"",
				"\"guidelineLandingPageFolderView\": \"false;true;false\"");
		activity = HomeSupport.restart();
		HomeSupport.tap(HomeSupport.homeGrid(activity), "FOLDER_GL_2");
		Fragment landing = HomeSupport.shownFragment(activity);
		assertTrue(landing instanceof LandingPageHomeScreenFolder);
		assertNotNull(AppDriver.findText(landing.getView(), "Acute cholecystitis"));
		PagedDragDropGrid grid = folderGrid(landing);
		assertEquals(Arrays.asList("GL_2", "IC_2_1"), HomeSupport.tiles(grid));

		HomeSupport.tap(grid, "GL_2");
		Fragment shown = HomeSupport.shownFragment(activity);
		assertTrue(shown instanceof TocLoader);
		assertEquals("GL_2", shown.getArguments().getString("home_icon_position_clicked"));
	}
}
