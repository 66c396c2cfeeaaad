/*
 * Holds a dialog's title, message and yes/no button texts, taken from the history keys and the
 * shared yes/no titles in the appCommonStrings object of the behavioral file. The constructor
 * parses the file through a JSONReader built with the context. The values are read-only
 * afterwards, since only getters exist.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDialogBehavior {

	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	public static final String  TITLE="historyTitle";
	public static final String MESSAGE="historyEmptyPopUpText";
	public static final String POSITIVE_BUTTON_TEXT="YesButtonTitle";
	public static final String NEGATIVE_BUTTIN_TEXT="NoButtonTitle";
	
	private String Title;
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;
	
	public HistoryDialogBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		JSONReader rd = new JSONReader(context);
		try {
			// All four keys are required. A missing file, bad JSON or an absent key ends in
			// ResourceNotFoundOrCorruptException, which carries the cause's toString text.
			JSONObject obj=rd.readJsonFileToObject(Constants.getBehavioralFilePath(context)).getJSONObject(APP_COMMON_STRINGS);
			Title=obj.getString(TITLE);
			Message=obj.getString(MESSAGE);
			PositiveButtonText=obj.getString(POSITIVE_BUTTON_TEXT);
			NegativeButtonText=obj.getString(NEGATIVE_BUTTIN_TEXT);
		} catch (IOException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}

	public String getTitle() {
		return Title;
	}

	public String getMessage() {
		return Message;
	}

	public String getPositiveButtonText() {
		return PositiveButtonText;
	}

	public String getNegativeButtonText() {
		return NegativeButtonText;
	}

	
	
	
}
