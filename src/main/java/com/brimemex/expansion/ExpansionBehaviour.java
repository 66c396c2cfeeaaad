/*
 * Loads the expansion settings once, in the constructor, from the "googleExpansion" object of the
 * shared behavioural JSON and keeps an enable flag plus five display texts. Callers then read them
 * through getters, and the setters can override them in memory only. The constructor needs
 * com.brimemex.appbehavior.Constants.BehavioralFileObject to be filled before it runs.
 */
package com.brimemex.expansion;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expansion Behaviour: Class contains the expansion download behaviour read from the behavioural file
 */
public class ExpansionBehaviour
{	 


	//JSON tagName Related to ExpansionBehaviour
	public static final String EXPANSION_VIEW="googleExpansion";
	/**
	 * These keys are looked up inside the "googleExpansion" object, not at the top level of the
	 * behavioural file.
	 */
	public static final String EXPANSION_ENABLE_STATUS="isExpansionEnable";
	public static final String DOWNLOAD_PAUSE_HEADER_TEXT="downloadPauseHeaderText";
	public static final String DOWNLOAD_RESUME_HEADER_TEXT="downloadResumeHeaderText";
	public static final String DOWNLOAD_PAUSE_BUTTON_TEXT="downloadPauseButtonText";
	public static final String DOWNLOAD_RESUME_BUTTON_TEXT="downloadResumeButtonText";
	public static final String DOWNLOAD_TIME_REMAINING_TEXT="downloadTimeRemainingText";


	//Variables
	
	boolean isexpansionEnable;
	String downloadPauseHeaderText;
	String downloadResumeHeaderText;
	String downloadPauseButtonText;
	String downloadResumeButtonText;
	String downloadTimeRemainingText;

	public boolean isIsexpansionEnable() {
		return isexpansionEnable;
	}

	public void setIsexpansionEnable(boolean isexpansionEnable) {
		this.isexpansionEnable = isexpansionEnable;
	}

	public String getDownloadPauseHeaderText() {
		return downloadPauseHeaderText;
	}

	public void setDownloadPauseHeaderText(String downloadPauseHeaderText) {
		this.downloadPauseHeaderText = downloadPauseHeaderText;
	}

	public String getDownloadResumeHeaderText() {
		return downloadResumeHeaderText;
	}

	public void setDownloadResumeHeaderText(String downloadResumeHeaderText) {
		this.downloadResumeHeaderText = downloadResumeHeaderText;
	}

	public String getDownloadPauseButtonText() {
		return downloadPauseButtonText;
	}

	public void setDownloadPauseButtonText(String downloadPauseButtonText) {
		this.downloadPauseButtonText = downloadPauseButtonText;
	}

	public String getDownloadResumeButtonText() {
		return downloadResumeButtonText;
	}

	public void setDownloadResumeButtonText(String downloadResumeButtonText) {
		this.downloadResumeButtonText = downloadResumeButtonText;
	}

	public String getDownloadTimeRemainingText() {
		return downloadTimeRemainingText;
	}

	public void setDownloadTimeRemainingText(String downloadTimeRemainingText) {
		this.downloadTimeRemainingText = downloadTimeRemainingText;
	}
	/**
	 * All six keys must be present, so one missing or mistyped key rejects the whole block and no
	 * half-filled object is handed back.
	 */
	public ExpansionBehaviour() throws ResourceNotFoundOrCorruptException
	{
		
		try
		{
			JSONObject expansionObject  = com.brimemex.appbehavior.Constants.BehavioralFileObject.getJSONObject(EXPANSION_VIEW);
			// The org.json getBoolean also accepts the strings "true" and "false", so a quoted
			// flag in the file still parses.
			isexpansionEnable=expansionObject.getBoolean(EXPANSION_ENABLE_STATUS);
			// The getString calls coerce a non-string value such as a number to its text, but a
			// missing key throws.
			downloadPauseHeaderText=expansionObject.getString(DOWNLOAD_PAUSE_HEADER_TEXT);
			downloadResumeHeaderText=expansionObject.getString(DOWNLOAD_RESUME_HEADER_TEXT);
			downloadPauseButtonText=expansionObject.getString(DOWNLOAD_PAUSE_BUTTON_TEXT);
			downloadResumeButtonText=expansionObject.getString(DOWNLOAD_RESUME_BUTTON_TEXT);
			downloadTimeRemainingText=expansionObject.getString(DOWNLOAD_TIME_REMAINING_TEXT);
			
		}
		catch (JSONException e)
		{
			LogCatManager.printLog(e);
			// The JSONException is only logged, not passed on as a cause, so the key that failed
			// shows up in the log and not in the thrown exception.
			throw new ResourceNotFoundOrCorruptException();
		}// end of try
		
	}// end of Constructor
}// end of ExpansionBehaviour
