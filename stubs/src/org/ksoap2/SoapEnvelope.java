// Stand-in for ksoap2-android (not served by any registry): the envelope base.
// bodyOut is the request body object, bodyIn the parsed response body; write/parse are the
// envelope's XML form, used by HttpTransportSE.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	/** Only SOAP 1.1 (VER11) is written and read. */
	public SoapEnvelope(int version) {
	}

	/** Writes the request envelope holding bodyOut. */
	public abstract void write(OutputStream out) throws IOException;

	/** Reads a response envelope into bodyIn; throws the SoapFault if the body holds one. */
	public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
