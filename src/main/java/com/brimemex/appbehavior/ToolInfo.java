/*
 * Mutable holder for the attributes of one tool entry, filled one field at a time through setters.
 * The class has only the default constructor, and no setter checks or changes its input. Until a
 * field is assigned, an int reads 0, a boolean reads false and a String reads null.
 */
package com.brimemex.appbehavior;

public class ToolInfo {
	private int id;
	private int ToolFromGL;
	private String NameTree;
	private String NumTree;
	private String HtmlPage;
	private String Icon;
	private boolean HasPdf;
	private int ToolIconOrder;
    private boolean InitialDownloadStates;
    private boolean CalciBlocked;
    private int InteractiveTypes;
    
	/**
	 * Both tree strings are stored exactly as given. Nothing here links NumTree to NameTree or
	 * checks that they describe the same path.
	 */
	public String getNumTree() {
		return NumTree;
	}

	public void setNumTree(String numTree) {
		NumTree = numTree;
	}

	public String getNameTree() {
		return NameTree;
	}

	public void setNameTree(String nameTree) {
		NameTree = nameTree;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHtmlPage() {
		return HtmlPage;
	}

	public void setHtmlPage(String htmlPage) {
		HtmlPage = htmlPage;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public int getToolFromGL() {
		return ToolFromGL;
	}

	public void setToolFromGL(int toolFromGL) {
		ToolFromGL = toolFromGL;
	}

	public boolean isHasPdf() {
		return HasPdf;
	}

	public void setHasPdf(boolean hasPdf) {
		HasPdf = hasPdf;
	}

	public int getToolIconOrder() {
		return ToolIconOrder;
	}

	public void setToolIconOrder(int toolIconOrder) {
		ToolIconOrder = toolIconOrder;
	}

	public boolean isInitialDownloadStates() {
	    return InitialDownloadStates;
    }

	public void setInitialDownloadStates(boolean initialDownloadStates) {
	    InitialDownloadStates = initialDownloadStates;
    }

	public boolean isCalciBlocked() {
	    return CalciBlocked;
    }

	public void setCalciBlocked(boolean calciBlocked) {
	    CalciBlocked = calciBlocked;
    }

	public int getInteractiveTypes() {
	    return InteractiveTypes;
    }

	public void setInteractiveTypes(int interactiveTypes) {
	    InteractiveTypes = interactiveTypes;
    }
	
	
}
