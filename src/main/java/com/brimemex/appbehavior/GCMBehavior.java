/*
 * Reads the push-notification settings from the PushNotification object of the behavioral file: an
 * on/off flag, a sender id, a registration web service link, an action service identifier and two
 * message dialogs. The constructor parses the file from disk each time and builds both dialogs
 * through MessageDialogBehavior.init. It maps every read or parse failure to
 * ResourceNotFoundOrCorruptException. Afterwards the values are only read or replaced through
 * getters and setters.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMBehavior {

	public static final String PUSH_NOTIFICATION = "PushNotification";
	public static final String ENABLE = "enable";
	public static final String CONFIRMATION_DIALOG = "confirmationDialog";
	public static final String GCM_SENDER_ID = "gcmSenderId";
	public static final String REGISTRATION_WEBSERVICE = "registrationWebservice";
	public static final String ERROR_DIALOG = "errorDialog";
	public static final String NOTIFICATION_REGISTER_ERROR_MESSAGE = "NOTIFICATION_REGISTER_ERROR_MESSAGE";
	public static final String SERVICE_IDENTIFIER = "actionServiceIdentifier";
	private String gcmSenderID;
	private String gcmRegistrationWebServiceLink;
	private String displayMsgActionServiceIndentifier;
	private boolean enable;
	private MessageDialog confirmationDialog;
	private MessageDialog errorDialog;
	public GCMBehavior(Context c) throws ResourceNotFoundOrCorruptException {
		JSONReader rd = new JSONReader();
		try {
			// Reading the file and stepping into PushNotification happen in one expression, so a
			// missing file and a missing section take the same failure path.
			JSONObject obj = rd.readJsonFileToObject(Constants
					.getBehavioralFilePath(c)).getJSONObject(
					PUSH_NOTIFICATION);
			// getBoolean and getString throw when a key is absent, so all four scalar keys and
			// both dialog objects are required, even when enable is false.
			enable = obj.getBoolean(ENABLE);
			gcmSenderID = obj.getString(GCM_SENDER_ID);
			gcmRegistrationWebServiceLink = obj
					.getString(REGISTRATION_WEBSERVICE);
			displayMsgActionServiceIndentifier = obj
					.getString(SERVICE_IDENTIFIER);
			confirmationDialog = MessageDialogBehavior.init(obj
					.getJSONObject(CONFIRMATION_DIALOG));
			errorDialog = MessageDialogBehavior.init(obj
					.getJSONObject(ERROR_DIALOG));
		} catch (IOException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public String getGcmSenderID() {
		return gcmSenderID;
	}

	public String getGcmRegistrationWebServiceLink() {
		return gcmRegistrationWebServiceLink;
	}

	public String getDisplayMsgActionServiceIndentifier() {
		return displayMsgActionServiceIndentifier;
	}

	public boolean isEnable() {
		return enable;
	}

	public MessageDialog getConfirmationDialog() {
		return confirmationDialog;
	}

	public MessageDialog getErrorDialog() {
		return errorDialog;
	}

	public void setGcmSenderID(String gcmSenderID) {
		this.gcmSenderID = gcmSenderID;
	}

	public void setGcmRegistrationWebServiceLink(
			String gcmRegistrationWebServiceLink) {
		this.gcmRegistrationWebServiceLink = gcmRegistrationWebServiceLink;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setConfirmationDialog(MessageDialog confirmationDialog) {
		this.confirmationDialog = confirmationDialog;
	}

	public void setErrorDialog(MessageDialog errorDialog) {
		this.errorDialog = errorDialog;
	}

}
