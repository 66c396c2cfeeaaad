/*
 * Plain data holder for one old note: guideline number, HTML page number and note text, all
 * strings that stay null until their setters run.
 */
package com.brimemex.olddatabasemodule;

/**
 * Note row of the pre-migration database.
 */
public class Notes {
	private String guidelineNo;
	private String htmlPageNo;
	private String noteText;

	public Notes() {
	}

	public void setGuidelineNo(String guidelineNo) {
		this.guidelineNo = guidelineNo;
	}

	public String getHtmlPageNo() {
		return htmlPageNo;
	}

	public void setHtmlPageNo(String htmlPageNo) {
		this.htmlPageNo = htmlPageNo;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNotesText(String noteText) {
		this.noteText = noteText;
	}
}
