/*
 * Stores a linked chain of navigation history pieces in a local SQLite database and rebuilds them,
 * in saved order, into a HistoryManager. Saving follows the chain through Next until a piece of
 * type 123. For each piece it writes one order row into history_order and one key/value row per
 * field into object_history_data, and the two are linked by a shared object_id. Loading reads the
 * order rows sorted by sequence, fetches each piece's key/value rows, builds the class that
 * matches the type code and passes it to HistoryManager.save. The multilingual overloads limit
 * writes, reads and deletes to one language code and need the schema that has the language column.
 */
package com.brimemex.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every public method opens the database itself and closes it before returning, so callers never
 * hold a handle; the next getWritableDatabase call reopens the file.
 */
public class HistoryDatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "history_data";
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade on an existing database, which drops
	 * both tables and with them all saved history.
	 */
	private static final int VERSION = 7;

	/*Columns for TABLE1*/
	private static final String object_id = "object_id";
	/**
	 * Holds the piece's numeric type code, which both the save and the load methods switch on.
	 */
	private static final String object_type = "object_type";
	/**
	 * Position of the piece in the chain, counted from 0; loading sorts on it to restore the
	 * order.
	 */
	private static final String sequence = "sequence";

	/*Columns for TABLE2*/
	private static final String key = "key";
	/**
	 * Stored as text; the loaders parse numbers back with Integer.parseInt and flags with
	 * Boolean.valueOf.
	 */
	private static final String value = "value";
	
	/*Column for Multilingual*/
	private static final String language = "language";

	/*Tables*/
	private static final String TABLE_HISTORY_ORDER = "history_order";
	private static final String TABLE_OBJECT_HISTORY_DATA = "object_history_data";
	/**
	 * Column order matters: getHistory queries all columns and reads object_id at index 0 and
	 * object_type at index 1.
	 */
	private static final String TABLE1_DEFINITION = "create table " + TABLE_HISTORY_ORDER + "(" +
																   object_id + " text Primary Key," +
																   object_type + " integer not null," +
																   sequence + " integer not null);";
	
	/**
	 * Each piece owns several rows here, one per field, and the composite primary key allows each
	 * key only once per object_id. The loaders read key at index 1 and value at index 2.
	 */
	private static final String TABLE2_DEFINITION = "create table " + TABLE_OBJECT_HISTORY_DATA + "(" + 
																	  object_id + " text not null," +
																	  key + " text not null," +
																	  value + " text," +
																	  "constraint " + object_id + "_" + key + " Primary Key(" + object_id + "," + key + ")," +
																	  "Foreign Key(" + object_id + ") REFERENCES " + TABLE_HISTORY_ORDER + "(" + object_id + "))" ;
	
	/**
	 * The language variants add a not-null language column to both tables; the multilingual save,
	 * load and flush methods filter on it, so they only work on a database created from these
	 * definitions.
	 */
	private static final String TABLE1_DEFINITION_WITH_LANGUAGE = "create table " + TABLE_HISTORY_ORDER + "(" +
				                                                    object_id + " text Primary Key," +
				                                                    object_type + " integer not null," +
				                                                    sequence + " integer not null," +
				                                                    language + " text not null);";

	/**
	 * Language comes fourth, after value, so key and value keep the same column indexes as in the
	 * plain layout.
	 */
	private static final String TABLE2_DEFINITION_WITH_LANGUAGE = "create table " + TABLE_OBJECT_HISTORY_DATA + "(" + 
																   object_id + " text not null," +
																   key + " text not null," +
																   value + " text," +
																   language + " text not null," + 
																   "constraint " + object_id + "_" + key + " Primary Key(" + object_id + "," + key+ ")," +
																   "Foreign Key(" + object_id + ") REFERENCES " + TABLE_HISTORY_ORDER + "(" + object_id + "))" ;
	 
	/**
	 * Read only in onCreate; once the database file exists, a different flag does not change its
	 * schema until a version change recreates the tables.
	 */
	private boolean multilingual;
	
	/**
	 * Opening is lazy: no table is created until the first getWritableDatabase call makes
	 * SQLiteOpenHelper run onCreate.
	 */
	public HistoryDatabaseHandler(Context context, boolean multilingual) {
		super(context, DATABASE_NAME, null, VERSION);
		this.multilingual = multilingual;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The instance flag picks which pair of tables to build; history_order comes first because
		// the data table's foreign key refers to it.
		if(multilingual){
		db.execSQL(TABLE1_DEFINITION_WITH_LANGUAGE);
		db.execSQL(TABLE2_DEFINITION_WITH_LANGUAGE);		
		}
		else{
		db.execSQL(TABLE1_DEFINITION);
		db.execSQL(TABLE2_DEFINITION);	
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops rather than migrates, so saved history is lost on a version change; onCreate then
		// rebuilds using the current multilingual flag.
		db.execSQL("drop table if exists " + TABLE_HISTORY_ORDER);
		db.execSQL("drop table if exists " + TABLE_OBJECT_HISTORY_DATA);
		onCreate(db);
	}
	
	
	/**
	 * Replaces the whole stored history with the chain starting at history. A piece whose type has
	 * no case below still gets its order row but no data rows, and the loaders skip that type
	 * entirely. The chain must reach a piece of type 123, which is not stored itself.
	 */
	public void saveHistory(HistoryBase history){
		SQLiteDatabase db = getWritableDatabase();
		// Both tables are cleared first so the stored history holds only this chain; otherwise
		// rows from an earlier save would be read back with it.
		db.delete(TABLE_HISTORY_ORDER,null, null);
		db.delete(TABLE_OBJECT_HISTORY_DATA, null, null);
		
		// sequenceNo is both the stored sequence and the low part of each object_id; at 5000 ms,
		// pieces 0 and 1 get ids 500000 and 500001.
		int sequenceNo =0;
		// type 123 marks the end of the history chain
		while(history.getType()!=123){
			// A fresh Calendar for each piece reads the current time, so pieces saved in different
			// milliseconds get ids from different hundreds.
			Calendar c = Calendar.getInstance();
			ContentValues values= new ContentValues();

			// The current time in milliseconds, times 100 plus the sequence number, becomes the
			// piece's object_id and links the order row to its data rows.
			long timeStamp = c.getTimeInMillis() * 100 + sequenceNo;

			// The order row goes in first, and its object_id is repeated on every data row below
			// so the loaders can find them.
			values.put(object_id, String.valueOf(timeStamp));
			values.put(object_type, history.getType());
			values.put(sequence, sequenceNo++);

			db.insert(TABLE_HISTORY_ORDER, null, values);

			// Each case casts to the class that owns the type code and writes one row per field;
			// the key strings must match the ones the loaders compare against exactly.
			switch (history.getType()) {
			case 100:
				HomeScreenHistoryPiece hs = (HomeScreenHistoryPiece) history;
				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "PosItemName");
				values.put(value, hs.getPosItemName());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				break;

			// Type 101 stores seven position fields, and every one is read back with
			// Integer.parseInt, so each stored value must be integer text.
			case 101:
				TocHistoryPiece t = (TocHistoryPiece) history;

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ActiveGL");
				values.put(value, t.getActiveGL());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "GrandChildPos");
				values.put(value, t.getGrandChildPos());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "GrandPaPos");
				values.put(value, t.getGrandPaPos());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "GreatGrandPaPos");
				values.put(value, t.getGreatGrandPaPos());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ParentPos");
				values.put(value, t.getParentPos());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "WhichToc");
				values.put(value, t.getWhichToc());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ChildPos");
				values.put(value, t.getChildPos());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				break;

			// Type 102 shares TocHistoryPiece with 101 but keeps only ActiveGL and WhichToc; on
			// load, the other positions keep whatever TocHistoryPiece(102) gives them.
			case 102:
				TocHistoryPiece tgeneral = (TocHistoryPiece) history;

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ActiveGL");
				values.put(value, tgeneral.getActiveGL());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "WhichToc");
				values.put(value, tgeneral.getWhichToc());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				break;

			// Both search types map to SearchHistoryPiece; the type code is kept in the order row
			// and passed back to the constructor on load.
			case 103:
			case 104:
				SearchHistoryPiece sh = (SearchHistoryPiece) history;

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "SearchTag");
				values.put(value, sh.getSearchTag());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				
				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ScrollY");
				values.put(value, sh.getScrollY());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				break;

			// ScrollY and IsDeleteMode are converted with String.valueOf here, so the flag is
			// stored as true or false, which Boolean.valueOf restores.
			case 105:
			case 106:
			case 107:
			case 108:
				NotesBookmarksHistoryPiece NBP = (NotesBookmarksHistoryPiece) history;

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ExpandedGLID");
				values.put(value, NBP.getExpandedGlIdForDatabase());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ScrollY");
				values.put(value, String.valueOf(NBP.getScrollY()));
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "IsDeleteMode");
				values.put(value, String.valueOf(NBP.isIsDeleteMode()));
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				
				break;

			// These thirteen type codes share InfoviewHistoryPiece and the same three fields.
			case 109:
			case 110:
			case 111:
			case 113:
			case 114:
			case 119:
			case 120:
			case 121:
			case 129:
			case 132:
			case 133:
			case 134:
			case 135:
				InfoviewHistoryPiece IH = (InfoviewHistoryPiece) history;

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ExpandedItem");
				values.put(value, IH.getExpandedItemForDatabase());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ScrollY");
				values.put(value, IH.getScrollY());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "NumTree");
				values.put(value, IH.getNumTree());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				break;

			// Type 136 has a single field, so the piece is cast inline.
			case 136:
				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "ProductPage");
				values.put(value, ((ProductPageHistoryPiece) history).getProductPage());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				break;
			// Types 124 and 125 store six fields; on load, GuidelineNo, WebviewYScroll,
			// RequestFrom and WhichToc are parsed as integers, while HtmlPage and SearchTag stay
			// strings.
			case 124:
			case 125:
				ContentViewHistoryPiece cvhp = (ContentViewHistoryPiece) history;

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "WhichToc");
				values.put(value, cvhp.getWhichToc());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "GuidelineNo");
				values.put(value, cvhp.getGuidelineNo());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "HtmlPage");
				values.put(value, cvhp.getHtmlPage());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "WebviewYScroll");
				values.put(value, cvhp.getWebviewYScroll());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "RequestFrom");
				values.put(value, cvhp.getRequestFrom());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

				values =  new ContentValues();
				values.put(object_id, String.valueOf(timeStamp));
				values.put(key, "SearchTag");
				values.put(value, cvhp.getSearchTag());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
				break;
			}

			// Moving along Next is what ends the loop; the piece of type 123 is reached but never
			// written.
			history= history.Next;

		}	
		db.close();
	}




	/**
	 * Passes each stored piece to historyManager.save in ascending sequence, then returns the same
	 * historyManager. With no stored rows nothing is saved and the manager comes back unchanged.
	 * Order rows whose type has no case below are passed over without building a piece.
	 */
	public HistoryManager getHistory(HistoryManager historyManager) throws RepeatedEntryException{
		SQLiteDatabase db = getWritableDatabase();

		// Null columns means all columns in table order, which the index reads below depend on;
		// ordering by sequence restores the saved chain order.
		Cursor cursor = db.query(TABLE_HISTORY_ORDER, null, null, null, null, null, sequence);
		if(cursor.moveToFirst()){
			do{
				String objectId = cursor.getString(0);
				int type = cursor.getInt(1);
				
				// Fetches all key/value rows of this piece; their order is not fixed, so each case
				// matches rows by key, not by position.
				Cursor hcursor = db.query(TABLE_OBJECT_HISTORY_DATA, null, object_id +"='"+objectId + "'", null, null, null, null);
				// Every case ends in continue, which in this do-while jumps to cursor.moveToNext()
				// and so moves on to the next order row.
				switch (type) {
				case 100:
					// If no PosItemName row exists, the piece built by the no-argument constructor
					// is saved.
					HomeScreenHistoryPiece hspiece = new HomeScreenHistoryPiece();
					if(hcursor.moveToFirst()){
						do{
							String key = hcursor.getString(1);
							if(key.equals("PosItemName")){
								hspiece= new HomeScreenHistoryPiece(hcursor.getString(2));
								// This continue belongs to the inner do-while, so it jumps
								// straight to hcursor.moveToNext() for the next data row.
								continue;
							}
						}while(hcursor.moveToNext());
					}
					historyManager.save(hspiece);
					continue;
					
				case 101:
					TocHistoryPiece tpiece = new TocHistoryPiece(101);
					if(hcursor.moveToFirst()){
						do{
							String key = hcursor.getString(1);
							
							// key does not change inside this loop and every matching branch
							// breaks, so a known key applies its setter once; an unknown key lets
							// the loop run to getCount with no effect.
							for(int i=0;i<hcursor.getCount();i++){
								
								if(key.equals("ActiveGL")){
									tpiece.setActiveGL(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("ChildPos")){
									tpiece.setChildPos(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("GrandChildPos")){
									tpiece.setGrandChildPos(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("GrandPaPos")){
									tpiece.setGrandPaPos(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("ParentPos")){
									tpiece.setParentPos(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("WhichToc")){
									tpiece.setWhichToc(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("GreatGrandPaPos")){
									tpiece.setGreatGrandPaPos(Integer.parseInt(hcursor.getString(2)));
									break;
								}
							}
						}while(hcursor.moveToNext());
					}
					
					historyManager.save(tpiece);
					continue;
					
				case 102:
					// Reuses the tpiece variable declared under case 101, which is in scope across
					// the whole switch, but gives it a new object.
					tpiece = new TocHistoryPiece(102);
					
					if(hcursor.moveToFirst()){
						do{
							String key = hcursor.getString(1);
							
							for(int i=0;i<hcursor.getCount();i++){
								if(key.equals("ActiveGL")){
									tpiece.setActiveGL(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								if(key.equals("WhichToc")){
									tpiece.setWhichToc(Integer.parseInt(hcursor.getString(2)));
									break;
								}
							}
						}while(hcursor.moveToNext());
					}
					
					historyManager.save(tpiece);
					continue;
				
				case 103:
				case 104:
					// The stored type code goes to the constructor, so 103 and 104 come back as
					// the same class, each with its own code.
					SearchHistoryPiece shpiece = new SearchHistoryPiece(type);

					if(hcursor.moveToFirst()){
						do{
							String key = hcursor.getString(1);
							
							for(int i=0;i<hcursor.getCount();i++){
								
								if(key.equals("SearchTag")){
									shpiece.setSearchTag(hcursor.getString(2));
									break;
								}
								else if(key.equals("ScrollY")){
									shpiece.setScrollY(Integer.parseInt(hcursor.getString(2)));
									break;
								}
							}
							
						}while(hcursor.moveToNext());
					}
					
					historyManager.save(shpiece);
					continue;
					
				case 105:
				case 106:
				case 107:
				case 108:
					NotesBookmarksHistoryPiece NBPiece = new NotesBookmarksHistoryPiece(type);
					if(hcursor.moveToFirst()){
						do{
							String key = hcursor.getString(1);
							
							for(int i=0;i<hcursor.getCount();i++){
								
								if(key.equals("ExpandedGLID")){
									ArrayList<String> expandedGLIdArrayList = new ArrayList<String>();
									// Splitting on commas turns a,b into [a, b]; unlike
									// ExpandedItem, empty parts are kept, so an empty value gives
									// a list with one empty string.
									String splitExpandedGLId[] = hcursor.getString(2).split(",");
									for(String s: splitExpandedGLId)
										expandedGLIdArrayList.add(s);

									NBPiece.setExpandedGLID(expandedGLIdArrayList);
									break;
								}
								else if(key.equals("ScrollY")){
									NBPiece.setScrollY(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("IsDeleteMode")){
									// Boolean.valueOf gives true only for true in any letter case;
									// any other text, and null, gives false.
									NBPiece.setIsDeleteMode(Boolean.valueOf(hcursor.getString(2)));
									break;
								}
							}
							
						}while(hcursor.moveToNext());
					}
					
					historyManager.save(NBPiece);
					continue;
					
				case 109:
				case 110:
				case 111:
				case 113:
				case 114:
				case 119:
				case 120:
				case 121:
				case 129:
				case 132:
				case 133:
				case 134:
				case 135:
					InfoviewHistoryPiece IH = new InfoviewHistoryPiece(type);
					if(hcursor.moveToFirst()){
						do{
							String key = hcursor.getString(1);
							
							for(int i=0;i<hcursor.getCount();i++){
								
								if(key.equals("ExpandedItem")){
									ArrayList<Integer> expandedItemArrayList = new ArrayList<Integer>();
									// Each part goes through Integer.parseInt, so "2,5" gives [2,
									// 5], and an empty value (no items) gives an empty list.
									String expandedItems[]= hcursor.getString(2).split(",");
									for(String s:expandedItems)
										if(s.length()>0)
											expandedItemArrayList.add(Integer.parseInt(s));

									IH.setExpandedItem(expandedItemArrayList);
									break;
								}
								else if(key.equals("ScrollY")){
									IH.setScrollY(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("NumTree")){
									// NumTree is set from the raw stored string, with no parsing.
									IH.setNumTree(hcursor.getString(2));
									break;
								}
							}
							
						}while(hcursor.moveToNext());
					}
					
					historyManager.save(IH);
					continue;

				case 136:
					// Starts with a null product page, which stays null if no ProductPage row
					// exists.
					ProductPageHistoryPiece ppiece = new ProductPageHistoryPiece(null);
					if(hcursor.moveToFirst()){
						do{
							if(hcursor.getString(1).equals("ProductPage"))
								ppiece.setProductPage(hcursor.getString(2));
						}while(hcursor.moveToNext());
					}
					historyManager.save(ppiece);
					continue;

				case 124:
				case 125:
					// The type code is passed through, so 124 and 125 come back as
					// ContentViewHistoryPiece with their own codes.
					ContentViewHistoryPiece cvhpiece = new ContentViewHistoryPiece(type);
					if(hcursor.moveToFirst()){
						do{
							String key = hcursor.getString(1);
							
							for(int i=0;i<hcursor.getCount();i++){
								if(key.equals("GuidelineNo")){
									cvhpiece.setGuidelineNo(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("HtmlPage")){
									cvhpiece.setHtmlPage(hcursor.getString(2));
									break;
								}
								else if(key.equals("RequestFrom")){
									cvhpiece.setRequestFrom(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("SearchTag")){
									cvhpiece.setSearchTag(hcursor.getString(2));
									break;
								}
								else if(key.equals("WebviewYScroll")){
									cvhpiece.setWebviewYScroll(Integer.parseInt(hcursor.getString(2)));
									break;
								}
								else if(key.equals("WhichToc")){
									cvhpiece.setWhichToc(Integer.parseInt(hcursor.getString(2)));
									break;
								}
							}
							
						}while(hcursor.moveToNext());
					}
					
					historyManager.save(cvhpiece);
					
					continue;
				}
				


			}while(cursor.moveToNext());
			


		}
		db.close();
		// The returned manager is the object passed in, now holding the loaded pieces.
		return historyManager;
	}

	
/**************** Multilingual **************/	
	public HistoryManager getHistory(HistoryManager historyManager,boolean multilingual,String languageCode ) throws RepeatedEntryException{
		// When the flag is set, this loads only the chain saved for languageCode, rebuilding each
		// type as the plain getHistory does; otherwise it defers to that method and ignores
		// languageCode. The flag must match how the database was created, since only the
		// multilingual schema has the language column.
		if(multilingual){
			SQLiteDatabase db = getWritableDatabase();

			// The language code is bound as a selection argument, and rows are again sorted by
			// sequence, so each language's chain comes back in its own order.
			Cursor cursor = db.query(TABLE_HISTORY_ORDER, null, language + "=?", new String[]{String.valueOf(languageCode)}, null, null, sequence);
			if(cursor.moveToFirst()){
				do{
					String objectId = cursor.getString(0);
					int type = cursor.getInt(1);
					// Filters data rows on both object_id and language, so only this language's
					// fields for the piece are read.
					Cursor hcursor = db.query(TABLE_OBJECT_HISTORY_DATA, null, object_id +"='"+objectId + "' and " +
																				language + "=?", new String[]{String.valueOf(languageCode)}, null, null, null);
					// These cases repeat the plain loader's key matching, so any change to the
					// keys written by the save methods must be made in both loaders.
					switch (type) {
					case 100:
						HomeScreenHistoryPiece hspiece = new HomeScreenHistoryPiece();
						if(hcursor.moveToFirst()){
							do{
								String key = hcursor.getString(1);
								if(key.equals("PosItemName")){
									hspiece= new HomeScreenHistoryPiece(hcursor.getString(2));
									continue;
								}
							}while(hcursor.moveToNext());
						}
						historyManager.save(hspiece);
						continue;

					case 101:
						TocHistoryPiece tpiece = new TocHistoryPiece(101);
						if(hcursor.moveToFirst()){
							do{
								String key = hcursor.getString(1);
								
								for(int i=0;i<hcursor.getCount();i++){
									
									if(key.equals("ActiveGL")){
										tpiece.setActiveGL(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("ChildPos")){
										tpiece.setChildPos(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("GrandChildPos")){
										tpiece.setGrandChildPos(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("GrandPaPos")){
										tpiece.setGrandPaPos(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("ParentPos")){
										tpiece.setParentPos(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("WhichToc")){
										tpiece.setWhichToc(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("GreatGrandPaPos")){
										tpiece.setGreatGrandPaPos(Integer.parseInt(hcursor.getString(2)));
										break;
									}
								}
							}while(hcursor.moveToNext());
						}
						historyManager.save(tpiece);
						continue;

					case 102:
						tpiece = new TocHistoryPiece(102);
						
						if(hcursor.moveToFirst()){
							do{
								String key = hcursor.getString(1);
								
								for(int i=0;i<hcursor.getCount();i++){
									if(key.equals("ActiveGL")){
										tpiece.setActiveGL(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									if(key.equals("WhichToc")){
										tpiece.setWhichToc(Integer.parseInt(hcursor.getString(2)));
										break;
									}
								}
							}while(hcursor.moveToNext());
						}
						
						historyManager.save(tpiece);
						continue;

					case 103:
					case 104:
						SearchHistoryPiece shpiece = new SearchHistoryPiece(type);

						if(hcursor.moveToFirst()){
							do{
								String key = hcursor.getString(1);
								
								for(int i=0;i<hcursor.getCount();i++){
									
									if(key.equals("SearchTag")){
										shpiece.setSearchTag(hcursor.getString(2));
										break;
									}
									else if(key.equals("ScrollY")){
										shpiece.setScrollY(Integer.parseInt(hcursor.getString(2)));
										break;
									}
								}
								
							}while(hcursor.moveToNext());
						}
						
						historyManager.save(shpiece);
						continue;

					case 105:
					case 106:
					case 107:
					case 108:
						NotesBookmarksHistoryPiece NBPiece = new NotesBookmarksHistoryPiece(type);
						if(hcursor.moveToFirst()){
							do{
								String key = hcursor.getString(1);
								
								for(int i=0;i<hcursor.getCount();i++){
									
									if(key.equals("ExpandedGLID")){
										ArrayList<String> expandedGLIdArrayList = new ArrayList<String>();
										String splitExpandedGLId[] = hcursor.getString(2).split(",");
										for(String s: splitExpandedGLId)
											expandedGLIdArrayList.add(s);

										NBPiece.setExpandedGLID(expandedGLIdArrayList);
										break;
									}
									else if(key.equals("ScrollY")){
										NBPiece.setScrollY(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("IsDeleteMode")){
										NBPiece.setIsDeleteMode(Boolean.valueOf(hcursor.getString(2)));
										break;
									}
								}
								
							}while(hcursor.moveToNext());
						}
						
						historyManager.save(NBPiece);
						continue;

					case 109:
					case 110:
					case 111:
					case 113:
					case 114:
					case 119:
					case 120:
					case 121:
					case 129:
					case 132:
					case 133:
					case 134:
					case 135:
						InfoviewHistoryPiece IH = new InfoviewHistoryPiece(type);
						if(hcursor.moveToFirst()){
							do{
								String key = hcursor.getString(1);
								
								for(int i=0;i<hcursor.getCount();i++){
									
									if(key.equals("ExpandedItem")){
										ArrayList<Integer> expandedItemArrayList = new ArrayList<Integer>();
										// As in the plain loader, empty parts are dropped, so a
										// stored empty value yields an empty list.
										String expandedItems[]= hcursor.getString(2).split(",");
										for(String s:expandedItems)
											if(s.length()>0)
												expandedItemArrayList.add(Integer.parseInt(s));

										IH.setExpandedItem(expandedItemArrayList);
										break;
									}
									else if(key.equals("ScrollY")){
										IH.setScrollY(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("NumTree")){
										IH.setNumTree(hcursor.getString(2));
										break;
									}
								}
								
							}while(hcursor.moveToNext());
						}
						
						historyManager.save(IH);
						continue;

					case 136:
						ProductPageHistoryPiece ppiece = new ProductPageHistoryPiece(null);
						if(hcursor.moveToFirst()){
							do{
								if(hcursor.getString(1).equals("ProductPage"))
									ppiece.setProductPage(hcursor.getString(2));
							}while(hcursor.moveToNext());
						}
						historyManager.save(ppiece);
						continue;

					case 124:
					case 125:
						ContentViewHistoryPiece cvhpiece = new ContentViewHistoryPiece(type);

						if(hcursor.moveToFirst()){
							do{
								String key = hcursor.getString(1);
								
								for(int i=0;i<hcursor.getCount();i++){
									if(key.equals("GuidelineNo")){
										cvhpiece.setGuidelineNo(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("HtmlPage")){
										cvhpiece.setHtmlPage(hcursor.getString(2));
										break;
									}
									else if(key.equals("RequestFrom")){
										cvhpiece.setRequestFrom(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("SearchTag")){
										cvhpiece.setSearchTag(hcursor.getString(2));
										break;
									}
									else if(key.equals("WebviewYScroll")){
										cvhpiece.setWebviewYScroll(Integer.parseInt(hcursor.getString(2)));
										break;
									}
									else if(key.equals("WhichToc")){
										cvhpiece.setWhichToc(Integer.parseInt(hcursor.getString(2)));
										break;
									}
								}
								
							}while(hcursor.moveToNext());
						}
						
						historyManager.save(cvhpiece);
						continue;
						
					}
					
				}while(cursor.moveToNext());
			}
			// This close runs only on the multilingual branch; the plain getHistory closes its own
			// handle.
			db.close();
		}
		else{
			// The plain loader reads every row regardless of language and returns the same manager
			// it was given.
			historyManager = getHistory(historyManager);
		}
		return historyManager;
	}

	/**
	 * Replaces only the history of languageCode: rows of other languages stay, while this
	 * language's rows are deleted and rewritten from the chain. Without the flag it behaves as the
	 * plain saveHistory, which clears every language.
	 */
	public void saveHistory(HistoryBase history,boolean multilingual,String languageCode){
		if(multilingual){
			SQLiteDatabase db = getWritableDatabase();
			// Deleting by language before inserting keeps each language's stored chain apart from
			// the others.
			db.delete(TABLE_HISTORY_ORDER, language + "=?", new String[]{String.valueOf(languageCode)});
			db.delete(TABLE_OBJECT_HISTORY_DATA, language + "=?", new String[]{String.valueOf(languageCode)});

			int sequenceNo =0;
			// type 123 marks the end of the history chain
			while(history.getType()!=123){
				Calendar c = Calendar.getInstance();
				ContentValues values= new ContentValues();

				// Same id scheme as the plain save; the language code is added to the order row
				// and to every data row so the filtered queries find them.
				long timeStamp = c.getTimeInMillis() * 100 + sequenceNo;

				values.put(object_id, String.valueOf(timeStamp));
				values.put(object_type, history.getType());
				values.put(sequence, sequenceNo++);
				values.put(language, languageCode);

				db.insert(TABLE_HISTORY_ORDER, null, values);

				// Key names and value conversions match the plain save case for case, so the same
				// loader logic reads the data rows of either layout.
				switch (history.getType()) {
				case 100:
					HomeScreenHistoryPiece hs = (HomeScreenHistoryPiece) history;
					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "PosItemName");
					values.put(value, hs.getPosItemName());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					break;

				case 101:
					TocHistoryPiece t = (TocHistoryPiece) history;

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ActiveGL");
					values.put(value, t.getActiveGL());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "GrandChildPos");
					values.put(value, t.getGrandChildPos());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "GrandPaPos");
					values.put(value, t.getGrandPaPos());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "GreatGrandPaPos");
					values.put(value, t.getGreatGrandPaPos());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ParentPos");
					values.put(value, t.getParentPos());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "WhichToc");
					values.put(value, t.getWhichToc());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ChildPos");
					values.put(value, t.getChildPos());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					break;

				case 102:
					TocHistoryPiece tgeneral = (TocHistoryPiece) history;

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ActiveGL");
					values.put(value, tgeneral.getActiveGL());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "WhichToc");
					values.put(value, tgeneral .getWhichToc());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					break;

				case 103:
				case 104:
					SearchHistoryPiece sh = (SearchHistoryPiece) history;

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "SearchTag");
					values.put(value, sh.getSearchTag());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					
					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ScrollY");
					values.put(value, sh.getScrollY());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					break;

				case 105:
				case 106:
				case 107:
				case 108:
					NotesBookmarksHistoryPiece NBP = (NotesBookmarksHistoryPiece) history;

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ExpandedGLID");
					values.put(value, NBP.getExpandedGlIdForDatabase());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ScrollY");
					values.put(value, String.valueOf(NBP.getScrollY()));
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "IsDeleteMode");
					values.put(value, String.valueOf(NBP.isIsDeleteMode()));
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					break;

				case 109:
				case 110:
				case 111:
				case 113:
				case 114:
				case 119:
				case 120:
				case 121:
				case 129:
				case 132:
				case 133:
				case 134:
				case 135:
					// The same thirteen codes as in the plain save and both loaders; a new
					// Infoview type code has to be added to all four lists.
					InfoviewHistoryPiece IH = (InfoviewHistoryPiece) history;

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ExpandedItem");
					values.put(value, IH.getExpandedItemForDatabase());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ScrollY");
					values.put(value, IH.getScrollY());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "NumTree");
					values.put(value, IH.getNumTree());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					break;

				case 136:
					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "ProductPage");
					values.put(value, ((ProductPageHistoryPiece) history).getProductPage());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					break;
				case 124:
				case 125:
					ContentViewHistoryPiece cvhp = (ContentViewHistoryPiece) history;

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "WhichToc");
					values.put(value, cvhp.getWhichToc());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "GuidelineNo");
					values.put(value, cvhp.getGuidelineNo());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "HtmlPage");
					values.put(value, cvhp.getHtmlPage());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "WebviewYScroll");
					values.put(value, cvhp.getWebviewYScroll());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "RequestFrom");
					values.put(value, cvhp.getRequestFrom());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);

					values =  new ContentValues();
					values.put(object_id, String.valueOf(timeStamp));
					values.put(key, "SearchTag");
					values.put(value, cvhp.getSearchTag());
					values.put(language,languageCode);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, values);
					break;
				}

				// As in the plain save, the piece of type 123 ends the loop without a row of its
				// own.
				history= history.Next;

			}	
			db.close();
		}
		else{
			// Without the flag, languageCode is not used and the whole stored history is replaced.
			saveHistory(history);
		}
	}
	
	
	/**
	 * Clears every stored piece in both tables, whatever its language; a later load then passes
	 * nothing to the manager.
	 */
	public void flush(){
		SQLiteDatabase db =getWritableDatabase();
		db.delete(TABLE_HISTORY_ORDER, null,null);
		db.delete(TABLE_OBJECT_HISTORY_DATA, null,null);
		db.close();
	}
	
	/**
	 * Clears only rows tagged with languageCode and leaves other languages' history intact; it
	 * needs the multilingual schema because it filters on the language column.
	 */
	public void flush(String languageCode){
		SQLiteDatabase db =getWritableDatabase();
		db.delete(TABLE_HISTORY_ORDER, language + "=?", new String[]{String.valueOf(languageCode)});
		db.delete(TABLE_OBJECT_HISTORY_DATA, language + "=?", new String[]{String.valueOf(languageCode)});
		db.close();
	}
}
