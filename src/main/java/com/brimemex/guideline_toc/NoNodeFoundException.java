/*
 * The checked counterpart, used when a numbered position is past the existing children, with the
 * message shown through toString only.
 */
package com.brimemex.guideline_toc;

public class NoNodeFoundException extends Exception
{

	
	private static final long serialVersionUID = 1L;
	private String Message;
	
	public NoNodeFoundException()
	{
		Message="Node Does Not Exist";
	}
	
	public NoNodeFoundException(String message)
	{
		Message=message;
	}
	
	public String toString()
	{
		return "NoNodeFoundException : '"+Message+"'";
	}
	
}
