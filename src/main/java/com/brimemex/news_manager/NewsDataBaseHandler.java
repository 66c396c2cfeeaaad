/*
 * SQLite storage for per-news-item user data, keyed by a text news id in four tables: bookmarks,
 * notes, visited marks and deleted marks. Each public method opens the writable database, runs a
 * query, insert or delete, and closes its cursor, and most also close the database, before
 * returning. The bookmark and note readers turn rows into BookmarkDataNode objects styled from one
 * ColorConfiguration entry. Cursors, the success flag, the note text and the current node are
 * instance fields reused by every call, so they hold only the latest call's values.
 */
package com.brimemex.news_manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimemex.notes_bookmarks.BookmarkDataNode;
import com.brimemex.notes_bookmarks.ColorConfiguration;

import java.util.ArrayList;

public class NewsDataBaseHandler extends SQLiteOpenHelper{

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops all four tables and loses
	 * every stored bookmark, note and mark.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "database_nb_ehra";
	/**
	 * Every lookup and delete in this class matches on the _nid column; the three extra columns
	 * are only ever written as empty strings.
	 */
	private static final String tbl_newstools_bookmarks ="newstools_bookmarks_table";
	private static final String tbl_newstools_col_id_bookmarks = "_id";
	private static final String tbl_newstools_col_nid_bookmarks = "_nid";
	private static final String tbl_newstools_col_nDate_bookmarks = "_nDate";
	private static final String tbl_newstools_col_nMainT_bookmarks = "_nMainT";
	private static final String tbl_newstools_col_type_bookmarks = "_type";
	private static final String tbl_newstools_col_e1_bookmarks = "_extracol_1";
	private static final String tbl_newstools_col_e2_bookmarks = "_extracol_2";
	private static final String tbl_newstools_col_e3_bookmarks = "_extracol_3";
	private static final String tbl_newstools_notes ="newstools_notes_table";
	private static final String tbl_newstools_col_id_notes = "_id";
	private static final String tbl_newstools_col_nid_notes = "_nid";
	private static final String tbl_newstools_col_nDate_notes = "_nDate";
	private static final String tbl_newstools_col_nMainT_notes = "_nMainT";
	private static final String tbl_newstools_col_text_notes = "_text";
	private static final String tbl_newstools_col_type_notes = "_type";
	private static final String tbl_newstools_col_e1_notes = "_extracol_1";
	private static final String tbl_newstools_col_e2_notes = "_extracol_2";
	private static final String tbl_newstools_col_e3_notes = "_extracol_3";
	/**
	 * mCursor serves the single-item lookups and add methods, while mCursor2 serves the two list
	 * readers; each call reassigns them before use.
	 */
	Cursor mCursor=null;
	Cursor mCursor2 = null;
	Cursor tempcursor1 = null;
	Cursor tempcursor2 = null;
	/**
	 * Holds the moveToFirst result of the latest existence check, read back as that method's
	 * return value.
	 */
	boolean success;
	BookmarkDataNode bmNode;

	String note = null;
	/**
	 * _id is an autoincrement integer key, and the other columns are nullable text. Nothing in the
	 * schema makes _nid unique, so one row per news id depends on the add methods checking first.
	 */
	private static final String tbl_newstools_create_bookmarks = "create table " + tbl_newstools_bookmarks + " (" +
			tbl_newstools_col_id_bookmarks + " integer primary key autoincrement, "  +
			tbl_newstools_col_nid_bookmarks + " text null, " +
			tbl_newstools_col_nDate_bookmarks + " text null, " +
			tbl_newstools_col_nMainT_bookmarks + " text null, " +
			tbl_newstools_col_type_bookmarks + " text null, " +
			tbl_newstools_col_e1_bookmarks + " text null, " +
			tbl_newstools_col_e2_bookmarks + " text null, " +
			tbl_newstools_col_e3_bookmarks + " text null );";

	/**
	 * Same layout as the bookmarks table, plus _text for the note body.
	 */
	private static final String tbl_newstools_create_notes = "create table " + tbl_newstools_notes + " (" +
			tbl_newstools_col_id_notes+ " integer primary key autoincrement, "  +
			tbl_newstools_col_nid_notes+ " text null, " +
			tbl_newstools_col_nDate_notes+ " text null, " +
			tbl_newstools_col_nMainT_notes+ " text null, " +
			tbl_newstools_col_text_notes + " text null, " + 
			tbl_newstools_col_type_notes + " text null, " + 
			tbl_newstools_col_e1_notes+ " text null, " +
			tbl_newstools_col_e2_notes+ " text null, " +
			tbl_newstools_col_e3_notes+ " text null);";

