// Stand-in for ksoap2-android (not served by any registry): an HTTP answer that is neither 200
// nor a 500 carrying a SOAP Fault.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

	/**
	 * It carries no status code; ksoap2's version offers getStatusCode.
	 */
	public HttpResponseException(String message) {
		super(message);
	}
}
