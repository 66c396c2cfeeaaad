/*
 * Builds a SoapObject in the held namespace, wraps it in a SOAP 1.1 envelope, posts it with
 * HttpTransportSE and hands the answered envelope to the caller's OnSoapResponse for parsing.
 */
package com.brimemex.utils.network;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP 1.1 calls of the web services in one namespace.
 */
public class SoapWebserviceManager {

	private final String namespace;

	public SoapWebserviceManager(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * Calls methodName at url with each pair as a parameter and returns what the listener makes of
	 * the answered envelope.
	 */
	public Object executeWebservice(String url, String methodName, String soapAction,
			ArrayList<NameValuePair> params, OnSoapResponse listener) throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(namespace, methodName);
		// Parameters are added in list order, which becomes the element order of the request;
		// values go in as strings.
		for (NameValuePair pair : params) {
			request.addProperty(pair.getName(), pair.getValue());
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// call blocks until the answer is parsed into the envelope, so this must run off the UI
		// thread.
		new HttpTransportSE(url).call(soapAction, envelope);
		return listener.OnResponseComplete(envelope);
	}
}
