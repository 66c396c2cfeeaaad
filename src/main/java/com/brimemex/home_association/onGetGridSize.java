/*
 * One-method callback: a grid passes itself and gets back size parameters that the implementer
 * computes.
 */
package com.brimemex.home_association;

import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;

/**
 * Implemented by the host activity: gives the geometry of a home grid before its adapter is
 * built.
 */
public interface onGetGridSize {
	DynamicGridParameterNode getGridSizeInfo(PagedDragDropGrid grid);
}
