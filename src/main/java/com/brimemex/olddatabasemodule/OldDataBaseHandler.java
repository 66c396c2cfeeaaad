/*
 * Defines the SQLite schema of an older notes-and-bookmarks database and reads its saved guideline
 * and tool bookmarks and notes back into lists of Bookmarks and Notes. Each read method opens the
 * database, walks one or two cursors, then closes every cursor and the database before it returns,
 * so the next call opens a fresh connection. Content reads take guidelines whose _isdownloaded is
 * 1 and, for each one, run a second query for the bookmarks or notes stored under that guideline
 * number. Tool reads scan their whole table. Cursors and result lists live in fields that each
 * call overwrites.
 */
package com.brimemex.olddatabasemodule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The helper opens the file named DATABASE_NAME in the app's database folder. OldDatabaseBackup
 * copies a backup file to that same path before reading through this class, so the rows read here
 * are the rows of the copied file.
 */
public class OldDataBaseHandler extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file. A higher value
	 * here triggers onUpgrade, which drops every table.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final  String DATABASE_NAME = "database_nb_dgk_new";
	
	//TABLE GUIDELINES
	private static final String tbl_guidelines = "guidelines_table";
	/**
	 * Each table's _id is an autoincrement integer key. Apart from the _isdownloaded and
	 * _is_folder_config integers, the other columns are nullable text.
	 */
	private static final String tbl_guidelines_col_id = "_id";
	private static final String tbl_guidelines_col_guideline_no = "_guideline_no";
	private static final String tbl_guidelines_col_name = "_guideline_name";
	/**
	 * The content reads select only rows where this integer equals 1, so guidelines holding 0 or
	 * null contribute no bookmarks or notes.
	 */
	private static final String tbl_guidelines_col_downloaded = "_isdownloaded";
	private static final String tbl_guidelines_col_is_folder_config = "_is_folder_config";
	private static final String tbl_guidelines_col_folder_config = "_folder_configuration";
	
	/**
	 * The three _extracol columns of this and every other table are created but never read or
	 * written by this class.
	 */
	private static final String tbl_guidelines_col_e1 = "_extracol_1";
	private static final String tbl_guidelines_col_e2 = "_extracol_2";
	private static final String tbl_guidelines_col_e3 = "_extracol_3";

	
	private static final String tbl_guidelines_create = "create table " + tbl_guidelines
												+ " (" 
												+	tbl_guidelines_col_id + " integer primary key autoincrement, " 
												+	tbl_guidelines_col_guideline_no + " text null, " 
												+	tbl_guidelines_col_name + " text null, "
												+	tbl_guidelines_col_downloaded + " integer, "
												+ 	tbl_guidelines_col_is_folder_config + " integer, "
												+	tbl_guidelines_col_folder_config + " text null, "
												+ 	tbl_guidelines_col_e1 + " text null, "
												+ 	tbl_guidelines_col_e2 + " text null, "
												+ 	tbl_guidelines_col_e3 + " text null" +  " );";
	
	//TABLE TOOLS
	private static final String tbl_tools = "tools_table";
	private static final String tbl_tools_col_id = "_id";
	private static final String tbl_tools_col_tool_no = "_tool_no";
	private static final String tbl_tools_col_name = "_tool_name";
	private static final String tbl_tools_col_downloaded = "_isdownloaded";
	private static final String tbl_tools_col_e1 = "_extracol_1";
	private static final String tbl_tools_col_e2 = "_extracol_2";
	private static final String tbl_tools_col_e3 = "_extracol_3";
	
	private static final String tbl_tools_create = "create table " + tbl_tools
											+ " (" 
												+	tbl_tools_col_id + " integer primary key autoincrement, " 
												+	tbl_tools_col_tool_no + " text null, " 
												+	tbl_tools_col_name + " text null, "
												+	tbl_tools_col_downloaded + " integer, "
												+ 	tbl_tools_col_e1 + " text null, "
												+ 	tbl_tools_col_e2 + " text null, "
												+ 	tbl_tools_col_e3 + " text null" +  " );";
	
	// TABLE BOOKMARKS
	private static final String tbl_bookmarks = "bookmarks_table";
	private static final String tbl_bookmarks_col_id = "_id";
	/**
	 * Although the column is named _guideline_type, giveAllContentBookmarks matches its text
	 * against guidelines_table._guideline_no to find each guideline's bookmarks.
	 */
	private static final String tbl_bookmarks_col_guideline_no = "_guideline_type";
	private static final String tbl_bookmarks_col_html_name = "_html_name";
	private static final String tbl_bookmarks_col_e1 = "_extracol_1";
	private static final String tbl_bookmarks_col_e2 = "_extracol_2";
	private static final String tbl_bookmarks_col_e3 = "_extracol_3";
	
	
	private static final String tbl_bookmarks_create = "create table " + tbl_bookmarks
													 + " (" 
														+	tbl_bookmarks_col_id + " integer primary key autoincrement, " 
														+	tbl_bookmarks_col_guideline_no + " text null, " 
														+	tbl_bookmarks_col_html_name + " text null, "
														+	tbl_bookmarks_col_e1 + " text null, "
														+ 	tbl_bookmarks_col_e2 + " text null, "
														+ 	tbl_bookmarks_col_e3 + " text null" +  " );";
	
	// TABLE NOTES
	private static final String tbl_notes = "notes_table";
	private static final String tbl_notes_col_id = "_id";
	private static final String tbl_notes_col_guideline_no = "_guideline_type";
	private static final String tbl_notes_col_html_name = "_html_name";
	private static final String tbl_notes_col_text = "_note_text";
	private static final String tbl_notes_col_e1 = "_extracol_1";
	private static final String tbl_notes_col_e2 = "_extracol_2";
	private static final String tbl_notes_col_e3 = "_extracol_3";
	
	private static final String tbl_notes_create = "create table " + tbl_notes
													 + " (" 
														+	tbl_notes_col_id + " integer primary key autoincrement, " 
														+	tbl_notes_col_guideline_no + " text null, " 
														+	tbl_notes_col_html_name + " text null, " 
														+	tbl_notes_col_text + " text null, "
														+	tbl_notes_col_e1 + " text null, "
														+ 	tbl_notes_col_e2 + " text null, "
														+ 	tbl_notes_col_e3 + " text null" +  " );";
	
	// TABLE TOOL BOOKMARKS
	private static final String tbl_tool_bookmarks = "tool_bookmarks_table";
	private static final String tbl_tool_bookmarks_col_id = "_id";
	/**
	 * giveAllToolBookmarks puts this column in its projection but never reads it, so tool
	 * bookmarks come back without a guideline number.
	 */
	private static final String tbl_tool_bookmarks_col_guideline_no = "_guideline_type";
	private static final String tbl_tool_bookmarks_col_html_name = "_html_name";
	private static final String tbl_tool_bookmarks_col_e1 = "_extracol_1";
	private static final String tbl_tool_bookmarks_col_e2 = "_extracol_2";
	private static final String tbl_tool_bookmarks_col_e3 = "_extracol_3";
	
	
	private static final String tbl_tool_bookmarks_create = "create table " + tbl_tool_bookmarks
													 + " (" 
														+	tbl_tool_bookmarks_col_id + " integer primary key autoincrement, " 
														+	tbl_tool_bookmarks_col_guideline_no + " text null, " 
														+	tbl_tool_bookmarks_col_html_name + " text null, "
														+	tbl_tool_bookmarks_col_e1 + " text null, "
														+ 	tbl_tool_bookmarks_col_e2 + " text null, "
														+ 	tbl_tool_bookmarks_col_e3 + " text null" +  " );";
	
	// TABLE TOOL NOTES
	private static final String tbl_tool_notes = "tool_notes_table";
	private static final String tbl_tool_notes_col_id = "_id";
	private static final String tbl_tool_notes_col_guideline_no = "_guideline_type";
	private static final String tbl_tool_notes_col_html_name = "_html_name";
	private static final String tbl_tool_notes_col_text = "_note_text";
	private static final String tbl_tool_notes_col_e1 = "_extracol_1";
	private static final String tbl_tool_notes_col_e2 = "_extracol_2";
	private static final String tbl_tool_notes_col_e3 = "_extracol_3";
	
	private static final String tbl_tool_notes_create = "create table " + tbl_tool_notes
													 + " (" 
														+	tbl_tool_notes_col_id + " integer primary key autoincrement, " 
														+	tbl_tool_notes_col_guideline_no + " text null, " 
														+	tbl_tool_notes_col_html_name + " text null, " 
														+	tbl_tool_notes_col_text + " text null, "
														+	tbl_tool_notes_col_e1 + " text null, "
														+ 	tbl_tool_notes_col_e2 + " text null, "
														+ 	tbl_tool_notes_col_e3 + " text null" +  " );";
	

	
	
	
	/**
	 * Every read method reassigns these cursor fields. Two reads running at the same time on one
	 * instance would replace each other's cursors, so reads must not overlap.
	 */
	Cursor mCursor;
	Bookmarks bookmarks;
	Notes notes;
    /**
     * Each read creates a new list and stores it here. The caller receives that same list object,
     * and the next call of the same method replaces the field.
     */
    ArrayList<Bookmarks> bookmarksBackup;
    ArrayList<Notes> notesBackup;
	private ArrayList<Notes> notesToolBackup;
	private ArrayList<Bookmarks> bookmarksToolBackup;
	Cursor mCursor2;

    // TABLE NEWSTOOLS BOOKMARKS
    private static final String tbl_newstools_bookmarks = "newstools_bookmarks_table";
	/**
	 * The newstools tables are created and dropped by this helper, but no method here queries
	 * them.
	 */
	private static final String tbl_newstools_col_id_bookmarks = "_id";
	private static final String tbl_newstools_col_nid_bookmarks = "_nid";
	private static final String tbl_newstools_col_nDate_bookmarks = "_nDate";
	private static final String tbl_newstools_col_nMainT_bookmarks = "_nMainT";
	private static final String tbl_newstools_col_type_bookmarks = "_type";
	private static final String tbl_newstools_col_e1_bookmarks = "_extracol_1";
	private static final String tbl_newstools_col_e2_bookmarks = "_extracol_2";
	private static final String tbl_newstools_col_e3_bookmarks = "_extracol_3";
	
	
	private static final String tbl_newstools_create_bookmarks = "create table " + tbl_newstools_bookmarks
										+ " (" 
											+	tbl_newstools_col_id_bookmarks + " integer primary key autoincrement, " 
											+	tbl_newstools_col_nid_bookmarks + " text null, " 
											+	tbl_newstools_col_nDate_bookmarks + " text null, "
											+	tbl_newstools_col_nMainT_bookmarks + " text null, "
											+	tbl_newstools_col_type_bookmarks + " text null, "
											+ 	tbl_newstools_col_e1_bookmarks + " text null, "
											+ 	tbl_newstools_col_e2_bookmarks + " text null, "
											+ 	tbl_newstools_col_e3_bookmarks + " text null" +  " );";
	
	
    private static final String tbl_newstools_notes = "newstools_notes_table";
	private static final String tbl_newstools_col_id_notes = "_id";
	private static final String tbl_newstools_col_nid_notes = "_nid";
	private static final String tbl_newstools_col_nDate_notes = "_nDate";
	private static final String tbl_newstools_col_nMainT_notes = "_nMainT";
	private static final String tbl_newstools_col_text_notes = "_text";
	private static final String tbl_newstools_col_type_notes = "_type";
	private static final String tbl_newstools_col_e1_notes = "_extracol_1";
	private static final String tbl_newstools_col_e2_notes = "_extracol_2";
	private static final String tbl_newstools_col_e3_notes = "_extracol_3";
	
	
	private static final String tbl_newstools_create_notes = "create table " + tbl_newstools_notes
										+ " (" 
											+	tbl_newstools_col_id_notes + " integer primary key autoincrement, " 
											+	tbl_newstools_col_nid_notes + " text null, " 
											+	tbl_newstools_col_nDate_notes + " text null, "
											+	tbl_newstools_col_nMainT_notes + " text null, "
											+	tbl_newstools_col_text_notes + " text null, "
											+	tbl_newstools_col_type_notes + " text null, "
											+ 	tbl_newstools_col_e1_notes + " text null, "
											+ 	tbl_newstools_col_e2_notes + " text null, "
											+ 	tbl_newstools_col_e3_notes + " text null" +  ");";
	
    
    private static final String tbl_newstools_visited = "newstools_visited_table";
	private static final String tbl_newstools_col_id_visited = "_id";
	private static final String tbl_newstools_col_nid_visited = "_nid";
	
	
	/**
	 * The visited and deleted tables hold only an _id key and a text _nid.
	 */
	private static final String tbl_newstools_create_visited = "create table " + tbl_newstools_visited
										+ " (" 
											+	tbl_newstools_col_id_visited + " integer primary key autoincrement, " 
											+	tbl_newstools_col_nid_visited + " text null" +  ");";
	
    
    
    private static final String tbl_newstools_deleted = "newstools_deleted_table";
	private static final String tbl_newstools_col_id_deleted = "_id";
	private static final String tbl_newstools_col_nid_deleted = "_nid";
	
	
	private static final String tbl_newstools_create_deleted = "create table " + tbl_newstools_deleted
										+ " (" 
											+	tbl_newstools_col_id_deleted + " integer primary key autoincrement, " 
											+	tbl_newstools_col_nid_deleted + " text null" +  ");";
	
    
	/**
	 * The constructor does not open the file. The database is opened lazily, on the first
	 * getWritableDatabase call inside a read method.
	 */
	public OldDataBaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The helper calls this only when the file has no stored version yet. It creates all ten
	 * tables, and since there are no foreign keys, their order does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(tbl_bookmarks_create);
		db.execSQL(tbl_notes_create);
		db.execSQL(tbl_guidelines_create);
		db.execSQL(tbl_tool_bookmarks_create);
    	db.execSQL(tbl_tool_notes_create);
		db.execSQL(tbl_tools_create);
        db.execSQL(tbl_newstools_create_bookmarks);
        db.execSQL(tbl_newstools_create_notes);
        db.execSQL(tbl_newstools_create_visited);
        db.execSQL(tbl_newstools_create_deleted);
        
	}

	/**
	 * Because of "if exists", a table that is missing does not make the drop fail. All stored rows
	 * are discarded, and onCreate then rebuilds an empty schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + tbl_bookmarks);
		db.execSQL("drop table if exists " + tbl_notes);
		db.execSQL("drop table if exists " + tbl_guidelines);
		db.execSQL("drop table if exists " + tbl_tool_bookmarks);
    	db.execSQL("drop table if exists " + tbl_tool_notes);
		db.execSQL("drop table if exists " + tbl_tools);
		
		db.execSQL("drop table if exists " + tbl_newstools_bookmarks);
		db.execSQL("drop table if exists " + tbl_newstools_notes);
		db.execSQL("drop table if exists " + tbl_newstools_visited);
		db.execSQL("drop table if exists " + tbl_newstools_deleted);

		onCreate(db);
	}
	
	
	   
    /**
     * The result is one Bookmarks per bookmark row whose guideline is marked downloaded, carrying
     * the guideline number from the outer cursor and the page name from the inner one. A guideline
     * with no bookmarks adds nothing.
     */
    public ArrayList<Bookmarks> giveAllContentBookmarks() {
    	bookmarksBackup = new ArrayList<Bookmarks>();
    	SQLiteDatabase db = this.getWritableDatabase();
    	// The projection fixes the cursor indexes: 0 is _guideline_no, 1 is _guideline_name and 2
    	// is _isdownloaded.
    	mCursor = db.query(tbl_guidelines, new String[] {
    			tbl_guidelines_col_guideline_no,
    			tbl_guidelines_col_name, tbl_guidelines_col_downloaded
    	}, tbl_guidelines_col_downloaded + "=1", null, null, null, null);
    	
    	while (mCursor.moveToNext()) {
        	// The guideline number is bound as a parameter. If it is null, String.valueOf yields
        	// the text "null", so only bookmark rows holding that literal text would match.
        	mCursor2 = db.query(tbl_bookmarks, new String[] { tbl_bookmarks_col_guideline_no, tbl_bookmarks_col_html_name
            },  tbl_bookmarks_col_guideline_no + "=?", new String[] { String.valueOf(mCursor.getString(0)) }, null, null, null);
        	
    		// moveToFirst returns false on an empty result, so the do-while runs only when at
    		// least one row exists. The inner cursor is still closed below.
    		if(mCursor2.moveToFirst()) {
    			String guidelineNo = mCursor.getString(0);
    			mCursor.getString(1);
    			do {
    				bookmarks = new Bookmarks();
    				bookmarks.setGuidelineNo(guidelineNo);
    				// Index 1 of the inner projection is _html_name. Bookmark rows are added even
    				// when this value is null.
    				bookmarks.setHtmlPageNo(mCursor2.getString(1));
    				if (bookmarks != null) {
    					bookmarksBackup.add(bookmarks);
    				}
    				
    			} while (mCursor2.moveToNext());
    		}
    		// The inner cursor is closed on every outer iteration, before the next guideline's
    		// query replaces mCursor2.
    		closeCursor(mCursor2);
    	}
    	closeCursor(mCursor);
    	// Closing here means the returned list is the only thing the caller gets. The next read
    	// reopens the database.
    	closeDB(db);
    	return bookmarksBackup;
    }
    
