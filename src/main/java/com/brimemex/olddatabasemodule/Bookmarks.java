/*
 * Plain data holder for one old bookmark: a guideline number and an HTML page number, both strings
 * that stay null until set.
 */
package com.brimemex.olddatabasemodule;

/**
 * Bookmark row of the pre-migration database.
 */
public class Bookmarks {
	private String guidelineNo;
	private String htmlPageNo;

	public Bookmarks() {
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
}
