package com.brimemex.gcm_push_notification_module;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The sender id must match the project id the device registers with.
		super(GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID);
	}

	 /** 
     * Method called when the device has been unregistered from the GCM server.
     * Unregisters the device from the app server as well.
     */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		ServerUtilities.unregister(context,registrationId, registrationId);
	}

	/**
	 * Method called on receiving a new message from GCM server.
	 * <p>
	 * The received message will be available to the broadcast receiver through
	 * an Intent.
	 * 
	 * @param context
	 *            application's context.
	 * @param intent
	 *            intent received from GCM server, with the "type" and
	 *            "notification" extras.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {

		Log.i(TAG, "Received message");

		// getExtras() returns null when the intent has no extras; getString returns null for a
		// missing key.
		String type = intent.getExtras().getString("type");
		String message = intent.getExtras().getString("notification");
		CommonUtilities.displayMessage(context, message, type);

	}

	/**
	 * Method called on receiving a deleted message message from GCM server.
	 * 
	 * @param context
	 *            application's context.
	 * @param total
	 *            total amount of deleted messages received from GCM server.
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		// Only the event is logged; the deleted messages are not fetched again.
		Log.i(TAG, "Received deleted messages notification");
	}

	/**
	 * Method called on GCM error.
	 * <p>
	 * The error message will be available to the broadcast receiver through an
	 * Intent.
	 * 
	 * @param context
	 *            application's context.
	 * @param errorId
	 *            error message received from GCM server.
	 */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, errorId);
		// Errors go through the same broadcast as messages with type "0", so receivers tell them
		// apart by type.
		CommonUtilities.displayMessage(context, errorId, "0");
	}

	/**
	 * Method used to decide what to do if an error occurred when the device
	 * tried to register or unregister from GCM.
	 * 
	 * @param context
	 *            application's context.
	 * @param errorId
	 *            error id returned by the GCM service.
	 * @return whether to retry the registration or unregistration later.
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, errorId, "0");
		// The message is shown first; the superclass result decides whether a retry happens.
		return super.onRecoverableError(context, errorId);

	}

	/**
	 * Method called on device registered
	 * 
	 * @param context
	 *            application's context.
	 * @param registrationId
	 *            new registration id.
	 */

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The user email constant is passed for both arguments and is null unless assigned
		// beforehand.
		ServerUtilities.register(context, GCM_APP_Constants.NOTIFICATION_USER_EMAIL, GCM_APP_Constants.NOTIFICATION_USER_EMAIL,registrationId, GCM_APP_Constants.NOTIFICATION_REGISTER_ERROR_MESSAGE);

	}
}
