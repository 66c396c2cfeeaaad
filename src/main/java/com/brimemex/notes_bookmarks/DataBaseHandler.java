/*
 * Keeps the app's page bookmarks, page notes, tool bookmarks, tool notes and the download state of
 * tools and guidelines in one local SQLite database managed through SQLiteOpenHelper. Most public
 * methods open the database with getWritableDatabase, run one query or statement, and close it
 * through closeDB before returning. When Constants.isMultilingual is set, most filters gain a
 * _language=? condition so each language keeps its own rows; otherwise the language arguments are
 * ignored. The giveAll* methods join stored rows with a caller-supplied TocItem index and colour
 * settings to build BookmarkDataNode groups for display. Query results pass through the shared
 * instance fields mCursor, mCursor2, success and note.
 */
package com.brimemex.notes_bookmarks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimemex.appbehavior.Constants;
import com.brimemex.toc_module.TocItem;
import com.brimemex.toc_module.ToolInfoProfile;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class DataBaseHandler extends SQLiteOpenHelper {
	/**
	 * Passing this number to SQLiteOpenHelper makes it call onUpgrade on any device whose stored
	 * database has a lower version, and onUpgrade drops every table, so raising it erases all
	 * saved bookmarks, notes and download flags.
	 */
	private static final int DATABASE_VERSION = 12;
	/**
	 * Name handed to SQLiteOpenHelper in the constructor; it selects the database file all methods
	 * of this class read and write.
	 */
	public static final String DATABASE_NAME = "database_nb_dgk";

	private static final String tbl_bookmarks = "bookmarks_table";
	private static final String tbl_bookmarks_col_id = "_id";
	private static final String tbl_bookmarks_col_guideline_no = "_guideline_type";
	private static final String tbl_bookmarks_col_html_name = "_html_name";
	private static final String tbl_bookmarks_col_e1 = "_extracol_1";
	private static final String tbl_bookmarks_col_e2 = "_extracol_2";
	private static final String tbl_bookmarks_col_e3 = "_extracol_3";
	private static final String tbl_bookmarks_col_language = "_language";

	private static final String tbl_bookmarks_create = "create table "
			+ tbl_bookmarks
			+ " ("
			+ tbl_bookmarks_col_id
			+ " integer primary key autoincrement, "
			+ tbl_bookmarks_col_guideline_no
			+ " text null, "
			+ tbl_bookmarks_col_html_name
			+ " text null, "
			+ tbl_bookmarks_col_e1
			+ " text null, "
			+ tbl_bookmarks_col_e2
			+ " text null, " + tbl_bookmarks_col_e3 + " text null );";

	/**
	 * Page bookmark schema executed by onCreate: one row per bookmarked page, identified by
	 * guideline number and html name, plus _language for multilingual builds and three extra text
	 * columns that the insert methods fill with empty strings.
	 */
	private static final String tbl_bookmarks_with_language_create = "create table "
			+ tbl_bookmarks
			+ " ("
			+ tbl_bookmarks_col_id
			+ " integer primary key autoincrement, "
			+ tbl_bookmarks_col_guideline_no
			+ " text null, "
			+ tbl_bookmarks_col_html_name
			+ " text null, "
			+ tbl_bookmarks_col_language
			+ " text,"
			+ tbl_bookmarks_col_e1
			+ " text null, "
			+ tbl_bookmarks_col_e2
			+ " text null, "
			+ tbl_bookmarks_col_e3 + " text null );";

	private static final String tbl_tool_bookmarks = "tool_bookmarks_table";
	private static final String tbl_tool_bookmarks_col_id = "_id";
	private static final String tbl_tool_bookmarks_col_guideline_no = "_guideline_type";
	private static final String tbl_tool_bookmarks_col_html_name = "_html_name";
	private static final String tbl_tool_bookmarks_col_language = "_language";

	private static final String tbl_tool_bookmarks_col_e1 = "_extracol_1";
	private static final String tbl_tool_bookmarks_col_e2 = "_extracol_2";
	private static final String tbl_tool_bookmarks_col_e3 = "_extracol_3";

	private static final String tbl_tool_bookmarks_create = "create table "
			+ tbl_tool_bookmarks
			+ " ("
			+ tbl_tool_bookmarks_col_id
			+ " integer primary key autoincrement, "
			+ tbl_tool_bookmarks_col_guideline_no
			+ " text null, "
			+ tbl_tool_bookmarks_col_html_name
			+ " text null,"
			+ tbl_tool_bookmarks_col_e1
			+ " text null, "
			+ tbl_tool_bookmarks_col_e2
			+ " text null, "
			+ tbl_tool_bookmarks_col_e3 + " text null );";

	/**
	 * Tool bookmark schema executed by onCreate; the add method never fills _guideline_type, so
	 * tool bookmarks are told apart by html name and, in multilingual mode, language alone.
	 */
	private static final String tbl_tool_bookmarks_with_language_create = "create table "
			+ tbl_tool_bookmarks
			+ " ("
			+ tbl_tool_bookmarks_col_id
			+ " integer primary key autoincrement, "
			+ tbl_tool_bookmarks_col_guideline_no
			+ " text null, "
			+ tbl_tool_bookmarks_col_html_name
			+ " text null,"
			+ tbl_tool_bookmarks_col_language
			+ " txt,"
			+ tbl_tool_bookmarks_col_e1
			+ " text null, "
			+ tbl_tool_bookmarks_col_e2
			+ " text null, "
			+ tbl_tool_bookmarks_col_e3 + " text null );";

	private static final String tbl_notes = "notes_table";
	private static final String tbl_notes_col_id = "_id";
	private static final String tbl_notes_col_guideline_no = "_guideline_type";
	private static final String tbl_notes_col_html_name = "_html_name";
	private static final String tbl_notes_col_text = "_note_text";
	private static final String tbl_notes_col_language = "_language";
	private static final String tbl_notes_col_e1 = "_extracol_1";
	private static final String tbl_notes_col_e2 = "_extracol_2";
	private static final String tbl_notes_col_e3 = "_extracol_3";

	private static final String tbl_notes_create = "create table " + tbl_notes
			+ " (" + tbl_notes_col_id
			+ " integer primary key autoincrement, "
			+ tbl_notes_col_guideline_no + " text null, "
			+ tbl_notes_col_html_name + " text null, " + tbl_notes_col_text
			+ " text null, " + tbl_notes_col_e1 + " text null, "
			+ tbl_notes_col_e2 + " text null, " + tbl_notes_col_e3
			+ " text null );";

	/**
	 * Page notes schema executed by onCreate: the same key columns as page bookmarks plus
	 * _note_text, the value isNoted returns and giveAllNotes copies into each node.
	 */
	private static final String tbl_notes_with_language_create = "create table "
			+ tbl_notes
			+ " ("
			+ tbl_notes_col_id
			+ " integer primary key autoincrement, "
			+ tbl_notes_col_guideline_no
			+ " text null, "
			+ tbl_notes_col_html_name
			+ " text null, "
			+ tbl_notes_col_language
			+ " text,"
			+ tbl_notes_col_text
			+ " text null, "
			+ tbl_notes_col_e1
			+ " text null, "
			+ tbl_notes_col_e2
			+ " text null, "
			+ tbl_notes_col_e3 + " text null );";

	private static final String tbl_tool_notes = "tool_notes_table";
	private static final String tbl_tool_notes_col_id = "_id";
	private static final String tbl_tool_notes_col_guideline_no = "_guideline_type";
	private static final String tbl_tool_notes_col_html_name = "_html_name";
	private static final String tbl_tool_notes_col_laguage = "_language";
	private static final String tbl_tool_notes_col_text = "_note_text";
	private static final String tbl_tool_notes_col_e1 = "_extracol_1";
	private static final String tbl_tool_notes_col_e2 = "_extracol_2";
	private static final String tbl_tool_notes_col_e3 = "_extracol_3";

	private static final String tbl_tool_notes_create = "create table "
			+ tbl_tool_notes
			+ " ("
			+ tbl_tool_notes_col_id
			+ " integer primary key autoincrement, "
			+ tbl_tool_notes_col_guideline_no
			+ " text null, "
			+ tbl_tool_notes_col_html_name
			+ " text null, "
			+ tbl_tool_notes_col_text
			+ " text null, "
			+ tbl_tool_notes_col_e1
			+ " text null, "
			+ tbl_tool_notes_col_e2
			+ " text null, "
			+ tbl_tool_notes_col_e3 + " text null );";

	/**
	 * Tool notes schema executed by onCreate; rows are keyed by html name and, when multilingual,
	 * language, and _note_text holds the note body.
	 */
	private static final String tbl_tool_notes_with_language_create = "create table "
			+ tbl_tool_notes
			+ " ("
			+ tbl_tool_notes_col_id
			+ " integer primary key autoincrement, "
			+ tbl_tool_notes_col_guideline_no
			+ " text null, "
			+ tbl_tool_notes_col_html_name
			+ " text null, "
			+ tbl_tool_notes_col_laguage
			+ " text,"
			+ tbl_tool_notes_col_text
			+ " text null, "
			+ tbl_tool_notes_col_e1
			+ " text null, "
			+ tbl_tool_notes_col_e2
			+ " text null, "
			+ tbl_tool_notes_col_e3 + " text null );";

	private static final String tbl_tools = "tools_table";
	private static final String tbl_tools_col_id = "_id";
	private static final String tbl_tools_col_name = "_tool_name";
	private static final String tbl_tools_col_tool_no = "_tool_no";
	private static final String tbl_tools_col_downloaded = "_isdownloaded";
	private static final String tbl_tools_col_e1 = "_extracol_1";
	private static final String tbl_tools_col_e2 = "_extracol_2";
	private static final String tbl_tools_col_e3 = "_extracol_3";

	/**
	 * Tools schema: _tool_no holds the html name passed to addTool, and _isdownloaded is an
	 * integer flag that every query here compares with 1.
	 */
	private static final String tbl_tools_create = "create table " + tbl_tools
			+ " (" + tbl_tools_col_id + " integer primary key autoincrement, "
			+ tbl_tools_col_tool_no + " text null, " + tbl_tools_col_name
			+ " text null, " + tbl_tools_col_downloaded + " integer, "
			+ tbl_tools_col_e1 + " text null, " + tbl_tools_col_e2
			+ " text null, " + tbl_tools_col_e3 + " text null );";

	private static final String tbl_guidelines = "guidelines_table";
	private static final String tbl_guidelines_col_id = "_id";
	private static final String tbl_guidelines_col_name = "_guideline_name";
	private static final String tbl_guidelines_col_guideline_no = "_guideline_no";
	private static final String tbl_guidelines_col_downloaded = "_isdownloaded";
	private static final String tbl_guidelines_col_folder_config = "_folder_configuration";
	private static final String tbl_guidelines_col_e1 = "_extracol_1";
	private static final String tbl_guidelines_col_is_folder_config = "_is_folder_config";
	private static final String tbl_guidelines_col_e2 = "_extracol_2";
	private static final String tbl_guidelines_col_e3 = "_extracol_3";

	/**
	 * Guidelines schema: _guideline_no is stored as text but must parse as an int for the list
	 * builders, _isdownloaded is compared with 0 or 1, and _folder_configuration is looked up only
	 * on rows whose flag is 1.
	 */
	private static final String tbl_guidelines_create = "create table "
			+ tbl_guidelines + " (" + tbl_guidelines_col_id
			+ " integer primary key autoincrement, "
			+ tbl_guidelines_col_guideline_no + " text null, "
			+ tbl_guidelines_col_name + " text null, "
			+ tbl_guidelines_col_downloaded + " integer, "
			+ tbl_guidelines_col_is_folder_config + " integer, "
			+ tbl_guidelines_col_folder_config + " text null, "
			+ tbl_guidelines_col_e1 + " text null, " + tbl_guidelines_col_e2
			+ " text null, " + tbl_guidelines_col_e3 + " text null );";

	/**
	 * Source of the colours and fonts for tool nodes; the tool list builders read index 1 of its
	 * bgColor, textColor and textFamily arrays for both parent and child styling.
	 */
	ToolInfoProfile toolInfoProfile;

	/**
	 * The null CursorFactory gives default cursors; SQLiteOpenHelper does not open the file here
	 * but on the first getWritableDatabase call, which also triggers onCreate or onUpgrade when
	 * needed.
	 */
	public DataBaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		toolInfoProfile = new ToolInfoProfile(context);
		this.context = context;

	}

	/**
	 * SQLiteOpenHelper calls this when the database file is first created, and onUpgrade calls it
	 * after dropping the tables, so it must create all six tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// the language column is always created, whether or not the app runs multilingual
		db.execSQL(tbl_bookmarks_with_language_create);
		db.execSQL(tbl_notes_with_language_create);
		db.execSQL(tbl_tool_bookmarks_with_language_create);
		db.execSQL(tbl_tool_notes_with_language_create);
		db.execSQL(tbl_tools_create);
		db.execSQL(tbl_guidelines_create);

	}

	/**
	 * Handles every version change the same way, ignoring oldVersion and newVersion: all six
	 * tables are dropped and recreated empty, so no user data carries across an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + tbl_bookmarks);
		db.execSQL("drop table if exists " + tbl_notes);
		db.execSQL("drop table if exists " + tbl_tool_bookmarks);
		db.execSQL("drop table if exists " + tbl_tool_notes);
		db.execSQL("drop table if exists " + tbl_tools);
		db.execSQL("drop table if exists " + tbl_guidelines);
		// Recreation goes through onCreate so the upgraded schema stays identical to a fresh
		// install.
		onCreate(db);
	}

	/**
	 * Shared by all query methods and reassigned on each call, so a result has to be read from the
	 * cursor before another method on this instance runs a query.
	 */
	Cursor mCursor;
	Cursor mCursor2;
	/**
	 * Holds the last moveToFirst result, which several methods use as their test for whether any
	 * row matched.
	 */
	boolean success;

	/**
	 * Answers whether at least one bookmark row matches the page: moveToFirst is true only when
	 * the query returned a row. In multilingual mode the language must match too; otherwise the
	 * language argument is ignored and a bookmark stored in any language counts.
	 */
	public boolean isBookMarked(String htmlName, String typeGuidelineno,
			String language) {
		if (!Constants.isMultilingual) {

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name
					+ "=? and " + tbl_bookmarks_col_guideline_no + "=?",
					whereArgs(htmlName, typeGuidelineno), null, null, null);

			// The result is read into the field before the cursor and database are closed, since
			// neither can be used afterwards.
			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name
					+ "=? and " + tbl_bookmarks_col_guideline_no + "=? and "
					+ tbl_bookmarks_col_language + "=?",
					whereArgs(htmlName, typeGuidelineno, language), null, null,
					null);

			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		}
	}

	/**
	 * Same existence test for tool bookmarks, keyed only by html name and, when multilingual, by
	 * language.
	 */
	public boolean isToolBookMarked(String htmlName, String language) {
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_bookmarks, null,
					tbl_tool_bookmarks_col_html_name + "=?",
					whereArgs(htmlName), null, null, null);

			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_bookmarks, null,
					tbl_tool_bookmarks_col_html_name + "=? and "
							+ tbl_tool_bookmarks_col_language + "=?",
					whereArgs(htmlName, language), null, null, null);

			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		}
	}

	/**
	 * Result holder for isNoted and isToolNoted; both reset it to an empty string before querying,
	 * so a page without a note returns an empty string rather than the previous call's text.
	 */
	String note = "";

	/**
	 * Returns the note text of the page, or an empty string when no row matches. Only the note
	 * column is fetched, and if several rows match, the first row the query returns supplies the
	 * text.
	 */
	public String isNoted(String htmlName, String typeGuidelineno,
			String language) {
		if (!Constants.isMultilingual) {

			SQLiteDatabase db = this.getWritableDatabase();
			note = "";
			mCursor = db.query(tbl_notes,
					new String[] { tbl_notes_col_text }, tbl_notes_col_html_name
							+ "=? and " + tbl_notes_col_guideline_no + "=?",
					whereArgs(htmlName, typeGuidelineno), null, null, null);

			success = mCursor.moveToFirst();
			if (success)
				note = mCursor.getString(0);
			closeCursor(mCursor);
			closeDB(db);

			return note;
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			note = "";
			mCursor = db.query(tbl_notes,
					new String[] { tbl_notes_col_text }, tbl_notes_col_html_name
							+ "=? and " + tbl_notes_col_guideline_no + "=? and "
							+ tbl_notes_col_language + "=?",
					whereArgs(htmlName, typeGuidelineno, language), null, null,
					null);

			success = mCursor.moveToFirst();
			if (success)
				note = mCursor.getString(0);
			closeCursor(mCursor);
			closeDB(db);

			return note;
		}
	}

	/**
	 * Tool version of isNoted: returns the first matching tool note's text, or an empty string
	 * when the html name (and language, when multilingual) has no note.
	 */
	public String isToolNoted(String htmlName, String language) {
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			note = "";
			mCursor = db.query(tbl_tool_notes,
					new String[] { tbl_tool_notes_col_text },
					tbl_tool_notes_col_html_name + "=?", whereArgs(htmlName),
					null, null, null);

			success = mCursor.moveToFirst();
			if (success)
				note = mCursor.getString(0);
			closeCursor(mCursor);
			closeDB(db);

			return note;
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			note = "";
			mCursor = db.query(tbl_tool_notes,
					new String[] { tbl_tool_notes_col_text },
					tbl_tool_notes_col_html_name + "=? and "
							+ tbl_tool_notes_col_laguage + "=?",
					whereArgs(htmlName, language), null, null, null);

			success = mCursor.moveToFirst();
			if (success)
				note = mCursor.getString(0);
			closeCursor(mCursor);
			closeDB(db);

			return note;
		}
	}

	/**
	 * Deletes every bookmark of one guideline, limited to the given language when multilingual,
	 * and returns the row count from SQLiteDatabase.delete; both branches assign rows, so the -1
	 * start value is never returned.
	 */
	public int deleteBookmarkGroup(String typeGuidelineno, String language) {
		int rows = -1;
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_bookmarks, tbl_bookmarks_col_guideline_no
					+ "=?", whereArgs(typeGuidelineno));
			closeDB(db);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_bookmarks, tbl_bookmarks_col_guideline_no
					+ "=? and " + tbl_bookmarks_col_language + "=?",
					whereArgs(typeGuidelineno, language));
			closeDB(db);
		}
		return rows;
	}

	/**
	 * Removes all notes of a guideline, in the given language when multilingual, and returns how
	 * many rows were deleted; zero means the guideline had none.
	 */
	public int deleteNotesGroup(String typeGuidelineno, String language) {
		int rows = -1;
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=?",
					whereArgs(typeGuidelineno));
			closeDB(db);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=? and "
					+ tbl_notes_col_language + "=?",
					whereArgs(typeGuidelineno, language));
			closeDB(db);
		}
		return rows;
	}

	/**
	 * Takes the guideline number before the html name, the reverse of isNoted and addNotes, so
	 * callers must pass the arguments in this order. Returns the number of deleted rows; duplicate
	 * rows for the same page are all removed.
	 */
	public int deleteNote(String typeGuidelineno, String htmlName, String language) {
		int rows = -1;
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=? and "
					+ tbl_notes_col_html_name + "=?",
					whereArgs(typeGuidelineno, htmlName));
			closeDB(db);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=? and "
					+ tbl_notes_col_html_name + "=? and "
					+ tbl_notes_col_language + "=?",
					whereArgs(typeGuidelineno, htmlName, language));
			closeDB(db);
		}
		return rows;
	}

	/**
	 * Deletes the tool note rows for the html name (and language when multilingual) and returns
	 * the deleted row count.
	 */
	public int deleteToolNote(String htmlName, String language) {
		int rows = -1;
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name
					+ "=?", whereArgs(htmlName));
			closeDB(db);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			rows = db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name
					+ "=? and " + tbl_tool_notes_col_laguage + "=?",
					whereArgs(htmlName, language));
			closeDB(db);
		}
		return rows;
	}

	// Toggles the tool bookmark: returns false if it was removed, true if it was added.
	public boolean addToolBookMark(String htmlName, String language) {
		// The query decides the direction of the toggle: a hit deletes, a miss inserts one row
		// with the html name, the language when multilingual, and empty extra columns. Rows
		// inserted in single-language mode get no language, so their _language column stays null.
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_bookmarks, null,
					tbl_tool_bookmarks_col_html_name + "=?",
					whereArgs(htmlName), null, null, null);
			// The delete uses the same filter as the query, so every duplicate row for the key
			// goes, not just the first one found.
			if (mCursor.moveToFirst()) {
				db.delete(tbl_tool_bookmarks, tbl_tool_bookmarks_col_html_name
						+ "=?", whereArgs(htmlName));
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_tool_bookmarks_col_html_name, htmlName);
				values.put(tbl_tool_bookmarks_col_e1, "");
				values.put(tbl_tool_bookmarks_col_e2, "");
				values.put(tbl_tool_bookmarks_col_e3, "");

				db.insert(tbl_tool_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_bookmarks, null,
					tbl_tool_bookmarks_col_html_name + "=? and "
							+ tbl_tool_bookmarks_col_language + "=?",
					whereArgs(htmlName, language), null, null, null);
			if (mCursor.moveToFirst()) {
				db.delete(tbl_tool_bookmarks,
						tbl_tool_bookmarks_col_html_name + "=? and "
								+ tbl_tool_bookmarks_col_language + "=?",
						whereArgs(htmlName, language));
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_tool_bookmarks_col_html_name, htmlName);
				values.put(tbl_tool_bookmarks_col_language, language);
				values.put(tbl_tool_bookmarks_col_e1, "");
				values.put(tbl_tool_bookmarks_col_e2, "");
				values.put(tbl_tool_bookmarks_col_e3, "");

				db.insert(tbl_tool_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		}
	}

	/**
	 * Null-tolerant close used after each single-result query.
	 */
	public void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	// Toggles the bookmark: returns false if it was removed, true if it was added.
	public boolean addBookmark(String htmlName, String typeGuidelineno,
			String language) {
		// Toggle keyed by html name and guideline number, plus language when multilingual. Only
		// the multilingual insert stores the language, so bookmarks added in single-language mode
		// keep a null _language.
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name
					+ "=? and " + tbl_bookmarks_col_guideline_no + "=?",
					whereArgs(htmlName, typeGuidelineno), null, null, null);
			// A match means the page is already bookmarked, so all rows with this key are removed
			// and false reports the removal.
			if (mCursor.moveToFirst()) {
				db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name + "=? and "
						+ tbl_bookmarks_col_guideline_no + "=?",
						whereArgs(htmlName, typeGuidelineno));
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_bookmarks_col_html_name, htmlName);
				values.put(tbl_bookmarks_col_guideline_no, typeGuidelineno);
				values.put(tbl_bookmarks_col_e1, "");
				values.put(tbl_bookmarks_col_e2, "");
				values.put(tbl_bookmarks_col_e3, "");

				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name
					+ "=? and " + tbl_bookmarks_col_guideline_no + "=? and "
					+ tbl_bookmarks_col_language + "=?",
					whereArgs(htmlName, typeGuidelineno, language), null, null,
					null);
			if (mCursor.moveToFirst()) {
				db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name + "=? and "
						+ tbl_bookmarks_col_guideline_no + "=? and "
						+ tbl_bookmarks_col_language + "=?",
						whereArgs(htmlName, typeGuidelineno, language));
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_bookmarks_col_html_name, htmlName);
				values.put(tbl_bookmarks_col_guideline_no, typeGuidelineno);
				values.put(tbl_bookmarks_col_language, language);
				values.put(tbl_bookmarks_col_e1, "");
				values.put(tbl_bookmarks_col_e2, "");
				values.put(tbl_bookmarks_col_e3, "");

				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		}
	}

	/**
	 * Saves a tool note as a replace rather than a toggle: any rows for the html name (and
	 * language, when multilingual) are deleted and one new row is inserted in both branches. The
	 * return value only tells the caller whether a note existed before (false) or this is the
	 * first one (true).
	 */
	public boolean addToolNotes(String toolHtmlname, String noteText,
			String language) {
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_notes, null,
					tbl_tool_notes_col_html_name + "=?",
					whereArgs(toolHtmlname), null, null, null);
			// Delete then insert, instead of update, leaves a single new row for the key even if
			// duplicates had built up.
			if (mCursor.moveToFirst()) {
				db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name + "=?",
						whereArgs(toolHtmlname));

				ContentValues values = new ContentValues();
				values.put(tbl_tool_notes_col_html_name, toolHtmlname);
				values.put(tbl_tool_notes_col_text, noteText);
				values.put(tbl_tool_notes_col_e1, "");
				values.put(tbl_tool_notes_col_e2, "");
				values.put(tbl_tool_notes_col_e3, "");

				db.insert(tbl_tool_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_tool_notes_col_html_name, toolHtmlname);
				values.put(tbl_tool_notes_col_text, noteText);
				values.put(tbl_tool_notes_col_e1, "");
				values.put(tbl_tool_notes_col_e2, "");
				values.put(tbl_tool_notes_col_e3, "");

				db.insert(tbl_tool_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_notes, null,
					tbl_tool_notes_col_html_name + "=? and "
							+ tbl_tool_notes_col_laguage + "=?",
					whereArgs(toolHtmlname, language), null, null, null);
			if (mCursor.moveToFirst()) {
				db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name + "=? and "
						+ tbl_tool_notes_col_laguage + "=?",
						whereArgs(toolHtmlname, language));

				ContentValues values = new ContentValues();
				values.put(tbl_tool_notes_col_html_name, toolHtmlname);
				values.put(tbl_tool_notes_col_laguage, language);

				values.put(tbl_tool_notes_col_text, noteText);
				values.put(tbl_tool_notes_col_e1, "");
				values.put(tbl_tool_notes_col_e2, "");
				values.put(tbl_tool_notes_col_e3, "");

				db.insert(tbl_tool_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_tool_notes_col_html_name, toolHtmlname);
				values.put(tbl_tool_notes_col_laguage, language);
				values.put(tbl_tool_notes_col_text, noteText);
				values.put(tbl_tool_notes_col_e1, "");
				values.put(tbl_tool_notes_col_e2, "");
				values.put(tbl_tool_notes_col_e3, "");

				db.insert(tbl_tool_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		}

	}

	/**
	 * Saves a page note with the same replace logic as addToolNotes. Example: the first call for
	 * page p in guideline 3 inserts and returns true; a second call for p and 3 deletes that row,
	 * inserts the new text and returns false, so the table still holds one note for the page.
	 */
	public boolean addNotes(String htmlName, String typeGuidelineno,
			String noteText, String language) {
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, null, tbl_notes_col_html_name
					+ "=? and " + tbl_notes_col_guideline_no + "=?",
					whereArgs(htmlName, typeGuidelineno), null, null, null);
			if (mCursor.moveToFirst()) {
				db.delete(tbl_notes, tbl_notes_col_html_name + "=? and "
						+ tbl_notes_col_guideline_no + "=?",
						whereArgs(htmlName, typeGuidelineno));

				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_html_name, htmlName);
				values.put(tbl_notes_col_guideline_no, typeGuidelineno);
				values.put(tbl_notes_col_text, noteText);
				values.put(tbl_notes_col_e1, "");
				values.put(tbl_notes_col_e2, "");
				values.put(tbl_notes_col_e3, "");

				db.insert(tbl_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_html_name, htmlName);
				values.put(tbl_notes_col_guideline_no, typeGuidelineno);
				values.put(tbl_notes_col_text, noteText);
				values.put(tbl_notes_col_e1, "");
				values.put(tbl_notes_col_e2, "");
				values.put(tbl_notes_col_e3, "");

				closeCursor(mCursor);
				db.insert(tbl_notes, null, values);
				closeDB(db);
				return true;
			}
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, null, tbl_notes_col_html_name
					+ "=? and " + tbl_notes_col_guideline_no + "=? and "
					+ tbl_notes_col_language + "=?",
					whereArgs(htmlName, typeGuidelineno, language), null, null,
					null);
			if (mCursor.moveToFirst()) {
				db.delete(tbl_notes, tbl_notes_col_html_name + "=? and "
						+ tbl_notes_col_guideline_no + "=? and "
						+ tbl_notes_col_language + "=?",
						whereArgs(htmlName, typeGuidelineno, language));

				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_html_name, htmlName);
				values.put(tbl_notes_col_guideline_no, typeGuidelineno);
				values.put(tbl_notes_col_text, noteText);
				values.put(tbl_notes_col_language, language);
				values.put(tbl_notes_col_e1, "");
				values.put(tbl_notes_col_e2, "");
				values.put(tbl_notes_col_e3, "");

				db.insert(tbl_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_html_name, htmlName);
				values.put(tbl_notes_col_guideline_no, typeGuidelineno);
				values.put(tbl_notes_col_text, noteText);
				values.put(tbl_notes_col_language, language);
				values.put(tbl_notes_col_e1, "");
				values.put(tbl_notes_col_e2, "");
				values.put(tbl_notes_col_e3, "");

				closeCursor(mCursor);
				db.insert(tbl_notes, null, values);
				closeDB(db);
				return true;
			}
		}
	}

	/**
	 * Inserts a guideline only when no row has the same number and the same downloaded flag, so
	 * one number can hold two rows, one with 0 and one with 1. Returns true only when the insert
	 * ran and gave a row id; an existing match, or a failed insert returning -1, gives false.
	 */
	public boolean addGuideline(String glName, String glNO, int downloaded,
			int isfolder_config, String folderConfig) {
		SQLiteDatabase db = this.getWritableDatabase();
		long suc = -1;
		mCursor = db.query(tbl_guidelines,
				new String[] { tbl_guidelines_col_guideline_no },
				tbl_guidelines_col_guideline_no + "=? and "
						+ tbl_guidelines_col_downloaded + "=?",
				whereArgs(glNO, String.valueOf(downloaded)), null, null, null);
		// The string bound for the flag is compared against the integer column; SQLite applies the
		// column's integer affinity to it, so "1" matches 1.
		success = mCursor.moveToFirst();

		if (!success) {
			ContentValues values = new ContentValues();
			values.put(tbl_guidelines_col_name, glName);
			values.put(tbl_guidelines_col_guideline_no, glNO);
			values.put(tbl_guidelines_col_downloaded, downloaded);
			values.put(tbl_guidelines_col_is_folder_config, isfolder_config);
			values.put(tbl_guidelines_col_folder_config, folderConfig);

			suc = db.insert(tbl_guidelines, null, values);
		}
		closeCursor(mCursor);
		closeDB(db);

		return suc == -1 ? false : true;
	}

	/**
	 * Returns the folder configuration of the downloaded row for this guideline number, or an
	 * empty string when no row with flag 1 exists; if several match, the first returned row wins.
	 */
	public String giveFolderConfig(int guidelineNo) {
		SQLiteDatabase db = this.getWritableDatabase();
		String folderConfig = "";
		mCursor = db.query(tbl_guidelines,
				new String[] { tbl_guidelines_col_folder_config },
				tbl_guidelines_col_guideline_no + "='" + guidelineNo + "' and "
						+ tbl_guidelines_col_downloaded + "='1'", null, null,
				null, null);
		if (mCursor.moveToFirst())
			folderConfig = mCursor.getString(0);

		closeCursor(mCursor);
		closeDB(db);
		return folderConfig;
	}

	/**
	 * Writes the folder configuration on every downloaded row of the guideline and returns true
	 * when at least one row changed; a guideline whose only row has flag 0 is left as it is and
	 * gives false.
	 */
	public boolean updtaeFolderConfig(int guidelineNo, String folderConfig) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_guidelines_col_folder_config, folderConfig);
		long suc = db.update(tbl_guidelines, values,
				tbl_guidelines_col_guideline_no + "='" + guidelineNo
						+ "' and " + tbl_guidelines_col_downloaded + "='1'",
				null);
		closeDB(db);
		return suc > 0 ? true : false;
	}

	Context context;
	/**
	 * Scratch node reused by the list builders; each loop pass sets it to null first so a row that
	 * fails the lookups adds nothing to the list.
	 */
	BookmarkDataNode bmNode;

	/**
	 * Removes bookmark rows whose html name is null, limited to the given language in multilingual
	 * mode. delete returns a count of zero or more, so the method returns true whenever the delete
	 * runs, including when nothing matched.
	 */
	public boolean scanBookmarks(String language) {

		long suc = -1;
		if (Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			suc = db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name
					+ " IS NULL and " + tbl_bookmarks_col_language + "=?",
					whereArgs(language));
			closeDB(db);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			suc = db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name
					+ " IS NULL", null);
			closeDB(db);
		}

		return suc == -1 ? false : true;

	}

	/**
	 * Removes tool bookmarks with a null html name in the given language; the language filter
	 * applies in both modes, and a null _language never equals a bound value, so rows stored
	 * without a language are not removed here.
	 */
	public boolean scanToolBookmarks(String language) {

		SQLiteDatabase db = this.getWritableDatabase();
		long suc = db.delete(tbl_tool_bookmarks,
				tbl_tool_bookmarks_col_html_name + " IS NULL and "
						+ tbl_tool_bookmarks_col_language + "=?",
				whereArgs(language));
		closeDB(db);

		return suc == -1 ? false : true;
	}

	/**
	 * Removes note rows with a null html name in the given language, filtering by language in both
	 * modes; the result is true whenever delete returns a count.
	 */
	public boolean scanNotes(String language) {
		SQLiteDatabase db = this.getWritableDatabase();
		long suc = db.delete(tbl_notes, tbl_notes_col_html_name
				+ " IS NULL and " + tbl_notes_col_language + "=?",
				whereArgs(language));
		closeDB(db);
		return suc == -1 ? false : true;
	}

	/**
	 * Same cleanup for tool notes: rows with a null html name in the given language are deleted,
	 * and any returned count gives true.
	 */
	public boolean scanToolNotes(String language) {
		SQLiteDatabase db = this.getWritableDatabase();
		long suc = db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name
				+ " IS NULL and " + tbl_tool_notes_col_laguage + "=?",
				whereArgs(language));
		closeDB(db);
		return suc == -1 ? false : true;
	}

	/**
	 * Writes the flag only on rows currently marked 1, so it can clear a downloaded guideline but
	 * not mark one as downloaded. Example: updateGuideline("4", 0) turns guideline 4's flagged row
	 * into 0 and returns true, while updateGuideline("4", 1) on a row with 0 changes nothing and
	 * returns false.
	 */
	public boolean updateGuideline(String glNO, int downloaded) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_guidelines_col_downloaded, downloaded);

		long suc = db.update(tbl_guidelines, values,
				tbl_guidelines_col_guideline_no + "=? and "
						+ tbl_guidelines_col_downloaded + "='1'",
				whereArgs(glNO));
		closeDB(db);

		return suc > 0 ? true : false;
	}

	/**
	 * Renames only the rows of this guideline number whose flag is 1 and returns true if any row
	 * changed; a guideline with no downloaded row keeps its old name.
	 */
	public boolean updateGuidelineName(String glName, String glNO,
			int downloaded, int whoIsCalling) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_guidelines_col_name, glName);

		long suc = db.update(tbl_guidelines, values,
				tbl_guidelines_col_guideline_no + "=? and "
						+ tbl_guidelines_col_downloaded + "='1'",
				whereArgs(glNO));
		closeDB(db);

		return suc > 0 ? true : false;
	}

	/**
	 * Counts rows with flag 1; since one number can hold several rows, each flagged row is counted
	 * separately.
	 */
	public int getCountofDownloadedGuidelines() {
		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_guidelines, new String[] { tbl_guidelines_col_id,
				tbl_guidelines_col_guideline_no }, tbl_guidelines_col_downloaded
				+ "=1", null, null, null, null);

		// getCount gives the number of rows in the result without moving the cursor.
		int cnt = mCursor.getCount();
		closeCursor(mCursor);
		closeDB(db);
		return cnt;
	}

	/**
	 * Counts rows whose flag is 0, the state addGuideline stores when called with downloaded 0 and
	 * the state the two reset methods at the end of this class write.
	 */
	public int getNewDownloadedGuidelines() {
		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_guidelines, new String[] { tbl_guidelines_col_id,
				tbl_guidelines_col_guideline_no }, tbl_guidelines_col_downloaded
				+ "=0", null, null, null, null);

		int cnt = mCursor.getCount();
		closeCursor(mCursor);
		closeDB(db);
		return cnt;
	}

	/**
	 * Inserts a tool only when no row already has the same _tool_no, the html name; unlike
	 * addGuideline the downloaded flag is not part of the check, so this method never adds a
	 * second row for an html name. Returns true only when a new row was inserted.
	 */
	public boolean addTool(String toolName, String toolHtmlName, int downloaded) {
		long suc = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_tools,
				new String[] { tbl_tools_col_tool_no }, tbl_tools_col_tool_no
						+ "=?", whereArgs(toolHtmlName), null, null, null);

		success = mCursor.moveToFirst();

		if (!success) {

			ContentValues values = new ContentValues();
			values.put(tbl_tools_col_name, toolName);
			values.put(tbl_tools_col_tool_no, toolHtmlName);
			values.put(tbl_tools_col_downloaded, downloaded);

			suc = db.insert(tbl_tools, null, values);
		}

		closeDB(db);

		return suc == -1 ? false : true;
	}

	/**
	 * Sets the downloaded flag on the tool row whose _tool_no equals toolHtml and returns true if
	 * a row changed; only the flag is written, the stored name stays as it is.
	 */
	public boolean updateTool(String toolName, String toolHtml, int downloaded) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_tools_col_downloaded, downloaded);

		long suc = db.update(tbl_tools, values, tbl_tools_col_tool_no + "=?",
				whereArgs(toolHtml));
		closeDB(db);

		return suc > 0 ? true : false;
	}

	/**
	 * Counts tool rows whose flag is 1, one count per row.
	 */
	public int getCountofDownloadedTools() {
		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_tools,
				new String[] { tbl_tools_col_downloaded }, tbl_tools_col_downloaded
						+ "=1", null, null, null, null);

		int cnt = mCursor.getCount();
		closeCursor(mCursor);
		closeDB(db);
		return cnt;
	}

	/**
	 * SQLiteOpenHelper hands back its cached database object from getWritableDatabase, so closing
	 * it here means the next call on this helper reopens the file.
	 */
	public void closeDB(SQLiteDatabase db) {
		db.close();
	}

	/**
	 * Copies the values into a new array for selectionArgs. String.valueOf turns a null value into
	 * the four-letter text "null", so a null argument is bound as that text and matches only rows
	 * holding it, never SQL NULL.
	 */
	private static String[] whereArgs(String... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	/**
	 * True when a row with this guideline number has flag 1; only the number and the flag are
	 * matched, not the name.
	 */
	public boolean isGlDownloaded(String glName, String glNO) {
		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_guidelines,
				new String[] { tbl_guidelines_col_downloaded },
				tbl_guidelines_col_downloaded + "=1 and "
						+ tbl_guidelines_col_guideline_no + "=?",
				whereArgs(glNO), null, null, null);
		success = mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}

	/**
	 * Same test on the tools table: glNO is matched against _tool_no, the html name addTool
	 * stored, together with flag 1.
	 */
	public boolean isToolDownloaded(String glName, String glNO) {
		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_tools,
				new String[] { tbl_tools_col_downloaded }, tbl_tools_col_downloaded
						+ "=1 and " + tbl_tools_col_tool_no + "=?",
				whereArgs(glNO), null, null, null);
		success = mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}

	/**
	 * Builds one node per tool bookmark row whose html name is a key of idxHash, limited to the
	 * given language when multilingual; rows without a TocItem are skipped. Each node has nodetype
	 * 1, tool styling from index 1 of toolInfoProfile, and toolhtmlname taken from the TocItem's
	 * last bar header.
	 */
	public ArrayList<BookmarkDataNode> giveAllToolBookmarks(
			ArrayList<BookmarkDataNode> toolbookmarks,
			Hashtable<String, TocItem> idxHash, String language) {
		if (!Constants.isMultilingual) {
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_bookmarks, new String[] {
					tbl_tool_bookmarks_col_guideline_no,
					tbl_tool_bookmarks_col_html_name }, null, null, null,
					null, null);

			// moveToNext starts before the first row, so the loop visits each row once and an
			// empty table yields an empty list.
			while (mCursor.moveToNext()) {
				bmNode = null;

				TocItem tocItem = idxHash.get(mCursor.getString(1));
				if (tocItem != null) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 1;
					bmNode.parentBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.childBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.parenttxtColor = toolInfoProfile.textColor[1];
					bmNode.childtxtColor = toolInfoProfile.textColor[1];
					bmNode.childFontFamily = toolInfoProfile.textFamily[1];
					bmNode.parentFontFamily = toolInfoProfile.textFamily[1];
					// The html name, not a guideline number, identifies the tool in the node;
					// column 0 is fetched but not read.
					bmNode.toolhtmlno = mCursor.getString(1);
					bmNode.toolhtmlname = tocItem.getLastbarHeader();
					// The per-row lists stay empty for tool nodes, since one node stands for one
					// tool bookmark.
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;
				}
				if (bmNode != null)
					list.add(bmNode);
			}
			closeCursor(mCursor);
			return list;
		} else {
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_bookmarks, new String[] {
					tbl_tool_bookmarks_col_guideline_no,
					tbl_tool_bookmarks_col_html_name },
					tbl_tool_bookmarks_col_language + "=?",
					whereArgs(language), null, null, null);

			while (mCursor.moveToNext()) {
				bmNode = null;
				TocItem tocItem = idxHash.get(mCursor.getString(1));
				if (tocItem != null) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 1;
					bmNode.parentBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.childBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.parenttxtColor = toolInfoProfile.textColor[1];
					bmNode.childtxtColor = toolInfoProfile.textColor[1];
					bmNode.childFontFamily = toolInfoProfile.textFamily[1];
					bmNode.parentFontFamily = toolInfoProfile.textFamily[1];
					bmNode.toolhtmlno = mCursor.getString(1);
					bmNode.toolhtmlname = tocItem.getLastbarHeader();
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;
				}
				if (bmNode != null)
					list.add(bmNode);
			}
			closeCursor(mCursor);
			return list;
		}
	}

	/**
	 * Groups page bookmarks by downloaded guideline: for each guideline row with flag 1 it queries
	 * that guideline's bookmarks and builds one nodetype 0 node. colors is indexed by the
	 * guideline number itself, so it must hold an entry at every downloaded number; guideline 5
	 * reads colors.get(5).
	 */
	public ArrayList<BookmarkDataNode> giveAllBookmarks(
			ArrayList<BookmarkDataNode> bookmarks,
			Hashtable<String, TocItem> idxHash,
			ArrayList<ColorConfiguration> colors, String language) {
		if (!Constants.isMultilingual) {
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_guidelines, new String[] {
					tbl_guidelines_col_guideline_no,
					tbl_guidelines_col_name, tbl_guidelines_col_downloaded },
					tbl_guidelines_col_downloaded + "=1", null, null, null,
					null);

			// The outer cursor walks downloaded guidelines in query order, and each pass opens a
			// new inner cursor on the bookmarks of that guideline.
			while (mCursor.moveToNext()) {
				bmNode = null;

				mCursor2 = db.query(tbl_bookmarks, new String[] {
						tbl_bookmarks_col_guideline_no,
						tbl_bookmarks_col_html_name },
						tbl_bookmarks_col_guideline_no + "=?",
						whereArgs(mCursor.getString(0)), null, null, null);

				// moveToFirst both tests whether the guideline has any bookmark and positions the
				// cursor for the do-while, which then reads each row once, the first one included.
				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 0;
					// The stored guideline number must parse as an int; this parse and the colour
					// lookups sit outside the per-row try, so a bad value ends the whole call
					// rather than skipping one row.
					bmNode.guidelineNo = Integer.parseInt(mCursor.getString(0));
					// Index 0 of each colour, font and text colour array styles the guideline
					// header and index 1 styles the child rows.
					bmNode.parentBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[0];
					bmNode.parentFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[0];
					bmNode.parenttxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[0];
					bmNode.childBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[1];
					bmNode.childtxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[1];
					bmNode.childFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[1];
					bmNode.guidelineName = mCursor.getString(1);
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;
					do {
						// A failure while handling one bookmark row is logged and the loop goes
						// on, so one bad row does not drop the rest of the group.
						try {
							TocItem tocItem = idxHash.get(mCursor2.getString(1));
							// Bookmarks whose page is missing from idxHash are left out, which
							// keeps bookmarks, delStatus and bookmarkChaps the same length and in
							// the same order.
							if (tocItem != null) {
								bmNode.bookmarks.add(mCursor2.getString(1));
								bmNode.delStatus.add(0);
								// The sticker colour is the same for every kept row of the group;
								// it is only set when at least one row is kept.
								bmNode.stickercolor = colors
										.get(bmNode.guidelineNo)
										.getGuidelineStickerColor()[0];

								bmNode.bookmarkChaps.add(tocItem
										.getLastbarHeader());
							}
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}
				// Guidelines whose bookmarks all miss idxHash are dropped. Example: guideline 2
				// with rows a and b, of which only a is in idxHash, gives one node with bookmarks
				// [a], delStatus [0] and one chapter header.
				if (bmNode != null && bmNode.bookmarkChaps.size() != 0)
					list.add(bmNode);
			}
			closeCursor(mCursor);
			return list;
		} else {

			// Same grouping as the single-language branch, except that the bookmark query also
			// filters by language; the guideline query itself has no language filter.
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_guidelines, new String[] {
					tbl_guidelines_col_guideline_no,
					tbl_guidelines_col_name, tbl_guidelines_col_downloaded },
					tbl_guidelines_col_downloaded + "=1", null, null, null,
					null);

			while (mCursor.moveToNext()) {
				bmNode = null;

				mCursor2 = db.query(tbl_bookmarks, new String[] {
						tbl_bookmarks_col_guideline_no,
						tbl_bookmarks_col_html_name },
						tbl_bookmarks_col_guideline_no + "=? and "
								+ tbl_bookmarks_col_language + "=?",
						whereArgs(mCursor.getString(0), language), null, null,
						null);

				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 0;
					bmNode.guidelineNo = Integer.parseInt(mCursor.getString(0));
					bmNode.parentBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[0];
					bmNode.parentFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[0];
					bmNode.parenttxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[0];
					bmNode.childBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[1];
					bmNode.childtxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[1];
					bmNode.childFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[1];
					bmNode.guidelineName = mCursor.getString(1);
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;

					do {
						try {
							TocItem tocItem = idxHash.get(mCursor2.getString(1));
							if (tocItem != null) {
								bmNode.bookmarks.add(mCursor2.getString(1));
								bmNode.delStatus.add(0);
								bmNode.stickercolor = colors
										.get(bmNode.guidelineNo)
										.getGuidelineStickerColor()[0];

								bmNode.bookmarkChaps.add(tocItem
										.getLastbarHeader());
							}
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}
				if (bmNode != null && bmNode.bookmarkChaps.size() != 0)
					list.add(bmNode);
			}
			closeCursor(mCursor);
			return list;
		}

	}

	/**
	 * Same grouping as giveAllBookmarks over the notes table, producing nodetype 2 nodes that also
	 * carry a notes list. Entry i of bookmarks, delStatus, bookmarkChaps and notes all come from
	 * the same note row.
	 */
	public ArrayList<BookmarkDataNode> giveAllNotes(
			ArrayList<BookmarkDataNode> bookmarks,
			Hashtable<String, TocItem> idxHash,
			ArrayList<ColorConfiguration> colors, String language) {

		if (!Constants.isMultilingual) {
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_guidelines, new String[] {
					tbl_guidelines_col_guideline_no,
					tbl_guidelines_col_name, tbl_guidelines_col_downloaded },
					tbl_guidelines_col_downloaded + "=1", null, null, null,
					null);

			while (mCursor.moveToNext()) {
				bmNode = null;

				mCursor2 = db.query(tbl_notes, new String[] {
						tbl_notes_col_guideline_no, tbl_notes_col_html_name,
						tbl_notes_col_text },
						tbl_notes_col_guideline_no + "=?",
						whereArgs(mCursor.getString(0)), null, null, null);
				// A guideline without notes in the result gets no node; the do-while below starts
				// at the first row.
				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 2;
					bmNode.guidelineNo = Integer.parseInt(mCursor.getString(0));
					bmNode.parentBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[0];
					bmNode.parentFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[0];
					bmNode.parenttxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[0];
					bmNode.childBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[1];
					bmNode.childtxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[1];
					bmNode.childFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[1];
					bmNode.guidelineName = mCursor.getString(1);
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.notes = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;
					do {
						try {
							TocItem tocItem = idxHash.get(mCursor2.getString(1));
							if (tocItem != null) {
								bmNode.bookmarks.add(mCursor2.getString(1));
								bmNode.delStatus.add(0);
								bmNode.stickercolor = colors
										.get(bmNode.guidelineNo)
										.getGuidelineStickerColor()[0];

								bmNode.bookmarkChaps.add(tocItem
										.getLastbarHeader());
								// Added last and only for kept rows, so the note text stays
								// aligned with the page and chapter at the same index.
								bmNode.notes.add(mCursor2.getString(2));
							}
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}
				if (bmNode != null && bmNode.bookmarkChaps.size() != 0)
					list.add(bmNode);
			}
			closeCursor(mCursor);
			return list;
		} else {

			// Multilingual branch: guidelines are still chosen only by flag, while the notes query
			// also requires the given language.
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_guidelines, new String[] {
					tbl_guidelines_col_guideline_no,
					tbl_guidelines_col_name, tbl_guidelines_col_downloaded },
					tbl_guidelines_col_downloaded + "=1", null, null, null,
					null);

			while (mCursor.moveToNext()) {
				bmNode = null;

				mCursor2 = db.query(tbl_notes, new String[] {
						tbl_notes_col_guideline_no, tbl_notes_col_html_name,
						tbl_notes_col_text },
						tbl_notes_col_guideline_no + "=? and "
								+ tbl_notes_col_language + "=?",
						whereArgs(mCursor.getString(0), language), null, null,
						null);
				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 2;
					bmNode.guidelineNo = Integer.parseInt(mCursor.getString(0));
					bmNode.parentBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[0];
					bmNode.parentFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[0];
					bmNode.parenttxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[0];
					bmNode.childBgDrawble = colors
							.get(bmNode.guidelineNo)
							.getColorConfig()[1];
					bmNode.childtxtColor = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextColor()[1];
					bmNode.childFontFamily = colors
							.get(bmNode.guidelineNo)
							.getGuidelineTextFontFamily()[1];
					bmNode.guidelineName = mCursor.getString(1);
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.notes = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;
					do {
						try {
							TocItem tocItem = idxHash.get(mCursor2.getString(1));
							if (tocItem != null) {
								bmNode.bookmarks.add(mCursor2.getString(1));
								bmNode.delStatus.add(0);
								bmNode.stickercolor = colors
										.get(bmNode.guidelineNo)
										.getGuidelineStickerColor()[0];

								bmNode.bookmarkChaps.add(tocItem
										.getLastbarHeader());
								bmNode.notes.add(mCursor2.getString(2));
							}
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}
				if (bmNode != null && bmNode.bookmarkChaps.size() != 0)
					list.add(bmNode);
			}
			closeCursor(mCursor);
			return list;
		}
	}

	/**
	 * Builds one nodetype 3 node per tool note row whose html name is a key of idxHash, limited to
	 * the given language when multilingual, carrying the note body in toolnoteText and styled like
	 * tool bookmark nodes.
	 */
	public ArrayList<BookmarkDataNode> giveAllToolNotes(
			ArrayList<BookmarkDataNode> toolbookmarks,
			Hashtable<String, TocItem> idxHash, String language) {
		if (!Constants.isMultilingual) {
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_tool_notes,
					new String[] { tbl_tool_notes_col_guideline_no,
							tbl_tool_notes_col_html_name, tbl_tool_notes_col_text },
					null, null, null, null, null);

			while (mCursor.moveToNext()) {
				bmNode = null;
				TocItem tocItem = idxHash.get(mCursor.getString(1));
				if (tocItem != null) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 3;
					bmNode.parentBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.childBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.parenttxtColor = toolInfoProfile.textColor[1];
					bmNode.childtxtColor = toolInfoProfile.textColor[1];
					bmNode.childFontFamily = toolInfoProfile.textFamily[1];
					bmNode.parentFontFamily = toolInfoProfile.textFamily[1];
					bmNode.toolhtmlno = mCursor.getString(1);
					bmNode.toolhtmlname = tocItem.getLastbarHeader();
					// Column 2 is the note text; column 1, the html name, keys both the idxHash
					// lookup and toolhtmlno.
					bmNode.toolnoteText = mCursor.getString(2);
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;
				}

				if (bmNode != null)
					list.add(bmNode);
			}

			return list;

		} else {
			ArrayList<BookmarkDataNode> list = new ArrayList<BookmarkDataNode>();

			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(
					tbl_tool_notes,
					new String[] { tbl_tool_notes_col_guideline_no,
							tbl_tool_notes_col_html_name, tbl_tool_notes_col_text },
					tbl_tool_notes_col_laguage + "=?", whereArgs(language),
					null, null, null);

			while (mCursor.moveToNext()) {
				bmNode = null;
				TocItem tocItem = idxHash.get(mCursor.getString(1));
				if (tocItem != null) {
					bmNode = new BookmarkDataNode();
					bmNode.nodetype = 3;
					bmNode.parentBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.childBgDrawble = toolInfoProfile.bgColor[1];
					bmNode.parenttxtColor = toolInfoProfile.textColor[1];
					bmNode.childtxtColor = toolInfoProfile.textColor[1];
					bmNode.childFontFamily = toolInfoProfile.textFamily[1];
					bmNode.parentFontFamily = toolInfoProfile.textFamily[1];
					bmNode.toolhtmlno = mCursor.getString(1);
					bmNode.toolhtmlname = tocItem.getLastbarHeader();
					bmNode.toolnoteText = mCursor.getString(2);
					bmNode.bookmarks = new ArrayList<String>();
					bmNode.bookmarkChaps = new ArrayList<String>();
					bmNode.delStatus = new ArrayList<Integer>();
					bmNode.delGroup = 0;
				}

				if (bmNode != null)
					list.add(bmNode);
			}

			return list;
		}
	}

	/**
	 * Clears the flag on every guideline whose number is not in the given list. The argument goes
	 * into NOT IN(...) as SQL text, so it must be a comma-separated list of numbers; with "1,4,7"
	 * guidelines 1, 4 and 7 keep their flag and all other rows get 0. The update count is kept
	 * locally and not returned.
	 */
	public void updateGuidelinesTableAfterContentUpdate(
			String updatedGuidelineNumbers) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_guidelines_col_downloaded, 0);
		long rows = db.update(tbl_guidelines, values,
				tbl_guidelines_col_guideline_no + " NOT IN("
						+ updatedGuidelineNumbers + ")", null);

		closeDB(db);

	}

	/**
	 * Sets the flag to 0 on every guideline row, so afterwards getCountofDownloadedGuidelines
	 * returns 0 and giveAllBookmarks and giveAllNotes return empty lists until addGuideline stores
	 * rows with flag 1 again.
	 */
	public void updateGuidelinesDownloadStatus() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_guidelines_col_downloaded, 0);
		long rows = db.update(tbl_guidelines, values, null, null);

		closeDB(db);

	}


}
