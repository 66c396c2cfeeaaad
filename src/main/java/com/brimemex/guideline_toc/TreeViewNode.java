/*
 * A TOC tree node that adds an ordered, mutable child list to Node. It also flags, from the page
 * name alone, whether the node has its own page. Tree building calls addChild in reading order.
 * Callers then read children by position, or as heading and page arrays whose indexes line up with
 * getChildAt.
 */
package com.brimemex.guideline_toc;

import java.util.ArrayList;

/**
 * A Node of the guideline TOC tree with its ordered children. Children are appended in the order
 * they are added; positions for getChildAt are 0-based.
 */
public class TreeViewNode extends Node
{
	private ArrayList<TreeViewNode> Children = new ArrayList<TreeViewNode>();
	// Marks a chapter with its own page, which TreeView also collects in its last-clicked
	// children list (the pages the search and the notes/bookmarks lists look up by name). TreeView
	// reads it when the node is added, before any children are, so it is set from the page name.
	public boolean isLeafChild;

	public TreeViewNode(String numTree, String nameTree, String htmlPage)
	{
		super(numTree, nameTree, htmlPage);
		// Both null and "" count as no page; a name such as "ch3.html" gives true.
		isLeafChild = htmlPage != null && htmlPage.length() > 0;
	}

	public TreeViewNode(Node node)
	{
		// Copies only the three Node fields; if node is itself a TreeViewNode, its children are
		// not carried over.
		this(node.getNumTreeItem(), node.getNameTreeItem(), node.getHtmlfileNameItem());
	}

	public void addChild(TreeViewNode node)
	{
		Children.add(node);
	}

	public TreeViewNode getChildAt(int index)
	{
		// An index outside 0 to getChildCount() - 1 throws IndexOutOfBoundsException.
		return Children.get(index);
	}

	public int getChildCount()
	{
		return Children.size();
	}

	/**
	 * The list itself, not a copy; empty for a leaf.
	 */
	public ArrayList<TreeViewNode> getChildren()
	{
		return Children;
	}

	public boolean isLeaf()
	{
		// Depends on children only, not on isLeafChild: a chapter with its own page and with
		// subsections has isLeafChild true and isLeaf false.
		return Children.isEmpty();
	}

	/**
	 * Headings of the children, in order.
	 */
	public String[] getChildrenStringList()
	{
		String[] names = new String[Children.size()];
		for (int i = 0; i < names.length; i++)
		{
			// Entry i here matches entry i of getChildrenHTMLList and getChildAt(i), so callers
			// can pair them by index.
			names[i] = Children.get(i).getNameTreeItem();
		}
		return names;
	}

	/**
	 * Html page names of the children, in order.
	 */
	public String[] getChildrenHTMLList()
	{
		String[] pages = new String[Children.size()];
		for (int i = 0; i < pages.length; i++)
		{
			pages[i] = Children.get(i).getHtmlfileNameItem();
		}
		return pages;
	}
}
