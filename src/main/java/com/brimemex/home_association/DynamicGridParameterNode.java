/*
 * Mutable carrier filled through setters and returned from onGetGridSize.getGridSizeInfo. Its
 * fields stay null or 0 until they are set.
 */
package com.brimemex.home_association;

import android.widget.LinearLayout;

/**
 * Home grid geometry worked out by the activity from the screen density: the grid's layout
 * params, the density folder the icon bitmaps are taken from ("hdpi", "xhdpi", "xxhdpi") and the
 * number of icons on one page.
 */
public class DynamicGridParameterNode {

	private LinearLayout.LayoutParams parameters;
	private String densityFolderName;
	private int itemsinSinglePage;

	public LinearLayout.LayoutParams getParameters() {
		// Returns the same LayoutParams object that was set, so a change made through it affects
		// every view that uses it.
		return parameters;
	}

	public void setParameters(LinearLayout.LayoutParams parameters) {
		this.parameters = parameters;
	}

	public String getDensityFolderName() {
		return densityFolderName;
	}

	public void setDensityFolderName(String densityFolderName) {
		this.densityFolderName = densityFolderName;
	}

	public void setItemsinSinglePage(int itemsinSinglePage) {
		this.itemsinSinglePage = itemsinSinglePage;
	}
}
