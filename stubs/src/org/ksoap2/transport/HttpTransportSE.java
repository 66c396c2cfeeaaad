// Stand-in for ksoap2-android (not served by any registry): SOAP 1.1 over HTTP with
// java.net.HttpURLConnection. POSTs the envelope (Content-Type text/xml; charset=utf-8, header
// SOAPAction as given) and parses the answer into envelope.bodyIn. A SOAP Fault is thrown as
// SoapFault; any other status than 200 as HttpResponseException.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// No timeout is set; ksoap2's HttpTransportSE takes one in a constructor and sets it on
		// the connection.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			try {
				envelope.write(out);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			if (status != HttpURLConnection.HTTP_OK && (status != HttpURLConnection.HTTP_INTERNAL_ERROR || in == null)) {
				throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
			}
			try {
				// a 500 answer is read only for its SOAP Fault, which parse throws
				envelope.parse(in);
			} catch (XmlPullParserException e) {
				if (status == HttpURLConnection.HTTP_OK) {
					throw e;
				}
			} finally {
				in.close();
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
			}
		} finally {
			connection.disconnect();
		}
	}
}
