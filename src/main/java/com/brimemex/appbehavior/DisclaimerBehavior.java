/*
 * Reads the optional "Disclaimer" section of the cached behavioral file: an enable flag, a repeat
 * flag and a dialog built by the inherited init from MessageDialogBehavior. A missing section
 * quietly disables the disclaimer, while a section that is present but incomplete is logged and
 * fails construction.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerBehavior extends MessageDialogBehavior {

	public static final String DISCLAIMER = "Disclaimer";
	public static final String REPEAT = "repeat";
	private boolean enable;
	private boolean repeat;
	private MessageDialog dialog;

	public DisclaimerBehavior() throws ResourceNotFoundOrCorruptException {
		JSONObject obj;	
		try {
			obj = Constants.BehavioralFileObject.getJSONObject(DISCLAIMER);
		} catch (JSONException e) {
			// The behavioral file may omit this section, so the disclaimer
			// is simply disabled without logging or throwing
			enable = false;
			return;
		}
		// Once the section exists, "enable", "repeat" and "dialog" are all required.
		try {
			enable = obj.getBoolean("enable");
			repeat = obj.getBoolean(REPEAT);
			dialog = init(obj.getJSONObject("dialog"));
		} catch (JSONException e) {
			// Setting enable before throwing matters only inside this constructor, because the
			// caller receives the exception and no instance.
			LogCatManager.printLog(e);
			enable = false;
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}

	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public MessageDialog getDialog() {
		return dialog;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setDialog(MessageDialog dialog) {
		this.dialog = dialog;
	}

}
