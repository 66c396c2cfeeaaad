/*
 * A history entry recording a place in a table of contents as seven ints: which TOC, an active GL
 * value, and the selected index at five nested levels from great-grandparent down to grandchild.
 * It also has an optional NumberedNode. The type comes from the caller, and clone copies the type
 * and all seven ints into a new piece.
 */
package com.brimemex.history;

import com.brimemex.guideline_toc.NumberedNode;

public class TocHistoryPiece extends HistoryBase {

	final static public String ACTIVE_GL = "ActiveGL";
	final static public String GREAT_GRAND_PA_POS = "GreatGrandPaPos";
	final static public String GRAND_PA_POS = "GrandPaPos";
	final static public String PARENT_POS = "ParentPos";
	final static public String CHILD_POS = "ChildPos";
	final static public String GRAND_CHILD_POS = "GrandChildPos";
	final static public String WHICH_TOC = "WhichToc";

	private int WhichToc;
	private int ActiveGL;
	private int GreatGrandPaPos;
	private int GrandPaPos;
	private int ParentPos;
	private int ChildPos;
	private int GrandChildPos;
	/**
	 * The node is kept by reference and set apart from the position ints; a clone starts with it
	 * unset.
	 */
	private NumberedNode NumNode;

	public TocHistoryPiece(int Type) {
		super(Type);
	}


	public int getWhichToc() {
		return WhichToc;
	}

	public void setWhichToc(int WhichToc) {
		this.WhichToc = WhichToc;
	}

	public int getActiveGL() {
		return ActiveGL;
	}

	public void setActiveGL(int ActiveGL) {
		this.ActiveGL = ActiveGL;
	}

	public int getGreatGrandPaPos() {
		return GreatGrandPaPos;
	}

	public void setGreatGrandPaPos(int GreatGrandPaPos) {
		this.GreatGrandPaPos = GreatGrandPaPos;
	}

	public int getGrandPaPos() {
		return GrandPaPos;
	}

	public void setGrandPaPos(int GrandPaPos) {
		this.GrandPaPos = GrandPaPos;
	}

	public int getParentPos() {
		return ParentPos;
	}

	public void setParentPos(int ParentPos) {
		this.ParentPos = ParentPos;
	}

	public int getChildPos() {
		return ChildPos;
	}

	public void setChildPos(int ChildPos) {
		this.ChildPos = ChildPos;
	}

	public int getGrandChildPos() {
		return GrandChildPos;
	}

	public void setGrandChildPos(int GrandChildPos) {
		this.GrandChildPos = GrandChildPos;
	}

	@Override
	protected TocHistoryPiece clone() {
		// Each position is copied through its setter into a new piece of the same type. Because
		// the copied values are plain ints, changing one piece's positions later does not affect
		// the other.
		TocHistoryPiece _return = new TocHistoryPiece(getType());
		_return.setActiveGL(ActiveGL);
		_return.setChildPos(ChildPos);
		_return.setGrandChildPos(GrandChildPos);
		_return.setGrandPaPos(GrandPaPos);
		_return.setGreatGrandPaPos(GreatGrandPaPos);
		_return.setParentPos(ParentPos);
		_return.setWhichToc(WhichToc);

		return _return;
	}

	public NumberedNode getNumNode() {
		return NumNode;
	}

	public void setNumNode(NumberedNode NumNode) {
		this.NumNode = NumNode;
	}


}
