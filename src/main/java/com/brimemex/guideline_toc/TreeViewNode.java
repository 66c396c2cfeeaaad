package com.brimemex.guideline_toc;

import java.util.ArrayList;

/**
 * A Node of the guideline TOC tree with its ordered children. Children are appended in the order
 * they are added; positions for getChildAt are 0-based.
 */
public class TreeViewNode extends Node
{
	private ArrayList<TreeViewNode> Children = new ArrayList<TreeViewNode>();
	// Marks a leaf chapter that TreeView also collects in its last-clicked children list.
	public boolean isLeafChild;

	public TreeViewNode(String numTree, String nameTree, String htmlPage)
	{
		super(numTree, nameTree, htmlPage);
	}

	public TreeViewNode(Node node)
	{
		super(node.getNumTreeItem(), node.getNameTreeItem(), node.getHtmlfileNameItem());
	}

	public void addChild(TreeViewNode node)
	{
		Children.add(node);
	}

	public TreeViewNode getChildAt(int index)
	{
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
