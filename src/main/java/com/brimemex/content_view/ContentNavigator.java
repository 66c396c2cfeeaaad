/*
 * Moves a cursor across the leaves of a TreeViewNode hierarchy, forward with next() and backward
 * with previous(), by asking the current node for a sibling and climbing through parents when none
 * is left. A climb that reaches the node named "Root" ends the walk. The cursor is then put back
 * to the leaf saved in CurrentNodeBackup, and either EndOfGuidelineContentException is thrown or
 * hasNext()/hasPrevious() return false. getGuidelineNo() maps a node to the id of its ancestor
 * directly under the root.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.FirstChildReached;
import com.brimemex.toclib.LastChildReached;
import com.brimemex.toclib.TreeView;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.utils.io.LogCatManager;

/**
 * Walks the leaves of a tree in order. After any setter, next() or previous() call, CurrentNode is
 * a leaf.
 */
public class ContentNavigator<E extends TreeView<? extends TreeViewNode>> {
	private TreeViewNode CurrentNode;
	/**
	 * Last leaf settled on; restored when a climb hits the root so the cursor does not stay on an
	 * inner node.
	 */
	private TreeViewNode CurrentNodeBackup;

	/**
	 * Descends through first children until a leaf, giving the subtree's earliest leaf in reading
	 * order.
	 */
	protected TreeViewNode findFirstLeafNode(TreeViewNode tree){
		if(!tree.isLeaf()){
			return findFirstLeafNode(tree.getFirstChild());
		}else
			return tree;
	}
	protected TreeViewNode findLastLeafNode(TreeViewNode tree){
		if(!tree.isLeaf()){
			return findLastLeafNode(tree.getLastChild());
		}else
			return tree;
	}

	public ContentNavigator(){

	}

	/**
	 * The backup keeps the leaf that was chosen, as setCurrentNode does.
	 */
	public ContentNavigator(TreeViewNode startpoint){
		if(startpoint.isLeaf()){
			CurrentNode=startpoint;
		}
		else{
			CurrentNode=findFirstLeafNode(startpoint);
		}
		CurrentNodeBackup=CurrentNode;
	}

	/**
	 * showLastLeafFirst picks the subtree's last leaf instead of its first, so a walk entered
	 * backward starts at the end; a leaf start point is used as is.
	 */
	public ContentNavigator(TreeViewNode startPoint, boolean showLastLeafFirst){
		if(startPoint.isLeaf()){
			CurrentNode=startPoint;
		}
		else if(showLastLeafFirst){
			CurrentNode=findLastLeafNode(startPoint);
		}
		else{
			CurrentNode=findFirstLeafNode(startPoint);
		}
		CurrentNodeBackup=CurrentNode;
	}

	public void setCurrentNode(TreeViewNode startpoint){
		if(startpoint.isLeaf()){
			CurrentNode=startpoint;
		}
		else{
			CurrentNode=findFirstLeafNode(startpoint);
		}
		CurrentNodeBackup=CurrentNode;
	}
	
	public void setCurrentNode(TreeViewNode startPoint, boolean showLastLeafFirst){
		if(startPoint.isLeaf()){
			CurrentNode=startPoint;
		}
		else if(showLastLeafFirst){
			CurrentNode=findLastLeafNode(startPoint);
		}
		else{
			CurrentNode=findFirstLeafNode(startPoint);
		}
		CurrentNodeBackup=CurrentNode;
	}

	public TreeViewNode getCurrentNode(){
		return CurrentNode;
	}

	/**
	 * On LastChildReached the cursor climbs to the parent and retries from there. Example: the
	 * last leaf of chapter A has no sibling, so the cursor moves to A, finds chapter B, then
	 * descends to B's first leaf.
	 */
	public TreeViewNode next() throws EndOfGuidelineContentException{
		TreeViewNode node;
		try {
			node=CurrentNode.nextSibling();
		} catch (LastChildReached e) {
			LogCatManager.printLog(e);
			CurrentNode=CurrentNode.getParent();

			if(CurrentNode.getNameTree().equals("Root")){
				CurrentNode=CurrentNodeBackup;
				throw new EndOfGuidelineContentException();
			}

			node=next();
		}
		if(node.isLeaf())	{
			CurrentNode=node;
		}
		else {
			CurrentNode=findFirstLeafNode(node);
		}
		CurrentNodeBackup=CurrentNode;
		return CurrentNode;
	}

	public boolean hasNext(){
		boolean bool;
		try {
			CurrentNode.nextSibling();
			bool=true;
		} catch (LastChildReached e) {
			LogCatManager.printLog(e);
			CurrentNode=CurrentNode.getParent();

			if(CurrentNode.getNameTree().equals("Root")){
				CurrentNode=CurrentNodeBackup;
				bool=false;
			}
			else bool=hasNext();
		}
		return bool;

	}

	/**
	 * Mirror of next(): it climbs on FirstChildReached and enters a found inner node at its last
	 * leaf, so stepping back lands on the leaf just before the current one.
	 */
	public TreeViewNode previous() throws EndOfGuidelineContentException{
		TreeViewNode node;
		try {
			node=CurrentNode.previousSibling();
		} catch (FirstChildReached e) {
			LogCatManager.printLog(e);
			CurrentNode=CurrentNode.getParent();

			if(CurrentNode.getNameTree().equals("Root")){
				CurrentNode=CurrentNodeBackup;
				throw new EndOfGuidelineContentException();
			}

			node=previous();
		}
		if(node.isLeaf()) {
			CurrentNode=node;
		}
		else{
			CurrentNode=findLastLeafNode(node);
		}
		CurrentNodeBackup=CurrentNode;
		return CurrentNode;
	}

	public boolean hasPrevious(){
		boolean bool;
		try {
			CurrentNode.previousSibling();
			bool=true;
		} catch (FirstChildReached e) {
			LogCatManager.printLog(e);
			CurrentNode=CurrentNode.getParent();

			if(CurrentNode.getNameTree().equals("Root")){
				CurrentNode=CurrentNodeBackup;
				bool=false;
			}
			else bool=hasPrevious();
		}
		return bool;
	}
	
	public int getGuidelineNo(){
		return getGuidelineNo(CurrentNode);		
	}
	
	/**
	 * Recurses upward until the node's grandparent is null, meaning the node sits directly under
	 * the root, and returns that node's id.
	 */
	public int getGuidelineNo(TreeViewNode node) {
		if(node.getParent().getParent()==null){
			return node.getId();
		}else
			return getGuidelineNo(node.getParent());
	}
}
