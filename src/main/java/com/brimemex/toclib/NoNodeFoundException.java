/*
 * Checked exception that the tree lookups throw when a numbered path or a parent cannot be
 * resolved; toString quotes the stored message.
 */
package com.brimemex.toclib;

public class NoNodeFoundException extends Exception {

	private static final	long	serialVersionUID	= 1L;
	private String			Message;

	/** Default Constructor */
	public NoNodeFoundException() {
		Message = "Node Does Not Exist";
	}

	public NoNodeFoundException(String message) {
		Message = message;
	}

	public String toString() {
		return "NoNodeFoundException : '" + Message + "'";
	}
}
