/*
 * Keeps a vertical offset on a CoordinatorLayout child across layouts. After each layout the new
 * position is recorded in a ViewOffsetHelper, created on the first layout, and the stored offset
 * is applied again. An offset set before the helper existed waits in pendingOffset and is applied
 * once.
 */
package app.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetHelper viewOffsetHelper;
    /**
     * 0 means nothing is pending, so an offset of 0 cannot be queued here.
     */
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // First lay the child out
        layoutChild(parent, child, layoutDirection);

        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        // Remember the laid out position and reapply the current offset
        viewOffsetHelper.layoutTop = viewOffsetHelper.view.getTop();
        viewOffsetHelper.layoutLeft = viewOffsetHelper.view.getLeft();
        viewOffsetHelper.applyOffsets();

        if (pendingOffset != 0) {
            if (viewOffsetHelper.offset != pendingOffset) {
                viewOffsetHelper.offset = pendingOffset;
                viewOffsetHelper.applyOffsets();
            }
            pendingOffset = 0;
        }

        return true;
    }

    /**
     * Subclasses override this to place the child, and onLayoutChild then reapplies the offset on
     * top of that position.
     */
    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        parent.onLayoutChild(child, layoutDirection);
    }

    public final int getTopAndBottomOffset() {
        // Returns 0 until the first layout has created the helper.
        return viewOffsetHelper != null ? viewOffsetHelper.offset : 0;
    }
}
