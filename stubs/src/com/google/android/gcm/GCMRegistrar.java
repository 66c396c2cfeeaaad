// Stand-in for the GCM client helper library gcm.jar (not served by any registry).
// register() makes a registration id locally ("local-" + UUID), stores it in SharedPreferences
// and hands it to the app's GCMIntentService in a REGISTRATION intent, as GCM would.
// checkDevice/checkManifest accept everything.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "gcm_stand_in";
	private static final String KEY_REGISTRATION_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";
	private static final String SERVICE_CLASS = "com.brimemex.gcm_push_notification_module.GCMIntentService";

	private GCMRegistrar() {
	}

	/**
	 * gcm.jar throws UnsupportedOperationException here on a device without GCM; this stub lets
	 * every device pass.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** The stored registration id, "" when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String registrationId = "local-" + UUID.randomUUID();
		// Stored at once, whereas gcm.jar stores the id only when the REGISTRATION answer arrives.
		prefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, SERVICE_CLASS);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
		context.startService(intent);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
