/*
 * Moves notes and bookmarks from an older database file on external storage into the current notes
 * database, and the constructor drives the whole run. It first copies the backup file over the
 * local path that OldDataBaseHandler opens. Only if that copy succeeds does it read four lists
 * from the old tables and load a map of old-to-new page names from mapping.json, plus a map from
 * interactive pages to guideline numbers. It then writes every entry through DataBaseHandler and
 * records "db_shifted_done" as true. Content entries get a guideline number, found in the
 * interactive map or in the TOC list. Tool entries carry only a page name.
 */
package com.brimemex.olddatabasemodule;

import android.content.Context;
import android.os.Environment;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.toc_module.JsonTocParser;
import com.brimemex.toc_module.JsonToolsDataManager;
import com.brimemex.toc_module.TocDataNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class OldDatabaseBackup {

	OldDataBaseHandler oldDBHandler;
	Context context;
	ArrayList<TocDataNode> allGLToc;
	DataBaseHandler dbnHandler;
	/**
	 * Maps old page names to new ones. It stays empty when mapping.json is absent, in which case
	 * page names pass through unchanged.
	 */
	private HashMap<String, String> prevPagesAndnewPageMap;

	Notes notes;
	Bookmarks bookmarks;
	ArrayList<Notes> contentnotesBackupList;
	ArrayList<Bookmarks> contentbookmarksBackupList;

	ArrayList<Notes> toolnotesBackupList;
	ArrayList<Bookmarks> toolbookmarksBackupList;

	String notePageNo;
	String bookmarkPageNo;
	String noteText;
	String guideLineNo;
	public JsonToolsDataManager toolsDataManager;
	/**
	 * Stays null until getInteractiveToolsMapping runs. setOldNotes and setOldBookmarks read it
	 * whenever a page name contains "interactive_", so it must be filled before they run.
	 */
	HashMap<String, String> interactiveToolMapping = null;
	
	public OldDatabaseBackup(Context context, DataBaseHandler dbnbHandler, ArrayList<TocDataNode> allGLToc, JsonToolsDataManager toolsDataManager) {

		
		
		this.context = context;
		this.dbnHandler = dbnbHandler;
		this.allGLToc = allGLToc ;
		oldDBHandler = new OldDataBaseHandler(context);
		
		
		notes = new Notes();
		bookmarks = new Bookmarks();

		contentnotesBackupList = new ArrayList<Notes>();
		contentbookmarksBackupList = new ArrayList<Bookmarks>();

		toolnotesBackupList = new ArrayList<Notes>();
		toolbookmarksBackupList = new ArrayList<Bookmarks>();
		this.toolsDataManager = toolsDataManager;
		// copy the old backup database and move its notes and bookmarks into the current database
		boolean isCopyDBFile = copyDatabackupFile();
		// When the copy fails, nothing is read or written and the "db_shifted_done" flag is not
		// set.
		if(isCopyDBFile) {
		getNotesBookmarksOldBackup();
		// getting previous pages to new pages mapping 
		getPrevPagesAndnewPageMapping();
		
		// Both maps are built before any set method runs, because each set method rewrites page
		// names and looks up guideline numbers through them.
		getInteractiveToolsMapping();
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		
			e.printStackTrace();
		}
		setOldBookmarks();
		setOldToolBookmarks();
		
		
		setOldNotes();
		
		setOldToolNotes();
		
		TemporaryDataManager tempdataManager = new TemporaryDataManager(context);
		tempdataManager.connectDB();
		tempdataManager.setBoolean("db_shifted_done", true);
		tempdataManager.closeDB();
		
		}

	}

	public void getPrevPagesAndnewPageMapping() {
		prevPagesAndnewPageMap = new HashMap<String, String>();
		// The mapping file is looked up in a "mapping" subfolder under the info screen images
		// path.
		String filePath = Constants.getInfoScreenImagesPath(context) +"/mapping/mapping.json";
		File file = new File(filePath);
		if(file.exists()){
			prevPagesAndnewPageMap = JsonTocParser.getMappingPrevPageAndNewPageFromJSonFileOfDatabaseBackup(Constants.getInfoScreenImagesPath(context) +"/mapping/mapping.json");
		}
		
	}
	/**
	 * Each of the four handler calls opens and closes the old database on its own. These lists are
	 * what the set methods iterate.
	 */
	void getNotesBookmarksOldBackup() {
		contentbookmarksBackupList = oldDBHandler.giveAllContentBookmarks();
		contentnotesBackupList = oldDBHandler.giveAllContentNotes();
		toolbookmarksBackupList = oldDBHandler.giveAllToolBookmarks();
		toolnotesBackupList = oldDBHandler.giveAllToolNotes();

	}

	/**
	 * For each note, the page name is first renamed through the map, then resolved to a guideline
	 * number. For example, with the map {"a.html" → "b.html"}, a note on "a.html" is stored on
	 * "b.html". Page names from giveAllContentNotes are never null, because that method skips null
	 * names.
	 */
	void setOldNotes() {
		for (int noteNo = 0; noteNo < contentnotesBackupList.size(); noteNo++) {
			notePageNo = contentnotesBackupList.get(noteNo).getHtmlPageNo();
			noteText = contentnotesBackupList.get(noteNo).getNoteText();

			// converting prev page name as new page name from json file
			if ((prevPagesAndnewPageMap != null)
					&& (prevPagesAndnewPageMap.containsKey(notePageNo))){
					notePageNo = prevPagesAndnewPageMap.get(notePageNo);
				}

			if (notePageNo.contains("interactive_")) {
				guideLineNo = interactiveToolMapping.get(notePageNo);
			} else {
				guideLineNo = getGuideLineNo(notePageNo);
			}

			addNote(notePageNo, guideLineNo, noteText);
		}
	}

	void setOldBookmarks() {
		for (int bookmarkNo = 0; bookmarkNo < contentbookmarksBackupList
				.size(); bookmarkNo++) {
			bookmarkPageNo = contentbookmarksBackupList.get(bookmarkNo)
					.getHtmlPageNo();

			// converting prev page name as new page name from json file
			if ((prevPagesAndnewPageMap != null)
				&& (prevPagesAndnewPageMap.containsKey(bookmarkPageNo))){
				bookmarkPageNo = prevPagesAndnewPageMap.get(bookmarkPageNo);
			}

			// set the guide line no from page no
			if (bookmarkPageNo.contains("interactive_")) {
				guideLineNo = interactiveToolMapping.get(bookmarkPageNo);
			} else {
				guideLineNo = getGuideLineNo(bookmarkPageNo);
			}

			addBookmark(bookmarkPageNo, guideLineNo);
		}
	}

	/**
	 * Tool notes are only renamed through the page map. No guideline number is looked up.
	 */
	void setOldToolNotes() {
		for (int noteNo = 0; noteNo < toolnotesBackupList.size(); noteNo++) {
			notePageNo = toolnotesBackupList.get(noteNo).getHtmlPageNo();
			noteText = toolnotesBackupList.get(noteNo).getNoteText();

			// converting prev page name as new page name from json file
			if ((prevPagesAndnewPageMap != null)
					&& (prevPagesAndnewPageMap.containsKey(notePageNo))){
				notePageNo = prevPagesAndnewPageMap.get(notePageNo);
			}

			addToolNote(notePageNo, noteText);
		}
	}

	/**
	 * Tool bookmarks are renamed the same way and stored by page name alone.
	 */
	void setOldToolBookmarks() {
		for (int bookmarkNo = 0; bookmarkNo < toolbookmarksBackupList
				.size(); bookmarkNo++) {
			bookmarkPageNo = toolbookmarksBackupList.get(bookmarkNo)
					.getHtmlPageNo();

			// converting prev page name as new page name from json file
			if ((prevPagesAndnewPageMap != null)
					&& (prevPagesAndnewPageMap.containsKey(bookmarkPageNo))){
				bookmarkPageNo = prevPagesAndnewPageMap.get(bookmarkPageNo);
			}

			addToolBookmark(bookmarkPageNo);
		}
	}

	/**
	 * Returns true only when the external storage root is writable, the backup file exists and at
	 * least one byte was copied. Every other path, including a FileNotFoundException or
	 * IOException, returns false.
	 */
	public boolean copyDatabackupFile() {
		// copy your file to the new location
        try {

            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String sdcarddbName = OldDataBaseHandler.DATABASE_NAME+".sqlite";
                String backupDBPath = context.getString(R.string.old_backup_folder_name)	+File.separator+sdcarddbName;
                // This literal matches OldDataBaseHandler.DATABASE_NAME, so the copy overwrites
                // exactly the file that the handler opens.
                File currentDB = context.getDatabasePath("database_nb_dgk_new");
                if(!currentDB.exists()){
                	// Creates an empty file when none exists yet, so the existence check below can
                	// pass on a first run.
                	currentDB.createNewFile();
                }
                File backupDB = new File(sd, backupDBPath);
                
				
                if(backupDB.exists() && currentDB.exists()) {
                	FileChannel src = new FileInputStream(backupDB).getChannel();
                	FileChannel dst = new FileOutputStream(currentDB).getChannel();
                	// Copies from position 0 for the full source size, and transferFrom returns
                	// the number of bytes moved. An empty backup gives 0, so the method returns
                	// false and the backup file is left in place.
                	long bytescopyed = dst.transferFrom(src, 0, src.size());
                	src.close();
                	dst.close();
                	if(bytescopyed > 0) {
                		// The backup is deleted only after a successful copy. Deleting the parent
                		// folder succeeds only if that folder is then empty.
                		backupDB.delete();
                		backupDB.getParentFile().delete();
                		return true;
                	} else {
                		return false;
                	}
                } else {
                	return false;
                }
            } else {
            	return false;
            }

        } catch (FileNotFoundException exc) {
      
        	return false;
        } catch (IOException exc) {
           
        	return false;
        }
	}
	
	/**
	 * Returns what DataBaseHandler reports, tagging the entry with Constants.LANGUAGE_NAME. The
	 * set methods ignore this result, so a failed insert does not stop the loop.
	 */
	public boolean addBookmark(String htmlPage, String guidelineNo) {
			 boolean isEdited = dbnHandler.addBookmark(htmlPage,guidelineNo, Constants.LANGUAGE_NAME);
			  return isEdited;
	}

	public boolean addNote(String htmlPage, String guidelineNo, String noteText) {
			 boolean isEdited = dbnHandler.addNotes(htmlPage, guidelineNo, noteText, Constants.LANGUAGE_NAME);
			return isEdited;
	}

	public boolean addToolNote(String htmlPage, String noteText) {
			 boolean isEdited = dbnHandler.addToolNotes(htmlPage, noteText, Constants.LANGUAGE_NAME);
			return isEdited;
	}

	public boolean addToolBookmark(String htmlPage) {
			 boolean isEdited = dbnHandler.addToolBookMark(htmlPage, Constants.LANGUAGE_NAME);
			  return isEdited;
	}

	/**
	 * Returns the static number of the first TOC node whose identifier appears as a substring of
	 * pageName, or null when none matches. List order decides ties: with identifiers "gl1" and
	 * "gl12" in that order, "gl12_x.html" resolves to "gl1".
	 */
	String getGuideLineNo(String pageName) {
		for (int i=0;i<allGLToc.size();i++) {
			if(pageName.contains(allGLToc.get(i).getGuidelineServerLogIndentifier())) {
				return String.valueOf(allGLToc.get(i).guidelineStaticNo);
			}
		}
		return null;
	}
	
	/**
	 * Pairs the page at index i with the guideline at index i, and stores that guideline number
	 * minus one. For example, guideline 3 is stored as "2". The loop runs over the length of the
	 * guideline array, so the page array must be at least that long.
	 */
	void getInteractiveToolsMapping() {
		interactiveToolMapping = new HashMap<String, String>();
		String[] interactivePagenoList = toolsDataManager.getInteractiveHtml();
		int[] interactiveGLNoList = toolsDataManager.getIntGuidelinenos();
		for(int i = 0; i<toolsDataManager.getIntGuidelinenos().length; i++) {
			interactiveToolMapping.put(interactivePagenoList[i],String.valueOf(interactiveGLNoList[i]-1));
		}
	}
}
