/*
 * Checked exception that HistoryList.add and insertAfter throw once the list already holds more
 * than 30 pieces. Its text is kept in its own field and shown by toString.
 */
package com.brimemex.history;

/**
 * 
 * The exception class for FullListException
 * 
 */
public class FullListException extends Exception {

	private String Message;

	public FullListException() {
		Message = "List is full";
	}

	public FullListException(String Message) {
		this.Message = Message;
	}

	@Override
	public String toString() {
		return "ListFullException: " + Message;
	}
}
