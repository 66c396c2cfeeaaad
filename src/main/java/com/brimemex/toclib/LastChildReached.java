package com.brimemex.toclib;

/**
 * <h1>Last Child Reached</h1>
 * @category Exception Class for LastChild Reaching 
 * */

public class LastChildReached extends Exception {

	/**
	 * Kept apart from Exception's own message, so getMessage() stays null; toString shows the
	 * text.
	 */
	private String	Message;
	
	// Default Constructor 
	public LastChildReached() {
		Message = "Last child has reached.";
	}

	/**
	Second Constructor */
	public LastChildReached(String _message) {
		Message = _message;
	}

	@Override
	public String toString() {
		return "Exception: " + Message;
	}
}
