package com.brimemex.gcm_push_notification_module;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * Helper class holding the GCM module constants and message broadcasting.
 * 
 */
public final class CommonUtilities {

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCM_MODULE";
	
	/**
	 * Copied from GCM_APP_Constants when this class initializes; since those fields are not final,
	 * later changes to them are not seen here.
	 */
	static final String SERVER_URL = GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE;
	
	// Google project id
	static final String SENDER_ID = GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID;
	
	/**
	 * Receivers must register for this exact action string to get messages.
	 */
	static final String DISPLAY_MESSAGE_ACTION = GCM_APP_Constants.DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER;

	static final String EXTRA_MESSAGE = "message";
	static final String EXTRA_MESSAGE_TYPE = "type";
	
	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 * @param type
	 *            type of the message.
	 */
	static void displayMessage(Context context, String message, String type) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_MESSAGE_TYPE,type);
		// Goes to every receiver registered for the action; null message or type values are put as
		// null extras.
		context.sendBroadcast(intent);
	}
}