	//Visited Table
	private static final String tbl_newstools_visited ="newstools_visited_table";
	private static final String tbl_newstools_col_id_visited = "_id";
	private static final String tbl_newstools_col_nid_visited = "_nid";
	/**
	 * Only an id and a news id. addNewsToolVisited inserts without checking, so repeated visits
	 * add duplicate rows, and isNewsToolVisited only asks whether at least one exists.
	 */
	private static final String tbl_newstools_create_visited = "create table " + tbl_newstools_visited + " (" +
			tbl_newstools_col_id_visited + " integer primary key autoincrement, "  +
			tbl_newstools_col_nid_visited + " text null);";


	private static final String tbl_newstools_deleted ="newstools_deleted_table";
	private static final String tbl_newstools_col_id_deleted = "_id";
	private static final String tbl_newstools_col_nid_deleted = "_nid";
	/**
	 * Same two-column layout as the visited table, filled by deleteNewsToolNews.
	 */
	private static final String tbl_newstools_create_deleted = "create table " + tbl_newstools_deleted + " (" +
			tbl_newstools_col_id_deleted + " integer primary key autoincrement, "  +
			tbl_newstools_col_nid_deleted + " text null);";

	public NewsDataBaseHandler(Context context) {
		// A null factory gives default cursors; the database file is created or opened on the
		// first getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, creating all four tables in one
		// pass.
		db.execSQL(tbl_newstools_create_bookmarks);
		db.execSQL(tbl_newstools_create_notes );
		db.execSQL(tbl_newstools_create_visited);
		db.execSQL(tbl_newstools_create_deleted);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// "if exists" lets the drops succeed even when a table is absent, before onCreate rebuilds
		// the schema empty.
		db.execSQL("drop table if exists " +tbl_newstools_bookmarks);
		db.execSQL("drop table if exists " +tbl_newstools_notes);
		db.execSQL("drop table if exists " +tbl_newstools_visited);
		db.execSQL("drop table if exists " +tbl_newstools_deleted);
		onCreate(db);
	}

	/**
	 * The parameter shadows the mCursor field; a null cursor is ignored so callers need no check
	 * of their own.
	 */
	public void closeCursor(Cursor mCursor)
	{
		if(mCursor!=null){
			mCursor.close();
		}
	}

	/**
	 * Deletes notes rows whose _id is NULL. The result is true unless delete returns -1, so a
	 * count of 0 still gives true.
	 */
	public boolean scanNewsNotes()
	{
		SQLiteDatabase db = this.getWritableDatabase();    	
		long suc = db.delete(tbl_newstools_notes,tbl_newstools_col_id_notes+" IS NULL", null);
		closeDB(db);
		return suc!=-1? true: false;
	}

	public void closeDB(SQLiteDatabase db){
		db.close();
	}

	/**
	 * Toggles a bookmark. If any row has this news id, all of them are deleted and false is
	 * returned; otherwise one row is inserted and true is returned. For example, three calls with
	 * the same id return true, then false, then true.
	 */
	public boolean addNewsToolBookMark(String newsID,
			String nDate,
			String nMainT,
			String type)
	{
		SQLiteDatabase db = this.getWritableDatabase(); 

		// String.valueOf on a null id yields the text "null", so the lookup would match a stored
		// "null" string and not SQL NULL.
		mCursor = db.query(tbl_newstools_bookmarks, null,
				tbl_newstools_col_nid_bookmarks+ "=?",new String[]{String.valueOf(newsID)},null, null, null);

		if (mCursor.moveToFirst()) {
			db.delete(tbl_newstools_bookmarks, tbl_newstools_col_nid_bookmarks + "=?" , new String[]{String.valueOf(newsID)});
			closeCursor(mCursor);
			closeDB(db);
			return false;
		} 
		else {
			//Add value
			ContentValues values = new ContentValues();
			values.put(tbl_newstools_col_nid_bookmarks, newsID);
			values.put(tbl_newstools_col_nDate_bookmarks, nDate);
			values.put(tbl_newstools_col_nMainT_bookmarks, nMainT);
			values.put(tbl_newstools_col_type_bookmarks, type);
			values.put(tbl_newstools_col_e1_bookmarks, "");
			values.put(tbl_newstools_col_e2_bookmarks, "");
			values.put(tbl_newstools_col_e3_bookmarks, "");
			db.insert(tbl_newstools_bookmarks, null, values);
			closeCursor(mCursor);
			closeDB(db);			
			return true;
		}//else
	}//addNewsToolBookMark

