package com.brimemex.guideline_toc;

/**
 * A tree entry: its numbered position plus a heading and an html file name.
 */
public class Node extends NumberedNode
{
	private String nameTreeItem; 
	private String htmlfileNameItem;
	
	/**
	 * @param numTreeItem numbered node
	 * @param nameTreeItem name for a tree item
	 * @param htmlfileNameItem associated html file name with the Node 
	 */
	
	public Node(String numTreeItem, String nameTreeItem, String htmlfileNameItem)
	{
		super(numTreeItem);
		this.nameTreeItem = nameTreeItem;
		this.htmlfileNameItem = htmlfileNameItem;

	}
	
	public String getNumTreeItem()
	{
		return toString();
	}
	
	/**
	 * key must be four dot-separated integers, as setNode parses; the level is recomputed.
	 */
	public void setNumTreeItem(String key)
	{
		setNode(key);
	}
	
	public String getNameTreeItem()
	{
		return nameTreeItem;
	}
	
	public void setNameTreeItem(String heading)
	{
		this.nameTreeItem = heading;
	}

	public String getHtmlfileNameItem()
	{
		return htmlfileNameItem;
	}
	
	public void setHtmlfileNameItem(String htmlfileNameItem)
	{
		this.htmlfileNameItem = htmlfileNameItem;
	}
}
