/*
 * Checked exception carrying only a message, thrown by RestWebServicesManager.
 */
package com.brimemex.utils.network;

/**
 * A web service answered without data.
 */
public class NoDataReceivedException extends Exception {

	public NoDataReceivedException(String message) {
		super(message);
	}
}
