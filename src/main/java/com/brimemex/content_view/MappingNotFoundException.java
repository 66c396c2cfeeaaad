/*
 * Checked exception whose message, by default "Mapping Not found.", is reported only through
 * toString() with an "Exception: " prefix.
 */
package com.brimemex.content_view;

public class MappingNotFoundException extends Exception {
	private String Message;

	public MappingNotFoundException() {
		Message = "Mapping Not found.";
	}

	public MappingNotFoundException(String Message) {
		this.Message = Message;
	}

	@Override
	public String toString() {
		return "Exception: " + Message;
	}
}