	/**
	 * Builds and returns a fresh list; the incoming newsbookmarks list is not read. When a row
	 * exists, colors must have an entry at noOfPublishGL whose color config has at least 2 items
	 * and whose text colors have at least 4, or indexing throws.
	 */
	public ArrayList<BookmarkDataNode> giveAllNewsBookmarks(ArrayList<BookmarkDataNode> newsbookmarks,
			ArrayList<ColorConfiguration> colors, int noOfPublishGL)
	{		
		ArrayList<BookmarkDataNode> newsbookmarks1 = new ArrayList<BookmarkDataNode>();
		SQLiteDatabase db = this.getWritableDatabase(); 
		bmNode = null;;
		// Only _nid and _nMainT are fetched, and getString(0) and getString(1) below depend on
		// that order.
		mCursor2 = db.query(tbl_newstools_bookmarks, new String[]{tbl_newstools_col_nid_bookmarks,
				tbl_newstools_col_nMainT_bookmarks}, null,null,null, null, null);

		if (mCursor2.moveToFirst()) {
			do {
				bmNode = new BookmarkDataNode();
				// Type 4 marks bookmark nodes; giveAllNewsNotes uses 5 for notes.
				bmNode.nodetype=4;
				bmNode.parentBgDrawble = colors.get(noOfPublishGL).getColorConfig()[1];
				bmNode.childBgDrawble = colors.get(noOfPublishGL).getColorConfig()[1];
				bmNode.parenttxtColor = colors.get(noOfPublishGL).getGuidelineTextColor()[3];
				bmNode.childtxtColor = colors.get(noOfPublishGL).getGuidelineTextColor()[3];
				bmNode.toolhtmlno = mCursor2.getString(0);
				bmNode.toolhtmlname = mCursor2.getString(1);	
				// Each node gets empty lists and delGroup 0, so consumers can iterate them without
				// null checks.
				bmNode.bookmarks = new ArrayList<String>();
				bmNode.bookmarkChaps = new ArrayList<String>();
				bmNode.delStatus = new ArrayList<Integer>();
				bmNode.delGroup=0;
				if(bmNode!=null)
				{
					newsbookmarks1.add(bmNode);
				}
			} while (mCursor2.moveToNext());		

		}			
		closeCursor(mCursor2); 		    	
		return newsbookmarks1;		
	}


	/**
	 * Inserts unconditionally and returns true whatever insert reports.
	 */
	public boolean addNewsToolVisited(String newsID)
	{		
		SQLiteDatabase db = this.getWritableDatabase(); 		
		//Add value
		ContentValues values = new ContentValues();
		values.put(tbl_newstools_col_nid_visited, newsID);
		db.insert(tbl_newstools_visited, null, values);
		closeDB(db);			
		return true;		
	}

	/**
	 * True when at least one bookmark row has this news id.
	 */
	public boolean isNewsToolBookMarked(String newsID) {

		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_newstools_bookmarks, null,
				tbl_newstools_col_nid_bookmarks + "=?", new String[]{String.valueOf(newsID)},
				null, null, null);

