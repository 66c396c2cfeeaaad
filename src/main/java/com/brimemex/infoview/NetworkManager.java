/*
 * Reports whether the device has an active network: isConnected asks the system
 * ConnectivityManager afresh on each call, keeps the manager and network info in fields, and
 * answers false when there is no active network.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
	Context context;
	private ConnectivityManager connectivityManager;
	private NetworkInfo nwInfo;

	public NetworkManager(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		boolean connect;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		nwInfo = connectivityManager.getActiveNetworkInfo();
		if (nwInfo == null)
			connect = false;
		else
			connect = true;
		return connect;
	}
}
