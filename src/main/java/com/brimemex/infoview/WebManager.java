/*
 * Answers whether the device is online by asking the ConnectivityManager of the held context for
 * its active network on every call.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check before the calendar / news data are fetched from the server.
 */
public class WebManager {
	private Context context;

	public WebManager(Context context) {
		this.context = context;
	}

	/**
	 * True when there is an active network that is connected.
	 */
	public boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, and the null check then returns false instead
		// of throwing.
		return nwInfo != null && nwInfo.isConnected();
	}
}
