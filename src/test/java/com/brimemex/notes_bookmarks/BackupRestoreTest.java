/*
 * Robolectric tests of the notes and bookmarks database copy kept on external storage. Each test
 * mounts storage, starts the stub server and resets process state. A backup is checked by opening
 * the copy on the card read-only and looking for a bookmarked page name. The tests cover manual
 * backup from settings, including a failure when the database file is absent, and automatic backup
 * when the activity stops. They also cover restore on the first start of an empty install, and the
 * one-time takeover of an old XML backup and an old database found on the card, both of which are
 * removed afterwards.
 */
package com.brimemex.notes_bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.infoview.SettingBackup;
import com.brimemex.olddatabasemodule.OldDataBaseHandler;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.utils.io.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The notes database on the SD card: backup, restore at start, and taking over old backups. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	/**
	 * Path of the backup relative to the external storage root, shared by the helpers and tests.
	 */
	private static final String BACKUP = ".GeneralSurgeryPocketcards/database_nb_dgk.sqlite";

	@Before
	public void sdCardAndServer() throws Exception {
		DownloadSupport.mountStorage();
		stubserver.StubServer.start();
		HomeSupport.newProcess();
	}

	private static File sd(String path) {
		// Resolves a path under the external storage directory that the setup mounts.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	private static boolean backedUp(String page) {
		// Opens the backup on the card read-only and closes it in finally, so repeated checks
		// never hold the file open while the app writes a new copy.
		SQLiteDatabase backup = SQLiteDatabase.openDatabase(sd(BACKUP).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return backup.rawQuery("select 1 from bookmarks_table where _html_name = ?", new String[] { page })
					.moveToFirst();
		} finally {
			backup.close();
		}
	}

	@Test
	public void manualBackupCopiesTheDatabaseAndShowsTheNewDateAndAutoBackupCopiesOnStop() throws Exception {
		MainActivity activity = DownloadSupport.startToHome();
		activity.onLoadFragment(Constants.VIEWID_SETTING); // the info screen's settings tile
		AppDriver.waitFor(1000);
		AppDriver.click(activity.findViewById(R.id.togglebtnAbackup)); // automatic backup (on at first) off
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_HOME);
		// The backup date is stored as separate day, month and year integers; seeding them gives
		// the settings screen a known old date to show.
		android.content.SharedPreferences.Editor store = activity.getSharedPreferences(TemporaryDataManager.TEMPORARY_DATA,
				Context.MODE_PRIVATE).edit(); // as if the last backup was made on 1/2/2020
		store.putInt("db_date", 1).putInt("db_month", 2).putInt("db_year", 2020).commit();
		DataBaseHandler db = new DataBaseHandler(activity);
		// Added after automatic backup was switched off, so the card's copy cannot contain it yet.
		db.addBookmark("apd_1.1.0.0", "0", "EN");
		// Settings is opened again so it reads the seeded date.
		activity.onLoadFragment(Constants.VIEWID_SETTING);
		AppDriver.waitFor(1000);
		TextView date = (TextView) activity.findViewById(R.id.txtDBBackup);
		assertEquals("1/2/2020", date.getText().toString());
		assertFalse(backedUp("apd_1.1.0.0"));

		// without the database file nothing is copied: the failure is told and the date stays
		File database = activity.getDatabasePath(DataBaseHandler.DATABASE_NAME);
		// Moving the database file aside leaves the copy with no source; it is moved back
		// afterwards so the next click can succeed.
		File aside = new File(database.getPath() + ".aside");
		assertTrue(database.renameTo(aside));
		AppDriver.click(activity.findViewById(R.id.btnManualBackup));
		assertEquals("The backup failed.", ShadowToast.getTextOfLatestToast());
		assertEquals("1/2/2020", date.getText().toString());
		assertTrue(aside.renameTo(database));

		AppDriver.click(activity.findViewById(R.id.btnManualBackup));
		assertEquals("Backup completed.", ShadowToast.getTextOfLatestToast());
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The expected text is today's date: day and month padded by SettingBackup.pad, the month
		// plus one because Calendar months start at zero, and the year unpadded.
		assertEquals(SettingBackup.pad(now.get(java.util.Calendar.DAY_OF_MONTH)) + "/"
				+ SettingBackup.pad(now.get(java.util.Calendar.MONTH) + 1) + "/" + now.get(java.util.Calendar.YEAR),
				date.getText().toString());
		assertTrue(backedUp("apd_1.1.0.0"));

		AppDriver.click(activity.findViewById(R.id.togglebtnAbackup)); // automatic backup on
		db.addBookmark("chl_1.1.0.0", "1", "EN");
		// Pause then stop, in the order the framework uses; automatic backup runs when the
		// activity stops, and the wait covers its background copy.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnStop(activity);
		AppDriver.waitFor(2000);
		assertTrue(backedUp("chl_1.1.0.0"));
	}

	@Test
	public void backupOnTheCardIsRestoredAtTheFirstStartOfAFreshInstall() throws Exception {
		MainActivity activity = DownloadSupport.startToHome();
		DataBaseHandler db = new DataBaseHandler(activity);
		db.addBookmark("apd_1.1.0.0", "0", "EN");
		db.addNotes("chl_2.1.0.0", "1", "Grade II", "EN");
		// Writes the backup straight through FileManager without going through the settings
		// screen.
		new FileManager(activity).createDbBackup_file();
		assertTrue(sd(BACKUP).length() > 0);

		// the app's own data goes (a new install); the card keeps the backup
		activity.deleteDatabase(DataBaseHandler.DATABASE_NAME);
		activity.getSharedPreferences(TemporaryDataManager.TEMPORARY_DATA, Context.MODE_PRIVATE).edit().clear().commit();
		// The restart is the first start with no database and cleared preferences, which is when
		// the app restores from the card.
		activity = DownloadSupport.restartToHome();

		NotesBookmarksSupport.tab(activity, Constants.VIEWID_BOOKMARK);
		// Each list shows a "#" chapter row followed by the page title; note rows add " | " and
		// the note text.
		assertEquals(Arrays.asList("# Acute appendicitis", "Clinical presentation"), NotesBookmarksSupport.rows(activity));
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_NOTE);
		assertEquals(Arrays.asList("# Acute cholecystitis", "Severity grades | Grade II"), NotesBookmarksSupport.rows(activity));
	}

	@Test
	public void oldXmlBackupAndOldDatabaseAreTakenOverOnceAtStart() throws Exception {
		File xml = sd("GeneralSurgeryPocketcardsOld/notes_backup.xml");
		xml.getParentFile().mkdirs();
		// Notes and bookmarks are given as chapter ids, with several bookmarks separated by "//";
		// only the mapped pages are checked below.
		Files.write(xml.toPath(), ("<backup><chapter_notes>2_1</chapter_notes>"
				+ "<chapter_notes_text>Old note</chapter_notes_text>"
				+ "<chapter_bookmarks>1_1//9_9</chapter_bookmarks></backup>").getBytes(StandardCharsets.UTF_8));
		Context app = RuntimeEnvironment.getApplication();
		// An old-format database is built through OldDataBaseHandler in the app's own database
		// folder, copied onto the card under the old app's folder, and deleted locally, so only
		// the card copy remains.
		SQLiteDatabase old = new OldDataBaseHandler(app).getWritableDatabase();
		old.execSQL("insert into guidelines_table (_guideline_no, _isdownloaded) values ('0', 1), ('1', 1)");
		old.execSQL("insert into bookmarks_table (_guideline_type, _html_name) values ('0', 'APP_1_1')");
		// One note has no page name; only the note with a page is expected in the notes list.
		old.execSQL("insert into notes_table (_guideline_type, _html_name, _note_text) values ('1', null, 'No page'), ('1', 'CHO_2_1', 'From the old app')");
		old.close();
		File oldDb = sd(".general_surgery_old/database_nb_dgk_new.sqlite");
		oldDb.getParentFile().mkdirs();
		Files.copy(app.getDatabasePath(OldDataBaseHandler.DATABASE_NAME).toPath(), oldDb.toPath());
		app.deleteDatabase(OldDataBaseHandler.DATABASE_NAME);

		MainActivity activity = DownloadSupport.startToHome();
		// The takeover runs in the background after start, so the test waits before and during the
		// checks.
		AppDriver.waitFor(3000);

		// the XML backup: mapped pages, each in its own guideline, stored as the old app's language
		DataBaseHandler db = new DataBaseHandler(activity);
		for (int i = 0; i < 30 && !"Old note".equals(db.isNoted("chl_2.1.0.0", "1", "DE")); i++) {
			AppDriver.waitFor(500); // the takeover runs after the app's other background tasks; notes come last
		}
		// Pages from the XML backup are stored under "DE" whatever language they are read back in.
		assertTrue(db.isBookMarked("apd_1.1.0.0", "0", "DE"));
		assertEquals("Old note", db.isNoted("chl_2.1.0.0", "1", "DE"));
		// Each source is deleted once taken over, so a later start does not import it again.
		assertFalse(xml.exists());
		// the old database: its rows show in the lists
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_BOOKMARK);
		assertEquals(Arrays.asList("# Acute appendicitis", "Clinical presentation"), NotesBookmarksSupport.rows(activity));
		NotesBookmarksSupport.tab(activity, Constants.VIEWID_NOTE);
		assertEquals(Arrays.asList("# Acute cholecystitis", "Severity grades | From the old app"), NotesBookmarksSupport.rows(activity));
		assertFalse(oldDb.exists());
	}
}
