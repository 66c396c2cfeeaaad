/*
 * Reads the app-wide texts (app name, language, website, button titles, error messages, logo name)
 * from the "appCommonStrings" section of the shared behavior JSON into fields, and offers getters
 * and setters for them. The public constants are the exact JSON keys, so changing a constant's
 * value changes which entry is read. Construction is all-or-nothing: a missing entry is logged and
 * turned into ResourceNotFoundOrCorruptException. Setters only change this object's copy; the JSON
 * held in Constants.BehavioralFileObject is left as it was.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonStringBehavior 
{
	
	/**
	 * Section key looked up at the JSON root; the other key constants are looked up inside that
	 * section, not at the root.
	 */
	public static final String APP_COMMON_STRING="appCommonStrings";
	public static final String APP_NAME="appName";
	public static final String APP_LANGUAGE="Language";
	public static final String CLIENT_WEBSITE="clientWebSite";
	public static final String OK_BUTTON_TITLE="OkButtonTitle";
	public static final String NO_BUTTON_TITLE="NoButtonTitle";
	public static final String YES_BUTTON_TITLE="YesButtonTitle";
	/**
	 * Key matching is case-sensitive, so the JSON must spell this entry exactly as written here,
	 * with a lower-case "title".
	 */
	public static final String LATER_BUTTON_TITLE="LaterButtontitle";
	public static final String INTERNET_CONNECTION_ERROR_MESSAGE="internetConnErrorMsg";
	public static final String SD_CARD_NOT_AVAILABLE="sdCardNotAvailable";
	public static final String SD_CARD_FULL="sdCardIsFull";
	public static final String CONNECTION_TIME_OUT="ConnectionTimeOut";
	public static final String LOGO_IMAGE="logoimage";
	public static final String PLEASE_WAIT_MSG_TEXT="PleaseWaitMsg";
	public static final String HISTORY_EMPTY_POP_UP="historyEmptyPopUpText";
	
	/**corrupt data*/
	public static final String CORRUPT_DATA_MSG="corruptDataMsg";
	public static final String FIRST_VIEW_REACHED_TEXT="firstViewReachedText";
	public static final String LAST_VIEW_REACHED_TEXT="lastViewReachedText";
	
	
	/* All common strings should be defined here*/
	private String PleaseWaitMsg;
	private String AppName;
	private String AppLanguage;
	private String ClientWebsite;
	private String OkButtonTitle;
	private String NoButtonTitle;
	private String YesButtonTitle;
	private String LaterButtonTitle;
	private String InternetConnectionMessage;
	private String LogoImage;
	private String SdCardNotAvailableMsg;
	private String SdCardIsFullMsg;
	private String ConnectionTimeOutMsg;
	
	
	/**
	 * This constructor will instantiate all the data related to Common String.
	 */
	public CommonStringBehavior() throws ResourceNotFoundOrCorruptException {
		super();
		try
		{
			// A missing section or any missing key below throws at its own line, so fields after
			// the failing one are never filled and the half-built object is never returned.
			JSONObject obj = Constants.BehavioralFileObject.getJSONObject(APP_COMMON_STRING);
			
			this.PleaseWaitMsg = obj.getString(PLEASE_WAIT_MSG_TEXT);
			this.AppName = obj.getString(APP_NAME);
			this.AppLanguage = obj.getString(APP_LANGUAGE);
			this.ClientWebsite= obj.getString(CLIENT_WEBSITE);
			this.OkButtonTitle= obj.getString(OK_BUTTON_TITLE);
			this.NoButtonTitle= obj.getString(NO_BUTTON_TITLE);
			this.YesButtonTitle= obj.getString(YES_BUTTON_TITLE);
			this.LaterButtonTitle= obj.getString(LATER_BUTTON_TITLE);
			this.InternetConnectionMessage= obj.getString(INTERNET_CONNECTION_ERROR_MESSAGE);
			this.LogoImage = obj.getString(LOGO_IMAGE);
			this.SdCardNotAvailableMsg = obj.getString(SD_CARD_NOT_AVAILABLE);
			this.SdCardIsFullMsg = obj.getString(SD_CARD_FULL);
			this.ConnectionTimeOutMsg = obj.getString(CONNECTION_TIME_OUT);
			
		}
		catch (JSONException e) 
		{
			// Only JSONException is caught. The new exception is created without the original
			// message, so this log is the only place the failing key shows up.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
			
		}

	}

	public String getPleaseWaitMsg() {
		return PleaseWaitMsg;
	}

	/**
	 * Like every setter here, it replaces only the in-memory value; a new instance reads the JSON
	 * again and does not see the change.
	 */
	public void setPleaseWaitMsg(String pleaseWaitMsg) {
		PleaseWaitMsg = pleaseWaitMsg;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getAppLanguage() 
	{
		return AppLanguage;
	}

	public void setAppLanguage(String appLanguage) {
		AppLanguage = appLanguage;
	}

	public String getClientWebsite() {
		return ClientWebsite;
	}

	
	public String getOkButtonTitle() {
		return OkButtonTitle;
	}

	public String getNoButtonTitle() {
		return NoButtonTitle;
	}

	public String getYesButtonTitle() {
		return YesButtonTitle;
	}

	public String getLaterButtonTitle() {
		return LaterButtonTitle;
	}

	public String getInternetConnectionMessage() {
		return InternetConnectionMessage;
	}

	/**
	 * Stored name "logo" is returned as "logo.png"; setLogoImage must therefore receive the bare
	 * name, or the result becomes "logo.png.png".
	 */
	public String getLogoImage() {
		return LogoImage + ".png"; // the stored name has no extension
	}

	public void setLogoImage(String logoImage) {
		LogoImage = logoImage;
	}

	public String getSdCardNotAvailableMsg() {
		return SdCardNotAvailableMsg;
	}
	
	public String getSdCardIsFullMsg() {
		return SdCardIsFullMsg;
	}

	public String getConnectionTimeOutMsg() {
		return ConnectionTimeOutMsg;
	}

	public void setClientWebsite(String clientWebsite) {
		ClientWebsite = clientWebsite;
	}

	public void setOkButtonTitle(String okButtonTitle) {
		OkButtonTitle = okButtonTitle;
	}

	public void setNoButtonTitle(String noButtonTitle) {
		NoButtonTitle = noButtonTitle;
	}

	public void setYesButtonTitle(String yesButtonTitle) {
		YesButtonTitle = yesButtonTitle;
	}

	public void setLaterButtonTitle(String laterButtonTitle) {
		LaterButtonTitle = laterButtonTitle;
	}

	public void setInternetConnectionMessage(String internetConnectionMessage) {
		InternetConnectionMessage = internetConnectionMessage;
	}

	public void setSdCardNotAvailableMsg(String sdCardNotAvailableMsg) {
		SdCardNotAvailableMsg = sdCardNotAvailableMsg;
	}

	public void setSdCardIsFullMsg(String sdCardIsFullMsg) {
		SdCardIsFullMsg = sdCardIsFullMsg;
	}

	public void setConnectionTimeOutMsg(String connectionTimeOut) {
		ConnectionTimeOutMsg = connectionTimeOut;
	}

}
