/*
 * Loads the texts for two confirmation alerts about leaving the app, a general one and a
 * home-screen one, each with a message and yes/no button titles. The constructor reads the
 * behavioral JSON file afresh from the path Constants gives for the context and takes all six
 * strings from its appCommonStrings object. After that, getters and setters expose them as plain
 * mutable state.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalLinkBehavior{

	/**
	 * Keys looked up inside the appCommonStrings object of the behavioral file.
	 */
	public static final String EXTERNAL_LINK_MSG="outSideLinkMsg";
	public static final String APP_COMMON_STRINGS="appCommonStrings";
	/**
	 * external link alertview keys Yes and No
	 */
	public static final String YES_BUTTON_TITLE = "YesButtonTitle";
	public static final String NO_BUTTON_TITLE = "NoButtonTitle";
	public static final String HOME_ALERT_YES_BUTTON_TITLE = "homeAlertYesButtonTitle";
	public static final String HOME_ALERT_NO_BUTTON_TITLE = "homeAlertNoButtonTitle";
	public static final String HOME_ALERT_EXTERNAL_LINK_MSG="homeAlertOutSideLinkMsg";
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;
	private String homeAlertMessage;
	private String homeAlertPositiveButtonText;
	private String homeAlertNegativeButtonText;
	public ExternalLinkBehavior(Context c) throws ResourceNotFoundOrCorruptException{
		JSONReader rd = new JSONReader();
		try {
			// The file is read and parsed again on every construction, not taken from
			// Constants.BehavioralFileObject, so each instance costs a file read.
			JSONObject obj = rd.readJsonFileToObject(Constants.getBehavioralFilePath(c));
			JSONObject Obj = obj.getJSONObject(APP_COMMON_STRINGS);
			// Every key is required: getString throws JSONException when any of the six is
			// missing, and the whole constructor then fails, so no partly filled instance is
			// returned.
			Message=Obj.getString(EXTERNAL_LINK_MSG);
			// The yes/no keys are the same names the history dialog reads, so both show the same
			// button titles.
			PositiveButtonText=Obj.getString(YES_BUTTON_TITLE);
			NegativeButtonText=Obj.getString(NO_BUTTON_TITLE);
			
			/**
			 * Home alert texts
			 */
			homeAlertMessage=Obj.getString(HOME_ALERT_EXTERNAL_LINK_MSG);
			homeAlertPositiveButtonText=Obj.getString(HOME_ALERT_YES_BUTTON_TITLE);
			homeAlertNegativeButtonText=Obj.getString(HOME_ALERT_NO_BUTTON_TITLE);
			
			
		} catch (IOException e) {
			LogCatManager.printLog(e);
			// Both failure kinds are logged and turned into the same exception without a message,
			// so callers can tell a missing file from bad JSON only through the log.
			throw new ResourceNotFoundOrCorruptException();
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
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
	public String getHomeAlertMessage() {
		return homeAlertMessage;
	}
	public void setHomeAlertMessage(String homeAlertMessage) {
		this.homeAlertMessage = homeAlertMessage;
	}
	public String getHomeAlertPositiveButtonText() {
		return homeAlertPositiveButtonText;
	}
	public void setHomeAlertPositiveButtonText(String homeAlertPositiveButtonText) {
		this.homeAlertPositiveButtonText = homeAlertPositiveButtonText;
	}
	public String getHomeAlertNegativeButtonText() {
		return homeAlertNegativeButtonText;
	}
	public void setHomeAlertNegativeButtonText(String homeAlertNegativeButtonText) {
		this.homeAlertNegativeButtonText = homeAlertNegativeButtonText;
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
}
