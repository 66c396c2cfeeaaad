/*
 * Extracts a result from an answered envelope and may raise the service's SoapFault.
 */
package com.brimemex.utils.network;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Turns the answered envelope of SoapWebserviceManager.executeWebservice into its result.
 */
public interface OnSoapResponse {

	Object OnResponseComplete(SoapSerializationEnvelope envelope) throws SoapFault;
}
