/*
 * Checked exception thrown by HistoryManager.previous when the pointer already stands on the first
 * entry. Its text is kept in its own field and shown by toString.
 */
package com.brimemex.history;

public class FirstElementReachedException extends Exception {

	private String Message;

	public FirstElementReachedException() {
		Message = "First element has reached.";
	}

	public FirstElementReachedException(String Message) {
		this.Message = Message;
	}

	@Override
	public String toString() {
		return "FirstElementReachedException: " + Message;
	}
}
