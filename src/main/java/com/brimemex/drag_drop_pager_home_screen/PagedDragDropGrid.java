/*
 * Holds one full-size DragDropGrid and an adapter, and is the single place where the active page
 * changes. setAdapter, flings and edge drops all call scrollToPage. It clamps the page, tells the
 * adapter, reloads the grid and slides it in. The grid reads mActivePage and the adapter directly.
 */
package com.brimemex.drag_drop_pager_home_screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Horizontally paged home grid, inflated from layouts. It shows one page of the adapter at a time
 * in its DragDropGrid; a sideways fling, or dropping a dragged icon at a side edge, changes the
 * page.
 */
public class PagedDragDropGrid extends FrameLayout {

    private static final int PAGE_ANIMATION_DURATION = 250;

    public DragDropGrid grid;
    /**
     * Read and changed only through scrollToPage, but left public, so the grid and other callers
     * can read it.
     */
    public int mActivePage;

    /**
     * Package-private so DragDropGrid can read it; null until setAdapter is called, and every use
     * checks for that.
     */
    PagedDragDropGridAdapter adapter;

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new DragDropGrid(context, this);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        // Going through scrollToPage clamps the remembered page to the new adapter's pages and
        // builds the icons.
        scrollToPage(mActivePage);
    }

    /**
     * Item taps go to the listener's ClickMessenger methods when it implements them (otherwise to
     * the activity's), and then to its onClick with the tapped icon.
     */
    public void setClickListener(View.OnClickListener listener) {
        grid.setClickListener(listener);
    }

    public void notifyDataSetChanged() {
        // Rebuilds only the current page's icons; the page index is not re-clamped.
        grid.reload();
    }

    /**
     * Shows the given page, kept within the adapter's pages, and lights its indicator.
     */
    public void scrollToPage(int page) {
        if (adapter == null)
            return;
        int previous = mActivePage;
        // With 3 pages, page 5 becomes 2 and page -1 becomes 0. With 0 pages the result is 0.
        mActivePage = Math.max(0, Math.min(page, adapter.pageCount() - 1));
        adapter.setPagerIndex(mActivePage);
        grid.reload();
        if (mActivePage != previous && getWidth() > 0) {
            // The grid starts one full width to the right when moving forward (to the left when
            // moving back) and slides to 0. Before the first layout the width is 0 and no slide is
            // shown.
            grid.setTranslationX(mActivePage > previous ? getWidth() : -getWidth());
            grid.animate().translationX(0).setDuration(PAGE_ANIMATION_DURATION);
        }
    }
}
