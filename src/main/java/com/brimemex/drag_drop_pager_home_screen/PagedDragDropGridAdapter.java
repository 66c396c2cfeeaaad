package com.brimemex.drag_drop_pager_home_screen;

import android.view.View;

/**
 * An adapter that backs a multi-page grid widget supporting drag and drop of elements between positions and across pages.
 * The adapter can also support deletion of items using a drop zone. 
 *
 */
public interface PagedDragDropGridAdapter
{

    // Constant that when used instead of an actual count will cause
    // the GridView to be shown 'as many items per page as will fit'
    int AUTOMATIC = -1;

    /**
     * Get the count of pages in the grid.
     */
    int pageCount();

    /**
     * Get the count of columns in the grid. If the count is PagedDragDropGridAdapter.AUTOMATIC then there
     * will be enough columns for as many items as can fit horizontally in the grid space.
     */
    int columnCount();

    /**
     * Get the count of rows in the grid. If the count is PagedDragDropGridAdapter.AUTOMATIC then there
     * will be enough rows for as many items as can fit vertically in the grid space.
     */
    int rowCount();

    /**
     * Get the count of items for the specified page number.
     */
    int itemCountInPage(int pageNumber);

    /**
     * Get the view item for the position in the grid specified by the
     * (page, position for that page) tuple. This is the view item that will
     * be rendered into the view during bind operations.
     *
     * @param pageNumber zero-based index of page to get the view for
     * @param positionInPage zero-based index of item to return
     * @return view for the item, suitable for display within the grid
     */
    View view(int pageNumber, int positionInPage);

    /**
     * Swap around items at the specified positions -- either on the same page, or different pages. This
     * is invoked for a new item being dragged into the grid at the specified position, and it is up to the
     * adapter to add the item at the supplied position and, usually, change the positions of the other
     * items.
     *
     */
    
    void swapItems(int itemId, int fromPage, int toPage);
    


	/**
     * Move the item at the specified absolute position to the next page. Will be called with the last
     * page number if there is no next page, meaning that an empty page should be added.
     */
    void moveItemToNextPage(int fromPage, int fromPos);

    /**
     * Move the item at the specified absolute position to the previous page. Will be called with page
     * zero if there is no previous page, meaning that an empty page should be added.
     */
    void moveItemToPreviousPage(int fromPage, int fromPos);

    /**
     * Delete item at the specified position.. The adapter is expected to actually delete the item from
     * the list.
     */
    void deleteItem(int page, int positionInPage);

    // Prints the screen layout
    void printLayout();
    
    // Updates the index of the active page
    void setPagerIndex(int currentItem);
    
    /**
     * Set grid in edit mode
     */
    void setGridinEditMode(boolean cellInMovableMode);
    
}
