/*
 * Resolves dotted numbers such as 4.2.1 to TreeViewNode entries by walking 1-based child positions
 * down from a stored root. addChild finds each node's parent from the node's own number, so
 * parents must be added before their children, and siblings in number order. The guideline lookups
 * step up from the root to its parent or grandparent to pick a subtree, and one of them replaces
 * the stored root.
 */
package com.brimemex.toclib;

import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeView<E extends TreeViewNode> {

	/** Root node */
	TreeViewNode Root;

	public TreeView() {
		// Number "0" parses to no level values and level -1, so getNode resolves it to this root.
		Root = new TreeViewNode("0", "Root", "", -1);
	}

	public TreeView(TreeViewNode Rootnode) {
		if (Rootnode.getNameTree().equals("Root")) {
			Root = Rootnode;
		} else {
			Root = findRootNode(Rootnode);
		}
	}

	protected TreeViewNode findRootNode(TreeViewNode node) {
		return (!node.getNameTree().equals("Root")) ? findRootNode(node.getParent()) : node;
	}

	public TreeViewNode getRootNode() {
		return Root;
	}

	/**
	 * Adds All the children
	 * @param children
	 **/
	public void addChildren(ArrayList<TreeViewNode> children) throws NoNodeFoundException {
		Iterator<TreeViewNode> ite = children.iterator();

		while (ite.hasNext()) {
			addChild(ite.next());
		}
	}

	/**
	 * @category Adds Child to node
	 * @param node
	 */
	@SuppressWarnings("unchecked")
	public void addChild(TreeViewNode node) throws NoNodeFoundException {
		try {
			// getParentNode drops the last component, so 4.2.1 gives 4.2 and 4 gives 0, the root.
			E parent = (E) getNode(node.getParentNode());
			node.setParent(parent);
			// The parent inserts at the last component minus one, so adding 1.3 needs at least two
			// children already present.
			parent.addChild(node);
		} catch (NoNodeFoundException e) {
			LogCatManager.printLog(e);
			throw new NoNodeFoundException("Parent node not found :" + node.getParentNode());
		}
	}

	public ArrayList<TreeViewNode> getChildrenOf(NumberedNode numNode)
	throws LeafElementException, NoNodeFoundException {
		E node = getNode(numNode);
		if (node.isLeaf()) {
			throw new LeafElementException(numNode.toString());
		} else {
			return node.getChildren();
		}
	}

	public ArrayList<TreeViewNode> getChildrenOf(String numNode)
	throws LeafElementException, NoNodeFoundException {
		NumberedNode numNodeObj = new NumberedNode(numNode);
		return getChildrenOf(numNodeObj);
	}

	public E getNode(String numNode) throws NoNodeFoundException {
		return getNode(new NumberedNode(numNode));
	}

	@SuppressWarnings("unchecked")
	private E getNode(NumberedNode numNode, int level) throws NoNodeFoundException {
		TreeViewNode node;
		if (level > 0) {
			try {
				// Resolves the parent path first, then takes the 1-based child named by component
				// level-1, so 4.2.1 becomes Root.getChildAt(4).getChildAt(2).getChildAt(1).
				node = getNode(numNode, level - 1).getChildAt(numNode.getLevelVlaue(level - 1));
			} catch (IndexOutOfBoundsException e) {
				throw new NoNodeFoundException(numNode.toString());
			}
		} else {
			node = Root;
		}

		return (E) node;
	}

	@SuppressWarnings("unchecked")
	public E getNode(NumberedNode numNode) throws NoNodeFoundException {
		int level = numNode.getLevel();
		return (E) getNode(numNode, level + 1);
	}

	public TreeViewNode getNode(int guidelineNo, NumberedNode numNode)
	throws NoNodeFoundException {
		TreeViewNode guidelineRoot = Root.getParent();

		if (guidelineRoot == null) {
			throw new NoNodeFoundException(numNode.toString());
		}

		try {
			// This overwrites the stored root, so later lookups on this tree start in the chosen
			// subtree; since getChildAt is 1-based, guidelineNo 3 takes the second child.
			Root = guidelineRoot.getChildAt(guidelineNo - 1);
		} catch (IndexOutOfBoundsException e) {
			throw new NoNodeFoundException(numNode.toString());
		}

		return getNode(numNode, numNode.getLevel() + 1);
	}

	public TreeViewNode getNode(int guidelineNo, String numNode)
	throws NoNodeFoundException {
		TreeViewNode root = (Root.getParent()).getParent();

		if (root == null) {
			throw new NoNodeFoundException(numNode.toString());
		}

		try {
			// getChildAt(guidelineNo + 1) reads list slot guidelineNo, so 2 gives the third child,
			// and the next line takes that child's first child; the stored root is unchanged.
			root = (TreeViewNode) root.getChildAt(guidelineNo + 1);
			root = root.getChildAt(1);
			TreeView<TreeViewNode> tree = new TreeView<TreeViewNode>(root);
			TreeViewNode node = tree.getNode(numNode);
			return node;
		} catch (IndexOutOfBoundsException e) {
			throw new NoNodeFoundException(numNode.toString());
		}
	}
}
