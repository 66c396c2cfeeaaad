/*
 * UI tests of the notes and bookmarks lists reached from the tab bar. They cover the empty-list
 * texts, entries grouped under their guideline's title, and tapping an entry to open its page. A
 * note entry opens the page with its note frame; a bookmark entry opens it without. The Edit/Done
 * button deletes single entries while a group is open and whole groups while groups are closed.
 * Entries are made through the page icons or directly with DataBaseHandler, then read back through
 * NotesBookmarksSupport.
 */
package com.brimemex.notes_bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brimemex.appbehavior.Constants;
import com.brimemex.content_view.ContentView;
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

/** The notes and bookmarks lists (views 30/31): what they show, opening an entry, edit mode. */
@RunWith(RobolectricTestRunner.class)
public class NotesBookmarksListTest {

	/**
	 * Set afresh before every test by startToHome.
	 */
	private MainActivity activity;

	@Before
	public void startToHome() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
	}

	@Test
	public void listsShowEmptyTextsThenEntriesByGuidelineAndOpenTheirPages() {
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_NOTE);
		// Checked before anything is saved, so both lists show their empty text.
		assertTrue(AppDriver.texts(ReadingSupport.topContainer(activity)).contains("No notes yet."));
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_BOOKMARK);
		assertTrue(AppDriver.texts(ReadingSupport.topContainer(activity)).contains("No bookmarks yet."));

		NotesBookmarksSupport.tab(activity, Constants.VIEWID_HOME);
		NotesBookmarksSupport.openContentPage(activity);
		AppDriver.click(NotesBookmarksSupport.bookmarkIcon(activity));
		AppDriver.click(NotesBookmarksSupport.noteIcon(activity));
		((EditText) activity.findViewById(R.id.edittextNotes)).setText("Check CRP");
		AppDriver.click(activity.findViewById(R.id.btnSaveNote));

		NotesBookmarksSupport.tab(activity, Constants.VIEWID_NOTE);
		// A group header, then the entry title joined with its note text.
		assertEquals(Arrays.asList("# Acute appendicitis", "Clinical presentation | Check CRP"), NotesBookmarksSupport.rows(activity));
		NotesBookmarksSupport.tapRow(activity, "Clinical presentation");
		assertTrue(HomeSupport.shownFragment(activity) instanceof ContentView);
		// The note row opens the page file GL1/apd_1.1.0.0.html in the shown WebView.
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_1.1.0.0.html"),
				ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));
		assertTrue(activity.findViewById(R.id.llNoteFrame).isShown()); // a note opens with its frame
		assertEquals("Check CRP", ((EditText) activity.findViewById(R.id.edittextNotes)).getText().toString());

		NotesBookmarksSupport.tab(activity, Constants.VIEWID_BOOKMARK);
		NotesBookmarksSupport.tapRow(activity, "Clinical presentation");
		assertEquals(ReadingSupport.pageUrl(activity, "GL1/apd_1.1.0.0.html"),
				ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)));
		// Opening from the bookmarks list leaves the note frame hidden but shows the page as
		// bookmarked.
		assertFalse(activity.findViewById(R.id.llNoteFrame).isShown());
		assertTrue(NotesBookmarksSupport.bookmarked(activity));
	}

	@Test
	public void editModeDeletesOneEntryThenAWholeGuidelineGroup() {
		DataBaseHandler db = new DataBaseHandler(activity);
		db.addBookmark("apd_1.1.0.0", "0", "EN");
		db.addBookmark("apd_1.2.0.0", "0", "EN");
		db.addBookmark("chl_1.1.0.0", "1", "EN");
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_BOOKMARK);
		// Groups start closed, so only one header per guideline shows.
		assertEquals(Arrays.asList("# Acute appendicitis", "# Acute cholecystitis"), NotesBookmarksSupport.rows(activity));

		// Tapping the header expands the group; Edit on an open group works on single entries.
		NotesBookmarksSupport.tapRow(activity, "Acute appendicitis"); // open the group: Edit then deletes entries
		assertEquals("Edit", AppDriver.texts(activity.findViewById(R.id.btnDeleteNB)).trim());
		AppDriver.click(activity.findViewById(R.id.btnDeleteNB));
		assertEquals("Done", AppDriver.texts(activity.findViewById(R.id.btnDeleteNB)).trim());
		// Clicking the row's imgCDelete and then its imgNavigator removes that entry, leaving
		// "Clinical presentation" under the header.
		AppDriver.click(NotesBookmarksSupport.row(activity, "Scores and imaging").findViewById(R.id.imgCDelete));
		AppDriver.click(NotesBookmarksSupport.row(activity, "Scores and imaging").findViewById(R.id.imgNavigator));
		assertEquals(Arrays.asList("# Acute appendicitis", "Clinical presentation", "# Acute cholecystitis"),
				NotesBookmarksSupport.rows(activity));
		AppDriver.click(activity.findViewById(R.id.btnDeleteNB)); // Done
		assertEquals("Edit", AppDriver.texts(activity.findViewById(R.id.btnDeleteNB)).trim());

		// The second tap closes the group; on closed groups the header's imgPDelete then
		// imgPNavigator remove every remaining entry of that guideline.
		NotesBookmarksSupport.tapRow(activity, "Acute appendicitis"); // closed groups: Edit deletes whole groups
		AppDriver.click(activity.findViewById(R.id.btnDeleteNB));
		AppDriver.click(NotesBookmarksSupport.row(activity, "Acute appendicitis").findViewById(R.id.imgPDelete));
		AppDriver.click(NotesBookmarksSupport.row(activity, "Acute appendicitis").findViewById(R.id.imgPNavigator));
		assertEquals(Arrays.asList("# Acute cholecystitis"), NotesBookmarksSupport.rows(activity));

		NotesBookmarksSupport.tab(activity, Constants.VIEWID_HOME);
		NotesBookmarksSupport.openContentPage(activity);
		// The group delete reached the database, so the page icon no longer shows the bookmark.
		assertFalse(NotesBookmarksSupport.bookmarked(activity));
	}

	@Test
	public void switchingTheNotesTabLeavesEditMode() {
		NotesBookmarksSupport.openContentPage(activity);
		AppDriver.click(NotesBookmarksSupport.noteIcon(activity));
		((EditText) activity.findViewById(R.id.edittextNotes)).setText("Check CRP");
		AppDriver.click(activity.findViewById(R.id.btnSaveNote));
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_NOTE);
		AppDriver.click(activity.findViewById(R.id.btnDeleteNB));
		assertEquals("Done", AppDriver.texts(activity.findViewById(R.id.btnDeleteNB)).trim());

		// Changing the tab inside the notes list drops edit mode, so the row tap opens the page
		// instead of offering a delete.
		AppDriver.click(activity.findViewById(R.id.btnContentExpList));
		assertEquals("Edit", AppDriver.texts(activity.findViewById(R.id.btnDeleteNB)).trim());
		NotesBookmarksSupport.tapRow(activity, "Clinical presentation");
		assertTrue(HomeSupport.shownFragment(activity) instanceof ContentView);
	}
}
