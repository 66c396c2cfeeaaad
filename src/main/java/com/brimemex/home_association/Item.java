/*
 * Fixed after construction: id, name and bitmap are set once and only read back.
 */
package com.brimemex.home_association;

import android.graphics.Bitmap;

/**
 * One icon of a home-grid page. The name is the icon's tag ("GL_12", "IC_3_7", "FOLDER_GL_2") and
 * is what the layout strings store.
 */
public class Item {

	private long id;
	private String name;
	/**
	 * Whatever bitmap the caller passes, null included, is returned unchanged by
	 * getDrawableBitmap.
	 */
	private Bitmap drawableBitmap;

	/**
	 * drawable is a drawable resource id; the adapters pass 0 and give the icon as a bitmap.
	 */
	public Item(long id, String name, int drawable, Bitmap drawableBitmap) {
		this.id = id;
		this.name = name;
		this.drawableBitmap = drawableBitmap;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Bitmap getDrawableBitmap() {
		return drawableBitmap;
	}
}
