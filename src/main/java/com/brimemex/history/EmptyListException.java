/*
 * Checked exception that HistoryList.removeLast throws when the list holds no pieces. Its text is
 * kept in its own field and shown only by toString.
 */
package com.brimemex.history;

/**
 * 
 * The exception class for EmptyListException
 * 
 */
public class EmptyListException extends Exception {

	private String Message;

	public EmptyListException() {
		Message = "List is empty";
	}

	public EmptyListException(String Message) {
		this.Message = Message;
	}

	@Override
	public String toString() {
		return "EmptyListException: " + Message;
	}
}