		success = mCursor.moveToFirst();
		closeCursor(mCursor);
	    closeDB(db);
		return success;
		
	}//isNewsToolBookMarked
	
	/**
	 * True when the id was recorded at least once by addNewsToolVisited.
	 */
	public boolean isNewsToolVisited(String newsID) {

		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_newstools_visited, null,
				tbl_newstools_col_nid_visited + "=?", new String[]{String.valueOf(newsID)},
				null, null, null);

		success = mCursor.moveToFirst();		
		closeCursor(mCursor);
	    closeDB(db);
		return success;		
	}//isNewsToolVisited

	/**
	 * True when deleteNewsToolNews recorded this id at least once.
	 */
	public boolean isNewsToolDeleted(String newsID) {

		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_newstools_deleted, null,
				tbl_newstools_col_nid_deleted + "=?", new String[]{String.valueOf(newsID)},
				null, null, null);

		success = mCursor.moveToFirst();		
		closeCursor(mCursor);
	    closeDB(db);
		return success;		
	}//isNewsToolDeleted

	/**
	 * Returns the text of the first matching note, or null when there is none or its _text is
	 * NULL.
	 */
	public String isNewsToolNoted(String newsID) {

		SQLiteDatabase db = this.getWritableDatabase();
		// The shared field is reset so a previous call's text is not returned when nothing
		// matches.
		note = null;
		mCursor = db.query(tbl_newstools_notes, new String[]{tbl_newstools_col_text_notes},
				tbl_newstools_col_nid_notes + "=?", new String[]{String.valueOf(newsID)},
				null, null, null); 		 
		success = mCursor.moveToFirst();
		if(success)
			note = mCursor.getString(0); 
		closeCursor(mCursor);
	    closeDB(db);
		return note;
		
	}//isNewsToolNoted

	/**
	 * Returns the number of note rows removed for this id, 0 when none existed.
	 */
	public int deleteNewsToolNote(String newsID) {

		SQLiteDatabase db = this.getWritableDatabase();
		int rows_deleted = db.delete(tbl_newstools_notes, tbl_newstools_col_nid_notes+"=?", new String[]{String.valueOf(newsID)});
		closeDB(db);
		return rows_deleted;

	}

	/**
	 * Records the id as deleted without checking for an existing row; the news row itself is not
	 * touched here.
	 */
	public void deleteNewsToolNews(String newsID) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_newstools_col_nid_deleted, newsID);
		db.insert(tbl_newstools_deleted, null, values);
		closeDB(db);

	}

	/**
	 * Upsert by delete-then-insert: an existing note for the id is replaced and false is returned,
	 * otherwise a new note is added and true is returned. Saving twice with texts "a" then "b"
	 * returns true, then false, leaving one row with "b".
	 */
	public boolean addNewsToolNotes(String newsID,
			String nDate,
			String nMainT,			
			String type,
			String noteText)
	{		
		SQLiteDatabase db = this.getWritableDatabase(); 
		mCursor = db.query(tbl_newstools_notes, null,
				tbl_newstools_col_nid_notes+ "=?",new String[]{String.valueOf(newsID)},null, null, null);
		if (mCursor.moveToFirst()) {
			// Every row for the id is removed first, so the insert below leaves exactly one note
			// for it.
			db.delete(tbl_newstools_notes,tbl_newstools_col_nid_notes+"=?",new String[]{String.valueOf(newsID)});
			ContentValues values = new ContentValues();
			values.put(tbl_newstools_col_nid_notes, newsID);
			values.put(tbl_newstools_col_nDate_notes, nDate);
			values.put(tbl_newstools_col_nMainT_notes, nMainT);
			values.put(tbl_newstools_col_text_notes, noteText);
			values.put(tbl_newstools_col_type_notes, type);
			values.put(tbl_newstools_col_e1_notes, "");
			values.put(tbl_newstools_col_e2_notes, "");
			values.put(tbl_newstools_col_e3_notes, "");
			db.insert(tbl_newstools_notes, null, values);
			closeCursor(mCursor);
			closeDB(db);
			return false;
		} 
		else {
			closeCursor(mCursor);
			ContentValues values = new ContentValues();
			values.put(tbl_newstools_col_nid_notes, newsID);
			values.put(tbl_newstools_col_nDate_notes, nDate);
			values.put(tbl_newstools_col_nMainT_notes, nMainT);
			values.put(tbl_newstools_col_text_notes, noteText);
			values.put(tbl_newstools_col_type_notes, type);
			values.put(tbl_newstools_col_e1_notes, "");
			values.put(tbl_newstools_col_e2_notes, "");
			values.put(tbl_newstools_col_e3_notes, "");
			db.insert(tbl_newstools_notes, null, values);
			closeDB(db);
			return true;
		}

	}//addNewsToolNotes

	/**
	 * Works like giveAllNewsBookmarks over the notes table, with the same colors and index rules,
	 * and also copies the note body into toolnoteText.
	 */
	public ArrayList<BookmarkDataNode> giveAllNewsNotes(ArrayList<BookmarkDataNode> newsbookmarks,
			ArrayList<ColorConfiguration> colors, int noOfPublishGL)
	{		
		ArrayList<BookmarkDataNode> newsbookmarks1 = new ArrayList<BookmarkDataNode>();
		SQLiteDatabase db = this.getWritableDatabase(); 
		bmNode = null;;
		// Column order _nid, _nMainT, _text matches the getString indexes 0, 1 and 2 below.
		mCursor2 = db.query(tbl_newstools_notes, new String[]{tbl_newstools_col_nid_notes,
				tbl_newstools_col_nMainT_notes,
				tbl_newstools_col_text_notes}, null,
				null,null, null, null);

		if (mCursor2.moveToFirst()) {
			do {
				bmNode = new BookmarkDataNode();
				// Type 5 marks note nodes, as opposed to 4 for bookmarks.
				bmNode.nodetype=5;
				bmNode.parentBgDrawble = colors.get(noOfPublishGL).getColorConfig()[1];
				bmNode.childBgDrawble = colors.get(noOfPublishGL).getColorConfig()[1];
				bmNode.parenttxtColor = colors.get(noOfPublishGL).getGuidelineTextColor()[3];
				bmNode.childtxtColor = colors.get(noOfPublishGL).getGuidelineTextColor()[3];
				bmNode.toolhtmlno = mCursor2.getString(0);
				bmNode.toolhtmlname = mCursor2.getString(1);
				bmNode.toolnoteText = mCursor2.getString(2);
				bmNode.bookmarks = new ArrayList<String>();
				bmNode.bookmarkChaps = new ArrayList<String>();
				bmNode.delStatus = new ArrayList<Integer>();
				bmNode.delGroup=0;				
				if(bmNode!=null)
				{
					newsbookmarks1.add(bmNode);
				}				

			} while (mCursor2.moveToNext());		

		}			
		closeCursor(mCursor2);
		return newsbookmarks1;
	}
}//class
