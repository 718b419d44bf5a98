/*
 * Holds one adapter and shows every item side by side, starting at -offset. onLayout discards and
 * rebuilds all children from the adapter on every pass, placing them left to right and recording
 * the total width. The gesture detector changes offset on scroll, clamped to the content lying
 * beyond the view's width, and then requests layout. A single tap finds the child under the touch
 * and runs select. Adapter changes are observed and trigger a posted relayout.
 */
package com.valnevex.marketplace.ui.views.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import app.widget.ListViewLayoutRunnable;
import app.widget.ListViewTouchListener;

/**
 * A list that lays its rows out side by side and scrolls sideways. A tap selects the row (with
 * single selection only that row stays selected) and reports it to the item click and item selected
 * listeners. While a gesture runs, the parent scroll view is kept from taking the touch.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ScrollView parentScrollView;
    public final GestureDetector gestureDetector;
    private ListAdapter adapter;
    private boolean singleSelection;
    /**
     * INVALID_POSITION when nothing is selected; otherwise it is the adapter position whose child
     * is shown selected at each layout.
     */
    private int selectedPosition = INVALID_POSITION;
    /**
     * Scroll distance in pixels from the start of the content; 0 puts the first item at the left
     * edge.
     */
    private int offset;
    /**
     * Total width of all children at the last layout; it caps how far offset can go.
     */
    private int contentWidth;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Posted rather than laid out at once, so the relayout runs later on the view's UI
            // thread.
            post(new ListViewLayoutRunnable(HorizontalListView.this));
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set resets scrolling to the start, whereas onChanged keeps the
            // current offset.
            offset = 0;
            post(new ListViewLayoutRunnable(HorizontalListView.this));
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging the finger left gives a positive distanceX and a larger offset. For
                // example, with contentWidth 900 and width 400 the cap is 500, so offset 480 plus
                // 50 becomes 500. When the content fits the view, the cap is 0 and offset stays 0.
                offset = Math.max(0, Math.min(offset + (int) distanceX, Math.max(0, contentWidth - getWidth())));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child edges and the event x are both in this view's coordinates; a tap past
                    // the last child matches none and returns false.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index equals the adapter position, because onLayout adds a
                        // child for every item in order from 0.
                        select(i, child);
                        return true;
                    }
                }
                return false;
            }
        });
        setOnTouchListener(new ListViewTouchListener(this));
    }

    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    private void select(int position, View child) {
        // Without single selection, no child's selected state changes and selectedPosition stays
        // as it was, but both listeners still fire.
        if (singleSelection) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            selectedPosition = position;
        }
        long id = adapter.getItemId(position);
        // performItemClick reaches the OnItemClickListener; the selected listener is then called
        // here by hand.
        performItemClick(child, position, id);
        if (getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, child, position, id);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            // Detaches the observer from the old adapter, so that adapter's changes no longer
            // relayout this view.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        offset = 0;
        // Old positions mean nothing in the new adapter, so scroll and selection are reset.
        selectedPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Relies on child index matching adapter position; a position past the child count gets
        // null from getChildAt.
        return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
    }

    @Override
    public void setSelection(int position) {
        // No range check is made; the value takes effect at the next layout.
        selectedPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only when the height is not exact does it become the tallest item measured without
        // limits; items 40, 56 and 48 px tall give 56. Each item view is created fresh from the
        // adapter just for this measurement.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
            int height = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, this);
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                height = Math.max(height, view.getMeasuredHeight());
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass, including each one after a scroll, rebuilds all children from the adapter
        // with no view reuse.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        // Starting at -offset shifts every child left by the scroll amount.
        int x = -offset;
        int height = bottom - top;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items with no params of their own get content width and full height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Measured with unlimited width and exactly the view's height, so each item picks its
            // own width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            child.setSelected(i == selectedPosition);
            x += child.getMeasuredWidth();
        }
        // Adding offset back gives a width that does not depend on scroll: with offset 100 and
        // children totalling 900, x ends at 800 and contentWidth is 900.
        contentWidth = x + offset;
    }
}
