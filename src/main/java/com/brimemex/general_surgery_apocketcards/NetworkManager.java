/*
 * Reports network availability by asking ConnectivityManager for the active network, treating its
 * presence alone as connected.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
	Context context;

	public NetworkManager(Context cont) {

		context = cont;
	}

	private ConnectivityManager connectivityManager;

	private NetworkInfo nwInfo;

	public boolean isConnected() {

		boolean isConnected;

		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		nwInfo = connectivityManager.getActiveNetworkInfo();

		// Only null counts as offline; the active network's own connected state is not checked.
		if (nwInfo == null)
			isConnected = false;
		else
			isConnected = true;

		return isConnected;

	}

}
