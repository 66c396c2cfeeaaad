package com.brimemex.guideline_toc;

/**
 * 
 *	Class Files for handling Numberd nodes
 * The function of this class is to handle the nodes in an orderly and easy to handle manner
 * Nodes are represented as [GrandParent.Parent.Child.GrandChild] . if value is zero than means it is garbage value not
 * a part of tree (e.g. node 1 is represents as 1.0.0.0)
 * 
 */
public class NumberedNode 
{
	private int level;	
	private int GrandParent;
	private int Parent;
	private int Child;
	private int GrandChild;

	/**
	 * @return the level
	 */
	public int getLevel() 
	{
		return level;
	}
	
/**
 * constructor of class NumberedNode
 * @param grandParent : set GrandParent
 * @param parent : set Parent
 * @param child : set Child
 * @param grandChild : set GrandChild
 */
	public NumberedNode(int grandParent,int parent,int child,int grandChild) 
	{
		GrandParent = grandParent;
		Parent = parent;
		Child = child;
		GrandChild = grandChild;
		this.setLevel();		
	}
	
	/**
	 * Constructor to set the node and its level from a string
	 * @param nodeText node in the form GrandParent.Parent.Child.GrandChild
	 */
	public NumberedNode(String nodeText)
	{
		this.setNode(nodeText);
	}
	
	/**
	 * Returns the parent of this node, or null for the root level
	 */
	
	public NumberedNode getParentNode() 
	{			
		return level == 4 ? new NumberedNode(GrandParent,Parent,Child,0)
				: level == 3 ? new NumberedNode(GrandParent,Parent,0,0)
				: level == 2 ? new NumberedNode(GrandParent,0,0,0)
				: level == 1 ? new NumberedNode(0,0,0,0)
				: null;
	}
	
	
	public int getIndex()
	{
		return level == 4 ? GrandChild
				: level == 3 ? Child
				: level == 2 ? Parent
				: level == 1 ? GrandParent 
				:0;
	}
	
	
	private void setLevel()
	{
		if(GrandChild!= 0)level=4;
		else if(Child != 0)level=3;	
		else if(Parent != 0)level=2;		
		else if(GrandParent != 0)level=1;
		else level=0;
	}
	/**
	 * Sets the value in Nodes from string format
	 * @param nodeText Node text
	 */
	public void setNode(String nodeText)
	{
		// Needs at least four integer parts; fewer throws ArrayIndexOutOfBoundsException,
		// non-digits NumberFormatException, and extra parts are ignored.
		String[] parts = nodeText.split("\\.");
		GrandParent=Integer.parseInt(parts[0]);
		Parent=Integer.parseInt(parts[1]);
		Child=Integer.parseInt(parts[2]);
		GrandChild=Integer.parseInt(parts[3]);
		this.setLevel();		
	}
	
	/**
	 * @return the grandParent
	 */
	public int getGrandParent()
	{
		return GrandParent;
	}

	/**
	 * @param grandParent the grandParent to set
	 */
	public void setGrandParent(int grandParent)
	{
		// The single-part setters leave level as it was; only setNode and the constructors
		// recompute it.
		GrandParent = grandParent;
	}

	/**
	 * @return the parent
	 */
	public int getParent()
	{
		return Parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(int parent)
	{
		Parent = parent;
	}

	/**
	 * @return the child
	 */
	public int getChild()
	{
		return Child;
	}

	/**
	 * @param child the child to set
	 */
	public void setChild(int child)
	{
		Child = child;
	}

	/**
	 * @return the grandChild
	 */
	public int getGrandChild()
	{
		return GrandChild;
	}

	/**
	 * @param grandChild the grandChild to set
	 */
	public void setGrandChild(int grandChild)
	{
		GrandChild = grandChild;
	}

	@Override 
	public String toString()
	{
		return GrandParent + "." + Parent + "." 
				+ Child + "." + GrandChild;
	}
}
