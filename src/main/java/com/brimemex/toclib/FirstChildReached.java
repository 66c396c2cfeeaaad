package com.brimemex.toclib;

/**
 * <h1>First Child Reached</h1>
 * @category First Child Reached Exception 
 * */

public class FirstChildReached extends Exception {

	/**
	 * Not passed to the superclass, so getMessage() returns null and only toString shows this
	 * text.
	 */
	private String	Message;

	/** Default Constructor */
	
	public FirstChildReached() {
		Message = "First child has reached.";
	}

	/**
	 * Constructor
	 * @param _message
	 */
	public FirstChildReached(String _message) {
		Message = _message;
	}

	@Override
	public String toString() {
		return "Exception: " + Message;
	}
}
