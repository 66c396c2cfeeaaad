/*
 * Mutable pair of icon resource and selection flag for one grid cell.
 */
package com.brimemex.toc_module;

/**
 * Tool entry of the "get more" download grid.
 */
public class ToolDataNode {
	public int toolDrawable; // drawable resource id of the tool icon
	public boolean isselected; // selected for download or not
}
