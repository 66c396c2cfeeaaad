/*
 * A checked exception whose toString puts its class name before a stored message, which defaults
 * to "Repeated entry found".
 */
package com.brimemex.history;

public class RepeatedEntryException extends Exception {

	private String Message;

	public RepeatedEntryException()
	{
		Message = "Repeated entry found";
	}

	public RepeatedEntryException(String Message)
	{
		this.Message = Message;
	}

	public String toString()
	{
		return("RepeatedEntryException: " + Message);
	}
}
