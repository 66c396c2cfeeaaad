/*
 * Unchecked exception thrown when children are requested from a node that has none or is flagged
 * as a leaf; toString quotes the message.
 */
package com.brimemex.toclib;

public class LeafElementException extends RuntimeException {

	private static final	long serialVersionUID = 1L;
	private String			Message;

	// default constructor
	public LeafElementException() {
		Message = "Selected Node is Leaf Node";
	}
	/**
	@param message
	*/
	public LeafElementException(String message) {
		Message = message;
	}
	public String toString() {
		return "LeafElementException : '" + Message + "'";
	}
}
