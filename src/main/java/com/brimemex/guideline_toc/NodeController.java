/*
 * Keeps a list of nodes and a root.
 */
package com.brimemex.guideline_toc;

import java.util.ArrayList;

public class NodeController
{
	private ArrayList<Node> Nodes=new ArrayList<Node>();
	private Node Root=null;
	
	
	/**
	 * Default constructor 
	 */
	public NodeController()
	{
	}
	
	public NodeController(Node root)
	{
		this();
		// The one-argument constructor stores the root both in the list and as Root.
		Nodes.add(root);
		Root = root;
		
	}
}
