/*
 * Parses the "DocCheckLogin" section of the cached behavioral file into a login id, an enable flag
 * and two two-button message dialogs, one for login confirmation and one for login failure. Button
 * labels come from each popup's "buttons" array through the inherited getStrings, and the first
 * two entries become the dialog's two buttons. Any missing key is logged and turned into
 * ResourceNotFoundOrCorruptException without a message.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DocCheckBehavior extends Behavior {

	public static final String DOCCHECK_LOGIN = "DocCheckLogin";

	/**
	 * The key is spelled "loginConfiramtionPopUp" and must match the behavioral file exactly.
	 */
	public static final String LOGIN_CONFIRMATION_POP_UP = "loginConfiramtionPopUp";
	public static final String LOGIN_FAILED_POP_UP = "loginFailedPopUp";
	public static final String ID = "id";
	public static final String ENABLE = "enable";
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String BUTTONS = "buttons";

	private String Id;
	private  boolean Enable;
	private  MessageDialog ConfirmationDialog;
	private  MessageDialog FailedDialog;

	public DocCheckBehavior() throws ResourceNotFoundOrCorruptException {
		new JSONReader();
		JSONObject obj;
		JSONObject confirmationObj;
		JSONObject FailedObj;
		try {
			obj = Constants.BehavioralFileObject.getJSONObject(DOCCHECK_LOGIN);
			Id = obj.getString(ID);
			Enable = obj.getBoolean(ENABLE);
			confirmationObj = obj.getJSONObject(LOGIN_CONFIRMATION_POP_UP);
			FailedObj = obj.getJSONObject(LOGIN_FAILED_POP_UP);
			// Indexing buttons[1] requires at least two labels. A shorter array throws
			// ArrayIndexOutOfBoundsException, which the JSONException catch below does not turn
			// into the resource exception.
			String[] buttons = getStrings(confirmationObj
					.getJSONArray(BUTTONS));
			ConfirmationDialog = new MessageDialog(confirmationObj
					.getString(TITLE), confirmationObj.getString(MESSAGE),
					buttons[0], buttons[1],null);
			// The same local array is reused for the labels of the failure popup.
			buttons = getStrings(FailedObj.getJSONArray(BUTTONS));
			FailedDialog = new MessageDialog(FailedObj.getString(TITLE),
					FailedObj.getString(MESSAGE), buttons[0], buttons[1],null);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}

	}

	public String getId() {
		return Id;
	}

	public boolean isEnable() {
		return Enable;
	}

	public MessageDialog getFailedDialog() {
		return FailedDialog;
	}

	public MessageDialog getConfirmationDialog() {
		return ConfirmationDialog;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setEnable(boolean enable) {
		Enable = enable;
	}

	public void setFailedDialog(MessageDialog failedDialog) {
		FailedDialog = failedDialog;
	}

	public void setConfirmationDialog(MessageDialog confirmationDialog) {
		ConfirmationDialog = confirmationDialog;
	}

}
