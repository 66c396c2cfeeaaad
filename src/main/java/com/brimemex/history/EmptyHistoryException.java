/*
 * Checked exception thrown by HistoryManager when its pointer sits on the head marker or there is
 * no history to save; toString prefixes the stored message.
 */
package com.brimemex.history;

public class EmptyHistoryException extends Exception {
	private static final long serialVersionUID = 1L;
	private String Message;

	public EmptyHistoryException() {
		Message = "History is empty";
	}

	public EmptyHistoryException(String Message) {
		this.Message = Message;
	}

	@Override
	public String toString() {
		return "Exception: " + Message;
	}
}
