package com.brimemex.toclib;

import java.util.ArrayList;

/**
 * <h1>NumberedNode</h1>
 */

public class NumberedNode {

	/** level of node */
	private int					level;
	/**
	 * One value per level, each a 1-based position among siblings; empty for the root number "0".
	 */
	private ArrayList<Integer>	LevelValue;

	/** Default Constructor */
	public NumberedNode() {
		LevelValue = new ArrayList<Integer>();
	}

	public NumberedNode(String _nodeNumber) {
		LevelValue = new ArrayList<Integer>();
		setNode(_nodeNumber);
	}

	/** returns the parent node */
	public NumberedNode getParentNode() {
		return new NumberedNode(getParentNodeString());
	}

	/** returns the child node */
	public NumberedNode getChildNode() {
		return new NumberedNode(getChildNodeString());
	}

	/** returns the value at the current level */
	public int getIndex() {
		// Deepest value, i.e. the position among siblings: 3 for "4.2.3".
		return LevelValue.get(level);
	}

	// Helper methods **********************************************************
	public void setNode(String _node) {
		// Values are appended, so calling setNode again on a filled node extends the number rather
		// than replacing it.
		String[] NodeValue = _node.split("\\.");

		for (int i = 0; i < NodeValue.length; i++) {
			// A "0" segment ends parsing: "4.2.0" gives values [4, 2] with level 1, and "0" alone
			// gives none and level -1.
			if (NodeValue[i].equals("0")) {
				level = i - 1;
				break;
			} else {
				LevelValue.add(Integer.parseInt(NodeValue[i]));
				level = i;
			}
		}
	}

	/**
	 * @category returns value on level
	 * @param level
	 * @return int
	 */
	public int getLevelVlaue(int level) {
		return LevelValue.get(level);
	}

	/**
	 * @category returns level
	 * @return int
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * returns next Node
	 */
	protected NumberedNode nextSibling() throws Exception {
		// Works on a copy built from the string form, so this node is unchanged.
		NumberedNode node = new NumberedNode(toString());
		node.next();
		return node;
	}

	/**
	 * @category returns previous Node 
	 * @throws Exception
	 */
	protected NumberedNode previousSibling() throws Exception {
		NumberedNode node = new NumberedNode(toString());
		node.previous();
		return node;
	}

	/**
	 * @category changes the current level to next
	 
	*/
	protected void next() {
		// Only the deepest value moves: "4.2.3" becomes "4.2.4".
		LevelValue.set(level, LevelValue.get(level) + 1);
	}

	/**
	 * @category changes the current level to previous
	 
	*/
	protected void previous() {
		LevelValue.set(level, LevelValue.get(level) - 1);
	}

	/**
	 * @category gets parent of numbered node
	 
	*/
	private String getParentNodeString() {
		String result;
		// A top-level number has the root "0" as parent; otherwise the last value is dropped:
		// "4.2.1" gives "4.2".
		if (LevelValue.size() == 1) {
			result = "0";
		} else if (LevelValue.size() == 0) {
			result = null;
		} else {
			result = LevelValue.get(0).toString();
			for (int i = 1; i < LevelValue.size() - 1; i++) {
				result += "." + LevelValue.get(i);
			}
		}

		return result;
	}

	/**
	 * @category Returns child node string
	 * 
	*/
	private String getChildNodeString() {
		String result;
		if (LevelValue.size() == 1) {
			result = String.valueOf(LevelValue.get(0) + 1);
		} else if (LevelValue.size() == 0) {
			result = null;
		} else {
			result = LevelValue.get(0).toString();
			for (int i = 1; i < LevelValue.size(); i++) {
				result += "." + LevelValue.get(i);
			}
			// For two or more levels the child is the first one below: "4.2" gives "4.2.1".
			result += ".1";
		}
		return result;
	}

	/**
	 * @category Returns String Representation of numbered node 
 */
	public String toString() {
		String result;

		if (LevelValue.size() == 0) {
			result = null;
		} else {
			result = LevelValue.get(0).toString();
			for (int i = 1; i < LevelValue.size(); i++) {
				result += "." + LevelValue.get(i);
			}
		}
		return result;
	}

	/**
	 * @category compares the level values of two numbered nodes
    */
	public boolean equals(Object obj) {
		NumberedNode node = (NumberedNode) obj;
		// Only level values are compared, so "4.2.0" equals "4.2".
		return LevelValue.equals(node.LevelValue);
	}
}
