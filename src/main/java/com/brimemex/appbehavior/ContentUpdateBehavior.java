/*
 * Reads the server content-download settings from the "ServerDownloading" section of the shared
 * behavior JSON. These are an on/off flag, a download alert dialog, a base path, and the status
 * texts shown while connecting and downloading. The constructor reads everything once inside one
 * try block. A missing or mistyped entry makes construction fail with
 * ResourceNotFoundOrCorruptException carrying the parser's message. After that, the getters and
 * setters only read and replace the in-memory values; the JSON itself is never written.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentUpdateBehavior extends Behavior
{
	/**
	 * Section key looked up at the JSON root; every other key constant below is looked up inside
	 * that section.
	 */
	public static final String SERVER_DOWNLOADING = "ServerDownloading";
	public static final String IS_SERVER_DOWNLOADING = "IsServerDownloading";
	
	public static final String DOWNLOAD_ALERT = "alertForDownload";
	/**
	 * The constant's name differs from its value; the JSON entry actually read is "BasePath".
	 */
	public static final String CONTENT_UPDATE_PATH_ON_BUCKET = "BasePath";

	public static final String ANALYSE_SD_CARD_MESSAGE = "analyseSDCardMessage";
	public static final String SERVER_BUSY_MESSAGE = "serverBusyMessage";
	public static final String SERVER_CONNECTION_STATUS_MESSAGE = "serverConnectingStatusMessage";
	public static final String SERVER_CONNECTION_WAITING_MESSAGE = "serverConnectiongWaitingMessage";
	public static final String DATA_DOWNLOADED_MESSAGE = "contentDataDownloadedMessage";
	public static final String ACTUAL_DATA_SIZE_TEXT = "actualDataSizeTextView";
	public static final String DOWNLOADED_DATA_SIZE_TEXT="downloadedDataSizeTextView";

	public static final String VIEW_TITLE="Title";
	
	
	/* Server download settings and messages */
	private boolean enable;
	private MessageDialog alertDialog;
	private String contentUpdateBasePathOnBucket;
	private String analyseSDCardMessage;
	private String serverBusyMessage;
	private String serverConnectionStatusMessage;
	private String serverConnectionWaitingMessage;
	private String dataDownloadedMessage;
	private String actualDataSizeText;
	private String downloadDataSizeText;
	private String viewHeader;
	
	/**
	 * This constructor will instantiate all the data related to server downloading.
	 * @throws ResourceNotFoundOrCorruptException if the server downloading settings are missing or invalid
	 */
	public ContentUpdateBehavior() throws ResourceNotFoundOrCorruptException 
	{
		// Runs Behavior's no-argument constructor before the section is read, so the parent is set
		// up even when the reads below fail.
		super();
		try
		{
			JSONObject obj = Constants.BehavioralFileObject.getJSONObject(SERVER_DOWNLOADING);
			
			// getBoolean throws JSONException when the key is absent or its value cannot be read
			// as a boolean, which ends construction here.
			this.enable = obj.getBoolean(IS_SERVER_DOWNLOADING);
			// getJSONObject runs first and throws if "alertForDownload" is missing or not an
			// object, in which case MessageDialogBehavior.init is never called.
			this.alertDialog = MessageDialogBehavior.init(obj.getJSONObject(DOWNLOAD_ALERT));
			this.contentUpdateBasePathOnBucket = obj.getString(CONTENT_UPDATE_PATH_ON_BUCKET);
			this.analyseSDCardMessage = obj.getString(ANALYSE_SD_CARD_MESSAGE);
			this.serverBusyMessage = obj.getString(SERVER_BUSY_MESSAGE);
			this.serverConnectionStatusMessage = obj.getString(SERVER_CONNECTION_STATUS_MESSAGE);
			this.serverConnectionWaitingMessage = obj.getString(SERVER_CONNECTION_WAITING_MESSAGE);
			this.dataDownloadedMessage = obj.getString(DATA_DOWNLOADED_MESSAGE);
			this.actualDataSizeText = obj.getString(ACTUAL_DATA_SIZE_TEXT);
			this.downloadDataSizeText = obj.getString(DOWNLOADED_DATA_SIZE_TEXT);
			this.viewHeader = obj.getString(VIEW_TITLE);
		}
		catch (JSONException e) 
		{
			// Only JSONException is caught, so other exceptions thrown while building the dialog
			// pass through unchanged. The wrapper keeps e.getMessage(), unlike
			// CommonStringBehavior, so callers can still see which lookup failed.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}

	}

	public boolean isEnable() {
		return enable;
	}

	public MessageDialog getAlertDialog() {
		return alertDialog;
	}

	/**
	 * Overrides the flag read from IsServerDownloading for this instance only; a new instance
	 * reads the JSON value again.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setAlertDialog(MessageDialog alertDialog) {
		this.alertDialog = alertDialog;
	}

	public String getContentUpdateBasePathOnBucket() {
		return contentUpdateBasePathOnBucket;
	}

	public String getAnalyseSDCardMessage() {
		return analyseSDCardMessage;
	}
	
	public String getServerBusyMessage() {
		return serverBusyMessage;
	}

	public String getServerConnectionStatusMessage() {
		return serverConnectionStatusMessage;
	}

	public String getServerConnectionWaitingMessage() {
		return serverConnectionWaitingMessage;
	}
	
	public String getDataDownloadedMessage() {
		return dataDownloadedMessage;
	}
	
	public String getActualDataSizeText() {
		return actualDataSizeText;
	}
	
	public String getDownloadDataSizeText() {
		return downloadDataSizeText;
	}
	
	public String getViewHeader() {
		return viewHeader;
	}

	public void setContentUpdateBasePathOnBucket(
			String contentUpdateBasePathOnBucket) {
		this.contentUpdateBasePathOnBucket = contentUpdateBasePathOnBucket;
	}

	public void setAnalyseSDCardMessage(String analyseSDCardMessage) {
		this.analyseSDCardMessage = analyseSDCardMessage;
	}

	public void setServerBusyMessage(String serverBusyMessage) {	
		this.serverBusyMessage = serverBusyMessage;
	}
	
	public void setServerConnectionStatusMessage(
			String serverConnectionStatusMessage) {
		this.serverConnectionStatusMessage = serverConnectionStatusMessage;
	}

	public void setServerConnectionWaitingMessage(
			String serverConnectionWaitingMessage) {
		this.serverConnectionWaitingMessage = serverConnectionWaitingMessage;
	}
	
	public void setDataDownloadedMessage(String dataDownloadedMessage) {
		this.dataDownloadedMessage = dataDownloadedMessage;
	}

	public void setActualDataSizeText(String actualDataSizeText) {
		this.actualDataSizeText = actualDataSizeText;
	}

	public void setDownloadDataSizeText(String downloadDataSizeText) {
		this.downloadDataSizeText = downloadDataSizeText;
	}

	public void setViewHeader(String viewHeader) {
		this.viewHeader = viewHeader;
	}

	
}
