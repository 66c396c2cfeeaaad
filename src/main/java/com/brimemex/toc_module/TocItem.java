package com.brimemex.toc_module;

import android.graphics.Bitmap;

// One entry of the table of contents tree
public class TocItem {

	public int ggpar; // great-grandparent level index.
	public int gpar; // grandparent level index.
	public int par; // parent level index.
	public int child; // child level index.
	public int child2; // second child level index.
	public int glIndex; // guideline index.
	public int glstickercolor; // color of the sticker under each guideline header.
	public Bitmap glicon; // Bitmap image under each guideline header.
	public String lastbarHeader; // The text written after sticker.
	public boolean isblocked;

	/**
	 * Argument order differs from field order: lastbarHeader is sixth and index, stored as
	 * glIndex, is seventh. Five int arguments come first, so mixing them up still compiles.
	 */
	public void setData(int greatGrandParent, int grandParent, int parent, int child, int child2,
			String lastbarHeader, int index, int glstickercolor, Bitmap bitmap, boolean isblocked ) {
		this.ggpar = greatGrandParent;
		this.gpar = grandParent;
		this.par = parent;
		this.child = child;
		this.lastbarHeader = lastbarHeader;
		this.child2 = child2;
		this.glstickercolor = glstickercolor;
		this.glIndex = index;
		this.glicon = bitmap;
		this.isblocked = isblocked;
	}

	public int getGgpar() {
		return ggpar;
	}

	public int getGpar() {
		return gpar;
	}

	public int getPar() {
		return par;
	}

	public int getChild() {
		return child;
	}

	public int getChild2() {
		return child2;
	}
	
	public int getGlstickercolor() {
		return glstickercolor;
	}

	public Bitmap getGlicon() {
		return glicon;
	}
	
	public String getLastbarHeader() {
		return lastbarHeader;
	}
	
	public boolean isIsblocked() {
		return isblocked;
	}

	public int getGlIndex() {
		return glIndex;
	}
}
