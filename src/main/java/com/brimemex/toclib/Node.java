/*
 * Holds an entry's number label, title, page and id, on top of the level values that NumberedNode
 * parses from the same number string.
 */
package com.brimemex.toclib;

public class Node extends NumberedNode {

	/** Node Number eg:4.2.1 */
	private String	NumTree;

	/** Node title */
	private String	NameTree;

	/** index.html */
	private String	HtmlPage;

	/** Id of node */
	private int		Id;

	/**
	 * Parameterised Constructor
	 */
	public Node(String NumTree, String NameTree, String HtmlPage, int Id) {
		super(NumTree);
		this.NumTree = NumTree;
		this.NameTree = NameTree;
		this.HtmlPage = HtmlPage;
		this.Id = Id;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getNameTree() {
		return NameTree;
	}

	public void setNameTree(String nameTree) {
		NameTree = nameTree;
	}

	public String getHtmlPage() {
		return HtmlPage;
	}

	public void setHtmlPage(String htmlPage) {
		HtmlPage = htmlPage;
	}

	public String getNumTree() {
		return NumTree;
	}

	/**
	 * Replaces only this stored string; the level values parsed in the constructor, which getIndex
	 * and the tree lookups read, stay unchanged.
	 */
	public void setNumTree(String numTree) {
		NumTree = numTree;
	}
}
