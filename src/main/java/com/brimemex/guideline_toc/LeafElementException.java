/*
 * An unchecked exception for a request aimed at a leaf or an empty root.
 */
package com.brimemex.guideline_toc;

public class LeafElementException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	private String Message;
	
	public LeafElementException()
	{
		// The message is kept only in this field, so toString shows it and getMessage does not.
		Message="Selected Node is Leaf Node";
	}
	
	public LeafElementException(String message)
	{
		Message=message;
	}
	
	public String toString()
	{
		return "LeafElementException : '"+Message+"'";
	}
	
	

}
