/*
 * Both public queries go through getActiveNetworkInfo, which asks ConnectivityManager afresh on
 * each call, so results reflect the moment of the call.
 */
package com.brimemex.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network, as ConnectivityManager reports it.
 */
public class NetworkManager {

	private final Context context;

	public NetworkManager(Context context) {
		this.context = context;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the device has no active network; both callers check for it.
		return connectivityManager.getActiveNetworkInfo();
	}

	public boolean isConnectedToInternet() {
		NetworkInfo nwInfo = getActiveNetworkInfo();
		// A null NetworkInfo counts as offline.
		return nwInfo != null && nwInfo.isConnected();
	}

	/** ConnectivityManager.TYPE_* of the active network, -1 when there is none. */
	public int getConnectedNetworkType() {
		NetworkInfo nwInfo = getActiveNetworkInfo();
		return nwInfo == null ? -1 : nwInfo.getType();
	}
}
