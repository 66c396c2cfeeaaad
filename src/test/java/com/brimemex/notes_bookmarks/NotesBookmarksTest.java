/*
 * UI tests of the bookmark and note icons on a shown page. The bookmark toggles on both a content
 * page and a tool page, and a tool bookmark appears only under the list's tools tab, which history
 * back brings back. The note frame saves, replaces and deletes the page's single note. State is
 * read from the icon drawables, the frame's visibility and the EditText text, each test starting
 * from home.
 */
package com.brimemex.notes_bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brimemex.appbehavior.Constants;
import com.brimemex.bottom_tab_bar.TabbarManager;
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

/** Bookmarks and notes made on a page, their lists (views 30/31), and editing the lists. */
@RunWith(RobolectricTestRunner.class)
public class NotesBookmarksTest {

	private MainActivity activity;

	@Before
	public void startToHome() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
	}

	@Test
	public void bookmarkIconTogglesTheBookmarkOnAContentAndAToolPage() {
		NotesBookmarksSupport.openContentPage(activity);
		assertFalse(NotesBookmarksSupport.bookmarked(activity));
		AppDriver.click(NotesBookmarksSupport.bookmarkIcon(activity));
		assertTrue(NotesBookmarksSupport.bookmarked(activity));
		AppDriver.click(NotesBookmarksSupport.bookmarkIcon(activity));
		assertFalse(NotesBookmarksSupport.bookmarked(activity));
		// A third click leaves the content page bookmarked so the list check below has its entry.
		AppDriver.click(NotesBookmarksSupport.bookmarkIcon(activity));

		NotesBookmarksSupport.openToolPage(activity);
		// The WebView's URL confirms the tool page is shown before its icon is checked.
		assertTrue(ReadingSupport.lastUrl(ReadingSupport.shownWebView(activity)).endsWith("interactive_chl_severity.html"));
		assertFalse(NotesBookmarksSupport.bookmarked(activity));
		AppDriver.click(NotesBookmarksSupport.bookmarkIcon(activity));
		assertTrue(NotesBookmarksSupport.bookmarked(activity));

		NotesBookmarksSupport.tab(activity, Constants.VIEWID_BOOKMARK);
		assertEquals(Arrays.asList("# Acute appendicitis", "Clinical presentation"), NotesBookmarksSupport.rows(activity));
		// Content and tool bookmarks are listed separately; the tool bookmark appears only after
		// switching to btnToolsExpList.
		AppDriver.click(activity.findViewById(R.id.btnToolsExpList));
		assertEquals(Arrays.asList("# Severity grading (acute cholecystitis)"), NotesBookmarksSupport.rows(activity));
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_HOME);
		NotesBookmarksSupport.tab(activity, TabbarManager.BUTTON_BACK); // history back reopens the tools tab
		assertEquals(Arrays.asList("# Severity grading (acute cholecystitis)"), NotesBookmarksSupport.rows(activity));
	}

	@Test
	public void noteFrameSavesReplacesAndDeletesTheNote() {
		NotesBookmarksSupport.openContentPage(activity);
		View frame = activity.findViewById(R.id.llNoteFrame);
		EditText text = (EditText) activity.findViewById(R.id.edittextNotes);
		AppDriver.click(NotesBookmarksSupport.noteIcon(activity));
		assertTrue(frame.isShown());
		assertEquals("", text.getText().toString());
		text.setText("Check CRP");
		AppDriver.click(activity.findViewById(R.id.btnHideKeybord));
		// The shadow input manager shows whether the soft keyboard is still open after
		// btnHideKeybord.
		assertFalse(shadowOf((InputMethodManager) activity.getSystemService(
				android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		AppDriver.click(activity.findViewById(R.id.btnSaveNote));
		// Saving closes the frame and switches the note icon to the noted drawable.
		assertFalse(frame.isShown());
		assertTrue(NotesBookmarksSupport.noted(activity));

		// Reopening loads the stored text, and the next save replaces it rather than adding a
		// second note.
		AppDriver.click(NotesBookmarksSupport.noteIcon(activity));
		assertEquals("Check CRP", text.getText().toString());
		text.setText("Check CRP and WBC");
		AppDriver.click(activity.findViewById(R.id.btnSaveNote));
		AppDriver.click(NotesBookmarksSupport.noteIcon(activity));
		assertEquals("Check CRP and WBC", text.getText().toString());

		// Delete closes the frame and clears the noted icon; reopening shows an empty field.
		AppDriver.click(activity.findViewById(R.id.btnDeleteNote));
		assertFalse(frame.isShown());
		assertFalse(NotesBookmarksSupport.noted(activity));
		AppDriver.click(NotesBookmarksSupport.noteIcon(activity));
		assertEquals("", text.getText().toString());
	}
}
