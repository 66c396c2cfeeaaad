/*
 * Tests DataBaseHandler straight against the app database, then checks list colours through the
 * UI. addBookmark toggles and returns the new state. addNotes returns true only when it inserts;
 * otherwise it replaces the text. Deletes are limited to one guideline and one language.
 * Constants.isMultilingual is a static shared by every test and decides whether language takes
 * part in matching, so it is saved when the test instance is created and put back after each test.
 */
package com.brimemex.notes_bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the notes database keeps, and the list colours that come from each guideline. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {

	/**
	 * JUnit builds a new instance per test, so this holds the value from before that test's body
	 * changes it.
	 */
	private final boolean multilingual = Constants.isMultilingual;

	@After
	public void restore() {
		Constants.isMultilingual = multilingual;
	}

	@Test
	public void bookmarksToggleNotesAreReplacedAndDeletesKeepOtherGuidelinesAndLanguages() {
		Constants.isMultilingual = true;
		DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
		assertTrue(db.addBookmark("apd_1.1.0.0", "0", "EN"));
		assertFalse(db.addBookmark("apd_1.1.0.0", "0", "EN")); // the second tap removes it
		assertFalse(db.isBookMarked("apd_1.1.0.0", "0", "EN"));

		assertTrue(db.addNotes("apd_1.1.0.0", "0", "first", "EN"));
		// Same page, guideline and language: returns false and overwrites the text instead of
		// adding a second note.
		assertFalse(db.addNotes("apd_1.1.0.0", "0", "second", "EN"));
		assertEquals("second", db.isNoted("apd_1.1.0.0", "0", "EN"));
		assertEquals("", db.isNoted("apd_1.1.0.0", "0", "DE")); // another language's note
		db.addNotes("apd_1.1.0.0", "0", "zweite", "DE");
		db.addNotes("apd_1.2.0.0", "0", "third", "EN");
		db.addNotes("chl_1.1.0.0", "1", "fourth", "EN");

		// Arguments are guideline, page, then language; the result is the number of rows deleted.
		assertEquals(1, db.deleteNote("0", "apd_1.2.0.0", "EN"));
		assertEquals(1, db.deleteNotesGroup("0", "EN"));
		assertEquals("", db.isNoted("apd_1.1.0.0", "0", "EN"));
		assertEquals("zweite", db.isNoted("apd_1.1.0.0", "0", "DE"));
		assertEquals("fourth", db.isNoted("chl_1.1.0.0", "1", "EN"));
	}

	@Test
	public void aSingleLanguageAppFindsEntriesWhateverTheirLanguage() {
		// With language ignored, the DE bookmark already counts for EN. The next add therefore
		// toggles it off and returns false, and the group delete finds nothing, so 0.
		Constants.isMultilingual = false;
		DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
		db.addBookmark("apd_1.1.0.0", "0", "DE");
		assertTrue(db.isBookMarked("apd_1.1.0.0", "0", "EN"));
		assertFalse(db.addBookmark("apd_1.1.0.0", "0", "EN"));
		assertEquals(0, db.deleteBookmarkGroup("0", "EN"));
	}

	@Test
	public void listColoursFollowTheGuidelineWhenTheTocOrderDiffersFromItsNumbers() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		MainActivity activity = AppDriver.startToHome();
		// Swaps the stored TOC order from "0;1;2" to "1;0;2"; the new process and restart make the
		// app read it again.
		HomeSupport.edit(activity, "EN/TOCJson/toc.json", "\"0;1;2\"", "\"1;0;2\"");
		HomeSupport.newProcess();
		activity = HomeSupport.restart();
		DataBaseHandler db = new DataBaseHandler(activity);
		db.addBookmark("apd_1.1.0.0", "0", "EN");
		db.addBookmark("chl_1.1.0.0", "1", "EN");
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_BOOKMARK);

		View appendicitis = NotesBookmarksSupport.row(activity, "Acute appendicitis");
		// The row background and its btnBSticker colour are expected to stay tied to guideline "0"
		// even though that guideline is now second in the TOC.
		assertEquals(Color.parseColor("#1E5F9E"), ((ColorDrawable) appendicitis.getBackground()).getColor());
		assertEquals(Color.parseColor("#2F7BC4"),
				((ColorDrawable) appendicitis.findViewById(R.id.btnBSticker).getBackground()).getColor());
		assertEquals(Color.parseColor("#236B45"),
				((ColorDrawable) NotesBookmarksSupport.row(activity, "Acute cholecystitis").getBackground()).getColor());
	}
}
