/*
 * Signals that a walk ran past the first or last leaf; the message shows only through toString(),
 * prefixed with "Exception: ".
 */
package com.brimemex.content_view;

public class EndOfGuidelineContentException extends Exception{
	private static final long serialVersionUID = 1L;
	private String Message;
	public EndOfGuidelineContentException(){
		Message="End of Guideline has been reached.";
	}
	public EndOfGuidelineContentException(String Message){
		this.Message=Message;
	}
	@Override
	public String toString() {
		return "Exception: "+Message;
	}
}
