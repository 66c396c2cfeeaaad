/*
 * Header settings for the glossary view: all parsing happens in HeaderBehavior under the Glossary
 * key of the cached behavioral object. The expand/collapse image name stays null until
 * setExpandCollapseImg is called.
 */
package com.brimemex.appbehavior;

public class GlossarBehavior extends HeaderBehavior{

	
	public static final String GLOSSSAR="Glossary";
	public static final String EXPAND_COLLAPSE_IMG="expandCollapseImg";
	public static final String TITLE="title";
	private String ExpandCollapseImg;
	
	public GlossarBehavior() throws ResourceNotFoundOrCorruptException  {
		super(Constants.BehavioralFileObject,GLOSSSAR);
	}
	public String getExpandCollapseImg() {
		return ExpandCollapseImg;
	}
	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}
	
}
