/*
 * Opens a GET connection with HttpURLConnection defaults and returns its body stream; the Context
 * is accepted but not kept.
 */
package com.brimemex.utils.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET requests.
 */
public class RestWebServicesManager {

	public RestWebServicesManager(Context context) {
	}

	/**
	 * The body of a GET of url; the caller reads and closes it. An answer other than 200, or an
	 * empty one, is a NoDataReceivedException.
	 */
	public InputStream getRemoteFileStream(String url) throws IOException, NoDataReceivedException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// getResponseCode sends the request and waits for the headers; a connection failure throws
		// IOException here.
		int status = connection.getResponseCode();
		// getContentLength is -1 when the length is unknown, so a chunked answer passes; only an
		// explicit zero length is refused.
		if (status != HttpURLConnection.HTTP_OK || connection.getContentLength() == 0) {
			connection.disconnect();
			throw new NoDataReceivedException("No data from " + url + " (HTTP " + status + ")");
		}
		return connection.getInputStream();
	}
}
