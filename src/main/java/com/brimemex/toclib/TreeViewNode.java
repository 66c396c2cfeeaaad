/*
 * Adds a parent link and an ordered child list to Node, keeping each child at the list slot equal
 * to its last number component minus one. Sibling navigation and the first and last checks read
 * that component through getIndex, so they depend on that placement. A separate leaf flag, cleared
 * whenever a child is added, decides whether getChildren answers or throws LeafElementException.
 */
package com.brimemex.toclib;

import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class TreeViewNode extends Node {

	private TreeViewNode			Parent;
	private ArrayList<TreeViewNode>	Children;
	private boolean				isLeaf;

	public TreeViewNode(String numTree, String nameTree, String htmlPage, int id) {
		super(numTree, nameTree, htmlPage, id);
		Children = new ArrayList<TreeViewNode>();
		isLeaf = true;
	}

	public TreeViewNode(Node node) {
		super(node.getNumTree(), node.getNameTree(), node.getHtmlPage(), node.getId());
		Children = new ArrayList<TreeViewNode>();
		isLeaf = true;
	}

	public TreeViewNode nextSibling() throws LastChildReached {
		try {
			// getIndex is the 1-based position, so it already indexes the next sibling: 1.3 reads
			// slot 3, which holds 1.4; past the end, LastChildReached is thrown.
			return Parent.getChildren().get(getIndex());
		} catch (IndexOutOfBoundsException e) {
			throw new LastChildReached(this.toString());
		}
	}

	public TreeViewNode previousSibling() throws FirstChildReached {
		try {
			// Steps two back from the 1-based position, so 1.3 reads slot 1, which holds 1.2; for
			// a first child the slot is -1, giving FirstChildReached.
			return Parent.getChildren().get(getIndex() - 1 - 1);
		} catch (IndexOutOfBoundsException e) {
			throw new FirstChildReached(this.toString());
		}
	}

	public TreeViewNode getFirstChild() {
		if (Children.size() == 0) {
			throw new LeafElementException(this.toString());
		} else {
			return Children.get(0);
		}
	}

	public TreeViewNode getLastChild() {
		if (Children.size() == 0) {
			throw new LeafElementException(this.toString());
		} else {
			return Children.get(Children.size() - 1);
		}
	}

	public boolean isLastChild() {
		boolean result = true;
		try {
			// A node counts as last when its parent has no more children than its own position,
			// for example 1.3 among three siblings.
			if (Parent.getChildCount() > getIndex()) {
				result = false;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			LogCatManager.printLog(e);
		}
		return result;
	}

	public boolean isFirstChild() {
		boolean result = true;
		try {
			if (1 < getIndex()) {
				result = false;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			LogCatManager.printLog(e);
		}
		return result;
	}

	public TreeViewNode getParent() {
		return Parent;
	}

	public void setParent(TreeViewNode parent) {
		Parent = parent;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public ArrayList<TreeViewNode> getChildren() {
		if (isLeaf) {
			throw new LeafElementException(this.toString() + " is a leaf Node.");
		}
		// Returns the list itself, so changes made through it alter this node's children.
		return Children;
	}

	public TreeViewNode getChildAt(int indexvalue)
	throws NoNodeFoundException {
		try {
			return Children.get(indexvalue - 1);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoNodeFoundException(e.toString());
		}
	}

	public int getChildCount() {
		return Children.size();
	}

	public void setChildren(ArrayList<TreeViewNode> children) {
		if (isLeaf) {
			isLeaf = false;
		}

		Iterator<TreeViewNode> ite = children.iterator();

		while (ite.hasNext()) {
			TreeViewNode node = ite.next();
			// Children are added to the existing list rather than replacing it, and their parent
			// links are not set here.
			Children.add(node.getIndex() - 1, node);
		}
	}

	public void addChild(TreeViewNode node) {
		if (isLeaf) {
			isLeaf = false;
		}
		Children.add(node.getIndex() - 1, node);
	}

	public void insertChild(TreeViewNode node) {
		if (isLeaf) {
			isLeaf = false;
		}
		// Unlike addChild, this appends regardless of the node's number and sets the parent link
		// itself.
		Children.add(node);
		node.setParent(this);
	}

	public Enumeration<TreeViewNode> children() {
		return Collections.enumeration(this.getChildren());
	}
}
