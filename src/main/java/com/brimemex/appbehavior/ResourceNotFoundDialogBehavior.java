/*
 * Reads the texts for the resource-not-found dialog from the "appCommonStrings" object of the
 * behavioral JSON file. Unlike the classes that use Constants.BehavioralFileObject, the
 * constructor reads and parses the file itself from Constants.getBehavioralFilePath(context) on
 * every construction. All five strings are required. After that, the getters and setters only
 * touch the fields.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceNotFoundDialogBehavior {
	/**
	 * Top-level key of the behavioral file that holds the strings shared across the app, including
	 * the five read here.
	 */
	public static final String APP_COMMON_STRINGS="appCommonStrings";
	public static final String TITLE="resourceNotFoundTitle";
	public static final String MESSAGE="resourceNotFoundMsg";
	public static final String POSITIVE_BUTTON_TEXT="OkButtonTitle";
	public static final String NEGATIVE_BUTTIN_TEXT="cancelButtonText";
	public static final String TECHNICAL_TEAM_CONTACT="technicalTeamContact";
	
	//instance variables
	private String Title;
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;
	private String TechnicalTeamContact;
	/**
	 * The context is used only to find the behavioral file path and is not kept.
	 */
	public ResourceNotFoundDialogBehavior(Context context) throws ResourceNotFoundOrCorruptException{
		//Initialize parse variables
		JSONReader jsonReader=new JSONReader();
		try {
			// The file is read and parsed again on each construction, so every dialog behavior
			// reflects the file's contents at that moment.
			JSONObject mainObj=jsonReader.readJsonFileToObject(Constants.getBehavioralFilePath(context));
			JSONObject childObj=mainObj.getJSONObject(APP_COMMON_STRINGS);
			Title=childObj.getString(TITLE);
			Message=childObj.getString(MESSAGE);
			PositiveButtonText=childObj.getString(POSITIVE_BUTTON_TEXT);
			NegativeButtonText=childObj.getString(NEGATIVE_BUTTIN_TEXT);
			TechnicalTeamContact=childObj.getString(TECHNICAL_TEAM_CONTACT);	
			
		} catch (IOException | JSONException e) {
			// A failed file read and a missing or mistyped key both end, after logging, as
			// ResourceNotFoundOrCorruptException carrying the original exception's toString text.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
		
		
	}
	public String getTitle() {
		return Title;
	}
	/**
	 * The setters replace the values read from the file for this instance only, and nothing is
	 * written back to the file.
	 */
	public void setTitle(String title) {
		Title = title;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getPositiveButtonText() {
		return PositiveButtonText;
	}
	public void setPositiveButtonText(String positiveButtonText) {
		PositiveButtonText = positiveButtonText;
	}
	public String getNegativeButtonText() {
		return NegativeButtonText;
	}
	public void setNegativeButtonText(String negativeButtonText) {
		NegativeButtonText = negativeButtonText;
	}
	public String getTechnicalTeamContact() {
		return TechnicalTeamContact;
	}
	public void setTechnicalTeamContact(String technicalTeamContact) {
		TechnicalTeamContact = technicalTeamContact;
	}
	

}