/**
 * Works like giveAllContentBookmarks, but over notes_table. The inner projection puts
 * _guideline_type at index 0, _html_name at 1 and _note_text at 2, so every added note carries its
 * page name and its text.
 */
public ArrayList<Notes> giveAllContentNotes() {
        
        notesBackup = new ArrayList<Notes>();
        SQLiteDatabase db = this.getWritableDatabase();

        mCursor = db.query(tbl_guidelines, new String[] {
                tbl_guidelines_col_guideline_no,
                tbl_guidelines_col_name, tbl_guidelines_col_downloaded
        }, tbl_guidelines_col_downloaded + "=1", null, null, null, null);
        
        while (mCursor.moveToNext()) {
            mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guideline_no, tbl_notes_col_html_name, tbl_notes_col_text
            },  tbl_notes_col_guideline_no + "=?", new String[] { String.valueOf(mCursor.getString(0)) }, null, null, null);
            
            if(mCursor2.moveToFirst()) {
                // Each row is checked: a row whose _html_name is null is left out, the rest of
                // this guideline's notes are still returned.
                String guidelineNo = mCursor.getString(0);
                mCursor.getString(1);
                do {
                    notes = new Notes();
                    notes.setGuidelineNo(guidelineNo);
                    notes.setHtmlPageNo(mCursor2.getString(1));
                    notes.setNotesText(mCursor2.getString(2));
                    if (mCursor2.getString(1) != null) {
                        notesBackup.add(notes);
                    }
                    
                } while (mCursor2.moveToNext());
                
            }
            closeCursor(mCursor2);
        }
        closeCursor(mCursor);
        closeDB(db);
        return notesBackup;
    }

