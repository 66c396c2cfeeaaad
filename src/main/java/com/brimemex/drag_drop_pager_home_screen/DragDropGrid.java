/*
 * All touches are taken in onInterceptTouchEvent and handled in onTouchEvent. It first feeds a
 * GestureDetector, whose tap, long-press, scroll and fling callbacks start actions, and then
 * handles finger moves and lifts for an icon being dragged. The state is shared through several
 * fields. cells mirrors the adapter's positions on the active page. dragged and lastX/lastY
 * describe the drag in progress. columns, cellWidth and cellHeight are set by onMeasure and used
 * by indexAt, onLayout and placeDragged. Page changes and item moves go through the owning
 * PagedDragDropGrid, which reloads this view.
 */
package com.brimemex.drag_drop_pager_home_screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The icons of the active page of a PagedDragDropGrid, laid out in rows and columns (as many as
 * fit when the adapter answers AUTOMATIC).
 * A tap on an icon reports its tag; a long press starts edit mode (icons jiggle) and drags the
 * pressed icon: over another icon the two swap, dropped at the left or right edge it moves to the
 * previous or next page. In edit mode a tap anywhere leaves edit mode and reports
 * onParentClicked, upon which the callers save the new order.
 */
public class DragDropGrid extends ViewGroup {

    /**
     * onItemClicked receives the tapped icon's tag. onParentClicked receives the adapter's
     * hashCode, or 0 when there is none, so a receiver can tell the grids apart.
     */
    public interface ClickMessenger {
        void onItemClicked(String positionItemname);

        void onParentClicked(int whichadapter);
    }

    // share of the width at each side where a dropped icon changes page
    private static final float EDGE = 0.1f;

    /**
     * The owner supplies the adapter and active page read here, and scrollToPage is called back on
     * it.
     */
    private final PagedDragDropGrid container;
    private final GestureDetector gestureDetector;
    /**
     * Index i holds the icon at position i of the active page; every swap in the adapter is
     * mirrored here so the two stay in step.
     */
    private final List<View> cells = new ArrayList<View>();
    private View.OnClickListener clickListener;

    private boolean editMode;
    /**
     * -1 while nothing is being dragged; otherwise an index into cells.
     */
    private int dragged = -1;
    private float lastX, lastY;
    /**
     * These start at 1 so the divisions in indexAt cannot divide by zero before the first measure.
     */
    private int columns = 1, cellWidth = 1, cellHeight = 1;

