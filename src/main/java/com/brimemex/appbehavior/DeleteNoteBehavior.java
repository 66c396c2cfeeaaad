/*
 * Loads the title, message and yes/no button labels for the confirmation shown before a note is
 * deleted, taken from the "appCommonStrings" section of the behavioral file. The file is read and
 * parsed from disk on every construction through JSONReader rather than taken from a cached
 * object. After that, getters and setters only hold the strings.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNoteBehavior {

	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	/**
	 * Only the title and message keys differ from DeleteLangDataDialogBehavior; the button keys
	 * point to the same entries.
	 */
	public static final String TITLE = "deleteNoteTitle";
	public static final String MESSAGE = "deleteNoteMsg";
	public static final String POSITIVE_BUTTON_TEXT = "YesButtonTitle";
	public static final String NEGATIVE_BUTTIN_TEXT = "NoButtonTitle";
	private String Title;
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;

	public DeleteNoteBehavior(Context context)
			throws ResourceNotFoundOrCorruptException {
		JSONReader reader = new JSONReader(context);
		try {
			// The first absent key stops loading at that point, and because the constructor then
			// throws, no partly filled instance is returned.
			JSONObject obj = reader.readJsonFileToObject(
					Constants.getBehavioralFilePath(context)).getJSONObject(
					APP_COMMON_STRINGS);
			Title = obj.getString(TITLE);
			Message = obj.getString(MESSAGE);
			PositiveButtonText = obj.getString(POSITIVE_BUTTON_TEXT);
			NegativeButtonText = obj.getString(NEGATIVE_BUTTIN_TEXT);
		} catch (IOException | JSONException e) {
			// I/O and JSON failures are both logged and turned into the checked resource
			// exception, whose message is the original exception's text.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}

	}

	public String getTitle() {
		return Title;
	}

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
}
