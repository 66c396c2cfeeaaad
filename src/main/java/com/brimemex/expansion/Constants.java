/*
 * Holds fixed values for expansion-file handling: request and result codes, extraction locations,
 * detection modes, the expansion folder path segment, a log tag, a folder name and an expected
 * file size.
 */
package com.brimemex.expansion;

/*
 *-------------------------------------------------------------------------------------------------------
 * Constants: Contains all expansion related Constants
 *-------------------------------------------------------------------------------------------------------
 */
public class Constants
{
	public static final Integer EXPANSION_FILE_DOWNLOAD_REQ_CODE = 1200;	//download
	
	public static final Integer COMPLETE_EXTRACT = 101;//extraction completion
	
	public static final Integer EXTRACTION_LOCATION_EXTERNAL = 103; 
	public static final Integer EXTRACTION_LOCATION_INTERNAL = 104;
	
	public static final int EXP_INAPP_DETECT=0;
	public static final int EXP_ONSTART_DETECT=1;
	
	public static final int EXP_NOWHERE_DETECT=0xFF;
	
	/**
	 * The same "/Android/obb/" segment is written out literally in both getExpansionPath methods,
	 * so changing it here alone does not move their lookup.
	 */
	public static final String EXP_PATH = "/Android/obb/";
	public static final String TAG = "Expansion_File";
	public static final String FOLDER_NAME = "expansion_files";//folder name
	static final int EXPANSION_FILE_SIZE = 76380149;// Expansion size
}// end of Constants