    DragDropGrid(Context context, PagedDragDropGrid container) {
        super(context);
        this.container = container;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on empty space, or any tap in edit mode, ends the jiggling and reports
                // onParentClicked; only a tap on an icon outside edit mode reports the item.
                int index = indexAt(e.getX(), e.getY());
                if (editMode || index < 0) {
                    cancelAnimations();
                    notifyParentClicked();
                } else {
                    notifyItemClicked(cells.get(index));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // startEditMode dereferences the adapter, so without one a long press does
                // nothing.
                if (container.adapter == null)
                    return;
                startEditMode();
                // A long press on empty space still enters edit mode; startDrag ignores the index
                // -1 it gets.
                startDrag(indexAt(e.getX(), e.getY()), e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
                // in edit mode an icon can be dragged without a new long press
                if (editMode && dragged < 0 && down != null)
                    startDrag(indexAt(down.getX(), down.getY()), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent e, float velocityX, float velocityY) {
                // A fling changes page only when no icon is being dragged and the motion is mostly
                // sideways. A leftward fling (negative velocityX) on page 2 asks for page 3, and
                // scrollToPage clamps the result to the pages that exist.
                if (dragged < 0 && Math.abs(velocityX) > Math.abs(velocityY))
                    container.scrollToPage(container.mActivePage + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Stops the jiggling and leaves edit mode.
     */
    public void cancelAnimations() {
        // Animations are cleared on every icon, even outside edit mode.
        for (View v : cells)
            v.clearAnimation();
        if (editMode) {
            editMode = false;
            // The adapter is told about edit mode only when one is set.
            if (container.adapter != null)
                container.adapter.setGridinEditMode(false);
        }
    }

    /**
     * Rebuilds the icons of the container's active page from the adapter.
     */
    void reload() {
        // The old views and the drag index refer to the previous contents, so both are dropped
        // before the icons are rebuilt.
        removeAllViews();
        cells.clear();
        dragged = -1;
        PagedDragDropGridAdapter adapter = container.adapter;
        if (adapter == null)
            return;
        for (int i = 0, n = adapter.itemCountInPage(container.mActivePage); i < n; i++) {
            View v = adapter.view(container.mActivePage, i);
            addView(v);
            cells.add(v);
            // Icons of a newly shown page keep jiggling while edit mode lasts, for example after a
            // drop has moved the user to another page.
            if (editMode)
                jiggle(v);
        }
    }

    private void startEditMode() {
        if (!editMode) {
            editMode = true;
            // Reached only from onLongPress after its adapter check, so the adapter is not null
            // here.
            container.adapter.setGridinEditMode(true);
            for (View v : cells)
                jiggle(v);
        }
    }

    private void jiggle(View v) {
        // Rocks the icon between -2 and +2 degrees about its centre, 120 ms each way, reversing
        // until clearAnimation stops it.
        RotateAnimation rotate = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(120);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        v.startAnimation(rotate);
    }

    private void startDrag(int index, float x, float y) {
        if (index < 0)
            return;
        dragged = index;
        lastX = x;
        lastY = y;
        View v = cells.get(index);
        // The dragged icon stops jiggling so it follows the finger steadily, and it is drawn above
        // the others.
        v.clearAnimation();
        v.bringToFront();
        // Stops ancestors from taking over the gesture while the icon is dragged.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        placeDragged();
    }

    private void dragTo(float x, float y) {
        lastX = x;
        lastY = y;
        // Inside the edge zones no swap happens, so the icon stays in place for drop to move it to
        // another page.
        if (!atEdge(x)) {
            int target = indexAt(x, y);
            // Dragging icon 1 over icon 4 swaps positions 1 and 4 in both the adapter and cells,
            // and the drag continues as index 4. The relayout moves the other icon into the freed
            // cell.
            if (target >= 0 && target != dragged) {
                container.adapter.swapItems(container.mActivePage, dragged, target);
                Collections.swap(cells, dragged, target);
                dragged = target;
                requestLayout();
            }
        }
        placeDragged();
    }

    private void drop(float x) {
        int page = container.mActivePage;
        int index = dragged;
        // The drag is ended before the adapter and page calls. scrollToPage reloads the cells, so
        // the old index would no longer be valid.
        dragged = -1;
        PagedDragDropGridAdapter adapter = container.adapter;
        // With width 1000, dropping at x = 950 on page 0 of 3 moves the icon to page 1. A drop at
        // an edge with no page beyond it is handled like a drop in the middle.
        if (atEdge(x) && x < getWidth() / 2 && page > 0) {
            adapter.moveItemToPreviousPage(page, index);
            container.scrollToPage(page - 1);
        } else if (atEdge(x) && x >= getWidth() / 2 && page < adapter.pageCount() - 1) {
            adapter.moveItemToNextPage(page, index);
            container.scrollToPage(page + 1);
        } else {
            // The icon starts jiggling again, and the relayout snaps it from under the finger back
            // into its cell.
            jiggle(cells.get(index));
            requestLayout();
        }
    }

    private boolean atEdge(float x) {
        // With width 1000 the edge zones are x < 100 and x > 900.
        return x < getWidth() * EDGE || x > getWidth() * (1 - EDGE);
    }

    /**
     * Position in the page of the cell under (x, y), or -1 where there is no icon.
     */
    private int indexAt(float x, float y) {
        // With 4 columns of 200 × 250, the point (450, 300) lies in row 1, column 2, giving index
        // 6. Points right of the columns, or past the last icon, give -1.
        if (x < 0 || y < 0 || x >= columns * cellWidth)
            return -1;
        int index = ((int) y / cellHeight) * columns + (int) x / cellWidth;
        return index < cells.size() ? index : -1;
    }

    private void notifyItemClicked(View v) {
        // Item taps go to the listener when it implements ClickMessenger, and otherwise to the
        // activity; the icon's tag must be a String or null.
        ClickMessenger messenger = clickListener instanceof ClickMessenger
                ? (ClickMessenger) clickListener : activityMessenger();
        if (messenger != null)
            messenger.onItemClicked((String) v.getTag());
        // The plain onClick also gets the tapped view, whichever messenger was used.
        if (clickListener != null)
            clickListener.onClick(v);
    }

    /**
     * Told to the listener and to the activity: the activity saves every open grid's layout, the
     * folder fragments only while their own edit flag is set.
     */
    private void notifyParentClicked() {
        int whichAdapter = container.adapter != null ? container.adapter.hashCode() : 0;
        ClickMessenger activity = activityMessenger();
        // When the listener is the activity itself, it is told only once.
        if (clickListener instanceof ClickMessenger && clickListener != activity)
            ((ClickMessenger) clickListener).onParentClicked(whichAdapter);
        if (activity != null)
            activity.onParentClicked(whichAdapter);
    }

    private ClickMessenger activityMessenger() {
        Context c = getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper around the activity, until it
        // reaches the Activity or a context that is not a wrapper.
        while (c instanceof ContextWrapper && !(c instanceof Activity))
            c = ((ContextWrapper) c).getBaseContext();
        return c instanceof ClickMessenger ? (ClickMessenger) c : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the icons only show; every touch is handled here
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first, so a long press can start a drag before the
        // following moves are handled below.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // Finger moves matter here only during a drag; otherwise the detector handles them as
            // scrolls and flings.
            if (dragged >= 0)
                dragTo(ev.getX(), ev.getY());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragged >= 0)
                drop(ev.getX());
            break;
        default:
            break;
        }
        // Every event is consumed, so taps never reach the icon views.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each icon is measured at its natural size, and the cell size starts as the largest of
        // these, never below 1.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        cellWidth = 1;
        cellHeight = 1;
        for (View v : cells) {
            v.measure(unspecified, unspecified);
            cellWidth = Math.max(cellWidth, v.getMeasuredWidth());
            cellHeight = Math.max(cellHeight, v.getMeasuredHeight());
        }
        PagedDragDropGridAdapter adapter = container.adapter;
        // With AUTOMATIC columns, a width of 1080 and a widest icon of 250 give 4 columns.
        columns = adapter != null && adapter.columnCount() != PagedDragDropGridAdapter.AUTOMATIC
                ? adapter.columnCount() : Math.max(1, width / cellWidth);
        // With no height limit, 10 icons in 4 columns need 3 rows, so the height is 3 ×
        // cellHeight.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            height = ((cells.size() + columns - 1) / columns) * cellHeight;
        int rows = adapter != null && adapter.rowCount() != PagedDragDropGridAdapter.AUTOMATIC
                ? adapter.rowCount() : Math.max(1, height / cellHeight);
        // the free space is shared out between the cells
        if (width > 0)
            cellWidth = Math.max(1, width / columns);
        if (height > 0)
            cellHeight = Math.max(1, height / rows);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < cells.size(); i++) {
            View v = cells.get(i);
            // Each icon is centred in its cell; a 250 px icon in a 270 px cell starts 10 px in.
            int left = (i % columns) * cellWidth + (cellWidth - v.getMeasuredWidth()) / 2;
            int top = (i / columns) * cellHeight + (cellHeight - v.getMeasuredHeight()) / 2;
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
        // After the other icons are placed, the dragged one is put back under the finger, so a
        // relayout does not snap it into its cell.
        placeDragged();
    }

    /**
     * The dragged icon sits centred under the finger.
     */
    private void placeDragged() {
        if (dragged < 0)
            return;
        View v = cells.get(dragged);
        // The icon's centre is put at the last touch point, using its measured size.
        int left = (int) lastX - v.getMeasuredWidth() / 2;
        int top = (int) lastY - v.getMeasuredHeight() / 2;
        v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }
}
