/*
 * Restores notes and bookmarks from an older XML backup file on external storage into the
 * notes-and-bookmarks database, guarded by a stored flag. The constructor loads guideline
 * identifiers and settings, then runs the restore at once. The restore reads the whole file as one
 * string, cuts out the notes, note texts and bookmarks sections, and splits each on "//". Old page
 * names are translated to new ones through a JSON mapping. Each new page gets a guideline number
 * from its name prefix, and entries are written through the database handler with a fixed language
 * code.
 */
package com.brimemex.xmlBackupRestore;

import android.content.Context;
import android.os.Environment;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.appbehavior.TocJsonBehavior;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.toc_module.JsonTocParser;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class XMLNBBackup {
	// Members
	Context mainCtx;
	/**
	 * Indexed by position: a page's guideline number is the index of its identifier here.
	 */
	String[] GuidelineIdentifiers;
	TemporaryDataManager tempdataManager;
	DataBaseHandler dbnbHandler;
	SettingBehaviour settingBehaviour;
	/**
	 * Fixed language code stored with every restored bookmark and note.
	 */
	String RECENT_APP_LANGUAGE = "DE";
	/**
	 * Maps old page names to new page names; loaded from the mapping file during a restore.
	 */
	public HashMap<String, String> prevPagesAndnewPageMap;
	
	// Constructor
	public XMLNBBackup(Context ctx, TemporaryDataManager tempdataMngr, DataBaseHandler dbHandler) throws ResourceNotFoundOrCorruptException{
		mainCtx = ctx;
		tempdataManager = tempdataMngr;		
		TocJsonBehavior toc =new TocJsonBehavior(ctx);
		GuidelineIdentifiers = toc.getGuidelineIdentifier();	
		dbnbHandler = dbHandler;
		try {
			settingBehaviour = new SettingBehaviour(ctx);
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		// The restore runs as part of construction, so creating this object is enough to import
		// the backup.
		reStoreXmlBackup();					
	}
	void reStoreXmlBackup(){
		// The path is the external storage root, then the old backup folder name, then the old
		// backup file name from the settings.
		String str = Environment.getExternalStorageDirectory()+File.separator + settingBehaviour.getOldBackUpFolderName()+ File.separator+ settingBehaviour.getOldBackUpFileName();
		
		File file = new File(str);// create file object
 
		if (file.exists() && file.isFile()) {
			tempdataManager.connectDB();
			// The import runs only while this flag is unset; the database stays connected for both
			// the flag read and the write at the end.
			if(!tempdataManager.getBoolean("xmlBackupRestored")){
				String xmlBackupFileObject = readXMLBackupFile(str);
				String notesStr, bookmarkStr, notesTextStr;			
				// extract all the notes and bookmarks
				notesStr = xmlBackupFileObject.substring(xmlBackupFileObject.indexOf("<chapter_notes>"), xmlBackupFileObject.indexOf("</chapter_notes>"));	
				// The substring starts at the opening tag, so the tag is stripped here; the
				// closing tag is already excluded.
				notesStr = notesStr.replace("<chapter_notes>", "");
				String[] notesPages = notesStr.split("//");
				int notesPagesLength = notesPages.length;
				notesTextStr = xmlBackupFileObject.substring(xmlBackupFileObject.indexOf("<chapter_notes_text>"), xmlBackupFileObject.indexOf("</chapter_notes_text>"));
				notesTextStr = notesTextStr.replace("<chapter_notes_text>", "");
				String[] notesText = notesTextStr.split("//");
				int notesTextLength =notesText.length;
				HashMap<String, String> notesHashMap = new HashMap<String, String>();
				// Pages and texts pair by position: pages "p1//p2" and texts "a//b" give p1 to a
				// and p2 to b; a repeated page keeps its last text.
				for(int i=0;i<notesPagesLength;i++){
					notesHashMap.put(notesPages[i],notesText[i]);

				}
				bookmarkStr = xmlBackupFileObject.substring(xmlBackupFileObject.indexOf("<chapter_bookmarks>"), xmlBackupFileObject.indexOf("</chapter_bookmarks>"));		
				bookmarkStr =bookmarkStr.replace("<chapter_bookmarks>", "");
				String[] bookMarkPages = bookmarkStr.split("//");
				// Bookmarks are not stored under the old page names but resolved through the
				// mapping.
				getNBMappingDataModel(bookMarkPages,notesHashMap);			
				// set xml backup status as restored.
				tempdataManager.setBoolean("xmlBackupRestored", true);
				}	
			// Closed whether or not the import ran, matching the connect above.
			tempdataManager.closeDB();
		}	
	}	

	/**
	 * No match gives 0, and since the loop does not stop, a later matching identifier overrides an
	 * earlier one.
	 */
	int getGuideLineNo(String pageName){
		int glNo=0;
		// the page name starts with its guideline's identifier: "chl_1.1.0.0" is in guideline "chl"
		for(int i=0;i<GuidelineIdentifiers.length;i++){
			if(pageName.startsWith(GuidelineIdentifiers[i]+"_"))
				glNo=i;
		}
		return glNo;
	}
	public void getNBMappingDataModel(String[] bookMarkPages, HashMap<String, String> notesHashMap){	
		prevPagesAndnewPageMap = new HashMap<String, String>();
		// The mapping file sits in a mapping folder under the info-screen images path.
		prevPagesAndnewPageMap = JsonTocParser.getMappingPrevPageAndNewPageFromJSonFile(Constants.getInfoScreenImagesPath(mainCtx) + "/mapping/mapping.json");
				
		for(int i =0; i<bookMarkPages.length; i++){
			// Old pages with no entry in the mapping are skipped, so their bookmarks are not
			// restored.
			if(prevPagesAndnewPageMap.containsKey(bookMarkPages[i])){
				int glNo = getGuideLineNo(prevPagesAndnewPageMap.get(bookMarkPages[i]));
				
				addBookmark((prevPagesAndnewPageMap.get(bookMarkPages[i])), glNo);
			}
		}
		// Keys are copied to an array so notes can be walked by index.
		Object[] arrNotes = notesHashMap.keySet().toArray();
		
		
		for(int i=0; i<notesHashMap.size();i++){		
		if(prevPagesAndnewPageMap.containsKey(arrNotes[i].toString())){
			
			int glNo = getGuideLineNo(prevPagesAndnewPageMap.get(arrNotes[i].toString()));
			String htmlPage = prevPagesAndnewPageMap.get(arrNotes[i].toString());
			String noteText = notesHashMap.get(arrNotes[i].toString());
			// The note is stored under the new page name with the text that was paired with the
			// old one.
			addNote(htmlPage,glNo,noteText);			
			}
		}		
	}
	public boolean addBookmark(String htmlPage, int guidelineNo) {
			
		// The guideline number is passed as text with the fixed language code, and the handler's
		// result is returned as is.
		return dbnbHandler.addBookmark(htmlPage, String.valueOf(guidelineNo), RECENT_APP_LANGUAGE);
	         
	}
	public boolean addNote(String HTMLPageName, int guidelineNo, String noteDescription) {
	       
	       return dbnbHandler.addNotes(HTMLPageName, String.valueOf(guidelineNo), noteDescription, RECENT_APP_LANGUAGE);
	         
	}
	/**
	 * Returns the whole file as one string, or "error" if reading fails.
	 */
	public String readXMLBackupFile(String fileName) {
	    String result = "error";

	    BufferedReader reader = null;
	    DataInputStream dataIn = null;
	    FileInputStream fileStream = null;
	    File file = new File(fileName);// create file object
	      try {
	          fileStream = new FileInputStream(fileName);
	          dataIn = new DataInputStream(fileStream);
	          reader = new BufferedReader(new InputStreamReader(dataIn));
	          String temp = "";
	          String line;		         
	          while ((line = reader.readLine()) != null) {
	                       // readLine drops line ends, so lines are joined with nothing between
	                       // them and tags split across lines still match.
	                       temp += line;
		              }
		              if((temp == "" && temp == null) || (!file.exists())){	            	  
		                  
		              }else{	                  
		                  // Whenever the file exists it is deleted once read, then its folder;
		                  // File.delete on a folder succeeds only if it is empty.
		                  file.delete();	                  
		                  file.getParentFile().delete();	                  
		              }
		              result = temp;	     
	              }catch(Exception err){
	                    // On failure the error is printed and result keeps "error".
	                    System.err.println(err);
	              	}finally{
	            	  	try{
	                      fileStream.close();
	                      dataIn.close();
	                      reader.close();
	            	 	}catch(IOException e){
	            		 e.printStackTrace();
	            	 	}
	              	}
	        return result;
	       }
	}
