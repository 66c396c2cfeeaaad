/*
 * A checked exception whose toString puts its class name before a stored message, which is "Last
 * element has reached" when none is given.
 */
package com.brimemex.history;

public class LastElementReachedException extends Exception {

	private String Message;

	public LastElementReachedException()
	{
		Message = "Last element has reached";
	}

	public LastElementReachedException(String Message)
	{
		this.Message = Message;
	}

	public String toString()
	{
		return("LastElementReachedException: " + Message);
	}
}
