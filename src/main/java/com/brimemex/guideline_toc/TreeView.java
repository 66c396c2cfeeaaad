package com.brimemex.guideline_toc;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeView
{
	/**
	 * Collects each added node flagged isLeafChild, in insertion order, and nothing here removes
	 * entries.
	 */
	ArrayList<TreeViewNode> lastClickedChildernList;
	TreeViewNode Root;
	
	public TreeView()
	{
		Root = new TreeViewNode("0.0.0.0", "Root", "");
		lastClickedChildernList=new ArrayList<TreeViewNode>();
	}
	
	
	public void addChildren(ArrayList<TreeViewNode> children)
	{
		Iterator<TreeViewNode> ite=children.iterator();
		while(ite.hasNext())
		{
			this.addChild(ite.next());
		}
	}
	
	public ArrayList<TreeViewNode> getLastClickedChildernList()
	{
		return lastClickedChildernList;
	}
	
	public void addChild(TreeViewNode node)
	{
		int level = node.getParentNode().getLevel();
		if(node.isLeafChild)
		{
			lastClickedChildernList.add(node);
		}
		
		if (level==0)
		{				
			Root.addChild(node);
			
		}		
		else if(level==1)
		{
			int grandParent = node.getGrandParent();
			// Numbers are 1-based and child positions are 0-based, hence the minus one.
			Root.getChildAt(grandParent - 1).addChild(node);
		}
		else if(level==2)
		{
			int grandParent = node.getGrandParent();
			int parent = node.getParent();
			Root.getChildAt(grandParent - 1).getChildAt(parent - 1).
			addChild(node);
		}
		else if(level==3)
		{
			int grandParent = node.getGrandParent();
			int parent = node.getParent();
			int child = node.getChild();
			Root.getChildAt(grandParent - 1).getChildAt(parent - 1)
			.getChildAt(child - 1).addChild(node);		
		}						
	}		
		
	
	/**
	 * Returns all nodes at the given level; for any other level a list holding only the root
	 * @param level level of the children
	 * @return nodes at that level
	 */
	public ArrayList<TreeViewNode> getChildrenAtLevel(int level)
	{
		ArrayList<TreeViewNode> rootElement=new ArrayList<TreeViewNode>();
		ArrayList<TreeViewNode> children;
		ArrayList<TreeViewNode> temp;
		
		int i;
		
			// An empty tree throws here for every level, including the fallback that returns only
			// the root.
			if(Root.isLeaf())
			{
				throw new LeafElementException("Root is empty.");
			}
			else
			{
				rootElement.addAll(Root.getChildren());
			}
			
			// A copy of the root's children, so clearing it in the fallback branch never touches
			// the tree.
			children=new ArrayList<TreeViewNode>(rootElement);
			
			
			if(level==1)
			{
				return children;				
			}
			else if(level==2)
			{
				children=new ArrayList<TreeViewNode>(rootElement);
				temp=new ArrayList<TreeViewNode>();
				for(TreeViewNode node: children)
				{
					if(!node.isLeaf())
					{
							temp.addAll(node.getChildren());
					}
				}
				return temp;
			}
			else if(level==3)
			{
				children=new ArrayList<TreeViewNode>(rootElement);
				temp=new ArrayList<TreeViewNode>();
				// Two passes descend from level 1 to level 3. Each pass skips leaves, replaces
				// children with the next generation, and clears temp only after copying it.
				for(i=0;i<2;i++)
				{
					for(TreeViewNode Node: children)
					{
						if(!Node.isLeaf())
						{	
							temp.addAll(Node.getChildren());
						}
					}
					children=new ArrayList<TreeViewNode>(temp);
					temp.clear();
				}
				return children;
				
			}
			else if(level==4)
			{
				children=new ArrayList<TreeViewNode>(rootElement);
				temp=new ArrayList<TreeViewNode>();
				// Three passes reach level 4 in the same way.
				for(i=0;i<3;i++)
				{
					for(TreeViewNode Node: children)
					{
						if(!Node.isLeaf())
						{
							temp.addAll(Node.getChildren());
							
						}
					}
					children=new ArrayList<TreeViewNode>(temp);
					temp.clear();
				}
				return children;
			}	
			else
			{
				// Any level outside 1 to 4 returns a list holding only the root.
				children.clear();
				children.add(Root);
				return children;
			}
	}
	
	
	public ArrayList<TreeViewNode> getChildrenOf(NumberedNode numNode) throws NoNodeFoundException
	{

		// Level 0 gives the root's children, and levels 1 to 3 walk down one index per number. A
		// level 4 node sits at the deepest position, so asking for its children throws
		// LeafElementException.
		int level = numNode.getLevel();
		ArrayList<TreeViewNode> children=new ArrayList<TreeViewNode>();
		if(Root.isLeaf())
		{
			throw new LeafElementException("Root is empty.");
		}
		else
		{
			children.addAll(Root.getChildren());
		}
		
		if(level==0)
		{
			return children;							
			
		}
		else if (level==1)
		{
			ArrayList<TreeViewNode> getList=new ArrayList<TreeViewNode>();
			if(children.size() < numNode.getGrandParent())
			{
				throw new NoNodeFoundException(
						numNode + " node does not exist");
			}
			else
			{
				getList=children.get(numNode.getGrandParent() - 1).getChildren();
				return getList;			
			}						
		}
		else if(level==2)
		{
			ArrayList<TreeViewNode> getList=new ArrayList<TreeViewNode>();
			if(children.size() < numNode.getGrandParent())
			{
				throw new NoNodeFoundException(
						numNode + " node does not exist");
			}
			else
			{
				TreeViewNode node = children.get(numNode.getGrandParent() - 1);
				if(node.getChildCount() < numNode.getParent())
				{
					throw new NoNodeFoundException(
							numNode + " node does not exist");			
				}

				getList=node.getChildAt(numNode.getParent() - 1).getChildren();
				return getList;
			}								
		}
		else if(level==3)
		{
			ArrayList<TreeViewNode> getList=new ArrayList<TreeViewNode>();
			if(children.size() < numNode.getGrandParent())
			{
				throw new NoNodeFoundException(numNode + " node does not exist.");
			}
			else
			{
				TreeViewNode node=children.get(numNode.getGrandParent() - 1);
				if(node.getChildCount() < numNode.getParent())
				{
					throw new NoNodeFoundException(
							numNode + " node does not exist.");
				}
				else
				{
					node = node.getChildAt(numNode.getParent() - 1);
					if(node.getChildCount() < numNode.getChild())
					{
						throw new NoNodeFoundException(
								numNode + " node does not exist.");
					}
					else
					{
						getList=node.getChildAt(numNode.getChild() - 1).getChildren();
						return getList;
					}			
				}
			}
		}
		else
		{
			throw new LeafElementException(numNode + " ia a leaf Node.");
		}	
	}
	
	/**
	 * The string must hold four dot-separated integers, or NumberedNode's parsing throws.
	 */
	public ArrayList<TreeViewNode> getChildrenOf(String numNodeStr) throws NoNodeFoundException
	{
		NumberedNode numNode = new NumberedNode(numNodeStr);
		return getChildrenOf(numNode);		
	}
	
	public TreeViewNode getNode(String key) throws NoNodeFoundException
	{
		return getNode(new NumberedNode(key));
	}
	
	public String getNodeData(String key) throws NoNodeFoundException
	{
		// Returns only the node's name, with the lookup rules and exceptions of getNode.
		return getNode(new NumberedNode(key)).getNameTreeItem();
	}

	
	public TreeViewNode getNode(NumberedNode numNode) throws NoNodeFoundException
	{
		// Unlike getChildrenOf, this returns the node itself. Level 0 returns the root, but only
		// after the empty-root check, so an empty tree throws even for 0.0.0.0.
		int level = numNode.getLevel();
		ArrayList<TreeViewNode> children=new ArrayList<TreeViewNode>();
		if(Root.isLeaf())
		{
			throw new LeafElementException("Root is empty.");
		}
		else
		{
			children.addAll(Root.getChildren());
		}
		
		if(level==0)
		{
			return Root;
		}
		else
			if (level==1)
		{
				
			ArrayList<TreeViewNode> getItem=new ArrayList<TreeViewNode>();
			if(children.size() < numNode.getGrandParent())
			{
				throw new NoNodeFoundException(
						numNode + " node does not exist");
			}
			else
			{
				return children.get(numNode.getGrandParent() - 1);
				
			}						
		}
		else
			if(level==2)
		{
			ArrayList<TreeViewNode> getItem=new ArrayList<TreeViewNode>();
			if(children.size() < numNode.getGrandParent())
			{
				throw new NoNodeFoundException(
						numNode + " node does not exist");
			}
			else
			{
				TreeViewNode node = children.get(numNode.getGrandParent() - 1);
				if(node.getChildCount() < numNode.getParent())
				{
					throw new NoNodeFoundException(
							numNode + " node does not exist");			
				}

				return node.getChildAt(numNode.getParent() - 1);
				
			}								
		}
		else
			if(level==3)
		{
			ArrayList<TreeViewNode> getItem=new ArrayList<TreeViewNode>();
			if(children.size() < numNode.getGrandParent())
			{
				throw new NoNodeFoundException(numNode + " node does not exist.");
			}
			else
			{
				TreeViewNode node=children.get(numNode.getGrandParent() - 1);
				if(node.getChildCount() < numNode.getParent())
				{
					throw new NoNodeFoundException(
							numNode + " node does not exist.");
				}
				else
				{
					node = node.getChildAt(numNode.getParent() - 1);
					if(node.getChildCount() < numNode.getChild())
					{
						throw new NoNodeFoundException(
								numNode + " node does not exist.");
					}
					else
					{
						return node.getChildAt(numNode.getChild() - 1);
						
					}			
				}
			}
		}
		else
			
		{
			// The remaining case is level 4, which walks all four numbers and checks each against
			// the child count.
			if(children.size() < numNode.getGrandParent())
			{
				throw new NoNodeFoundException(numNode + " node does not exist.");
			}
			else
			{
				TreeViewNode node=children.get(numNode.getGrandParent() - 1);
				if(node.getChildCount() < numNode.getParent())
				{
					throw new NoNodeFoundException(numNode + " node does not exist.");
				}
				else
				{
					node = node.getChildAt(numNode.getParent() - 1);
					if(node.getChildCount() < numNode.getChild())
					{
						throw new NoNodeFoundException(numNode + " node does not exist.");
					}
					else
					{
						node = node.getChildAt(numNode.getChild() - 1);
						if(node.getChildCount() < numNode.getGrandChild())
						{
							throw new NoNodeFoundException(numNode + " node does not exist.");
						}
						else
						{
							return node.getChildAt(numNode.getGrandChild() - 1);
							
						}													
					}				
				}
			}										
		}
	}
}
