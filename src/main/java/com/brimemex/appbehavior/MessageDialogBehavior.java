/*
 * Builds a MessageDialog from a JSON object by walking every key and routing it, by a
 * case-insensitive substring match, to the message, title, button labels or background colour. Any
 * JSONException is logged and rethrown as ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDialogBehavior extends Behavior{	

	
	public static final String MESSAGE = "message";
	public static final String TITLE = "title";
	public static final String BUTTONS = "buttons";
	public static final String DIALOG = "dialog";
	public static final String BG_COLOR = "bgColor";
	/**
	 * Static and replaced on each init call, so every caller shares whichever dialog was built
	 * last.
	 */
	static MessageDialog dialog ;
	public static MessageDialog init(JSONObject jsonObj) throws ResourceNotFoundOrCorruptException
	{
			try{
				dialog = new MessageDialog();
				Iterator<String> ite = jsonObj.keys();
				while(ite.hasNext())
				{
					String key = ite.next();
					// Keys match by substring, so "alertMessage" sets the message. The checks run
					// in order, so a key containing both "message" and "title" goes to the message
					// only.
					if(key.toLowerCase().contains(MESSAGE))
					{
						dialog.setMessage(jsonObj.getString(key));
					}
					else if(key.toLowerCase().contains(TITLE))
					{
						dialog.setTitle(jsonObj.getString(key));
					}
					else if(key.toLowerCase().contains(BUTTONS))
					{
						String[] btns = getStrings(jsonObj.getJSONArray(key));
						// The button count is taken from the parsed array, so it always equals the
						// number of labels passed next.
						dialog.setNoOfButtons(btns.length);
						dialog.setButtonText(btns);
					}else if(key.toLowerCase().contains(BG_COLOR.toLowerCase()))
					{
						dialog.setBgColor(getColors(jsonObj.getJSONArray(BG_COLOR)));
					}
				}
			}catch(JSONException e)
			{
				LogCatManager.printLog(e);
				throw new ResourceNotFoundOrCorruptException();
			}
			return dialog;
	}
}