/**
 * Reads every tool bookmark row without a filter and keeps only the page name (index 1). A row
 * with a null name still yields an entry.
 */
public ArrayList<Bookmarks> giveAllToolBookmarks() {
	
	bookmarksToolBackup = new ArrayList<Bookmarks>();
	SQLiteDatabase db = this.getWritableDatabase();
	
	mCursor = db.query(tbl_tool_bookmarks, new String[] {
			tbl_tool_bookmarks_col_guideline_no, tbl_tool_bookmarks_col_html_name
	}, null, null, null, null, null);
	
	while (mCursor.moveToNext()) {
		
			bookmarks = new Bookmarks();
			bookmarks.setHtmlPageNo(mCursor.getString(1));
			if (bookmarks != null) {
				bookmarksToolBackup.add(bookmarks);
		}
	}
	closeCursor(mCursor);
	closeDB(db);
	return bookmarksToolBackup;
}

/**
 * Reads every tool note row without a filter, keeping the page name (index 1) and the note text
 * (index 2). No guideline number is set.
 */
public ArrayList<Notes> giveAllToolNotes() {
	
	notesToolBackup = new ArrayList<Notes>();
	SQLiteDatabase db = this.getWritableDatabase();
	
	mCursor = db.query(tbl_tool_notes, new String[] {
			tbl_tool_notes_col_guideline_no, tbl_tool_notes_col_html_name,tbl_tool_notes_col_text
	}, null, null, null, null, null);
	
	while (mCursor.moveToNext()) {
		
			notes = new Notes();
			notes.setHtmlPageNo(mCursor.getString(1));
			notes.setNotesText(mCursor.getString(2));
			if (notes != null) {
				notesToolBackup.add(notes);
		}
	}
	closeCursor(mCursor);
	closeDB(db);
	return notesToolBackup;
}

/**
 * After this call the database object must not be used. The read methods call it last, after their
 * cursors are closed.
 */
public void closeDB(SQLiteDatabase db) {
    db.close();
}

/**
 * Accepts null, so a cursor that was never assigned can be passed without a check.
 */
public void closeCursor(Cursor mCursor) {
    if (mCursor != null) {
    	mCursor.close();
    }
}

}
