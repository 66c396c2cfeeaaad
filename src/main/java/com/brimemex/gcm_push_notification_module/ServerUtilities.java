/*
 * Reports this device's registration id to the push server and records the outcome through
 * GCMRegistrar. register and unregister each build an ordered parameter map and pass it to post.
 * post encodes the map, sends it, and turns any non-200 answer into an IOException. The callers
 * catch that exception, log it, broadcast their error message, and leave the registered flag
 * unchanged.
 */
package com.brimemex.gcm_push_notification_module;

import android.content.Context;

import com.brimemex.utils.io.LogCatManager;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers and unregisters the device's GCM registration id with the app's push server
 * (PushNotification.registrationWebservice): a form POST with action, regId, name and email.
 * Call off the UI thread.
 */
public final class ServerUtilities {

	/**
	 * Sends the registration id; on success the device is marked registered on the server, on
	 * failure errorMessage is broadcast.
	 */
	public static boolean register(Context context, String name, String email,
			String regId, String errorMessage) {
		// A LinkedHashMap keeps the insertion order, so the body always reads action, regId, name,
		// email.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "register");
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		try {
			post(GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE, params);
			// The device is marked registered only after the server has answered 200.
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		} catch (IOException e) {
			LogCatManager.printLog(e);
			CommonUtilities.displayMessage(context, errorMessage, "0");
			// Unlike unregister, register reports its outcome to the caller.
			return false;
		}
	}

	/** Removes the registration id from the server. */
	public static void unregister(Context context, String regId, String errorMessage) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "unregister");
		params.put("regId", regId);
		try {
			post(GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE, params);
			// Cleared only on success; after a failure the device still counts as registered.
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (IOException e) {
			LogCatManager.printLog(e);
			CommonUtilities.displayMessage(context, errorMessage, "0");
		}
	}

	/** POSTs params form-encoded; any answer but 200 is an IOException. */
	private static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(param.getKey()).append('=').append(
					URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		// Fixed-length streaming needs the byte count in advance, so the body is encoded to UTF-8
		// bytes first; the byte count can exceed the character count.
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Connection and read failures also come out as IOExceptions and take the callers'
			// error path.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// The connection is released whether the post succeeds or fails.
			conn.disconnect();
		}
	}
}
