/*
 * Places a scrolling sibling below an AppBarLayout header inside a CoordinatorLayout, with
 * subclasses choosing the header from the child's dependencies through findHeader. onMeasureChild
 * sizes a MATCH_PARENT or WRAP_CONTENT child from the available height plus the header's scroll
 * range. layoutChild puts the child under the header's bottom edge, pulled up by an overlap
 * amount, and ViewOffsetBehavior keeps any offset across layouts. Without a header, both steps
 * fall back to the parent's default handling.
 */
package app.appbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class ScrollingBehavior extends ViewOffsetBehavior<View> {

    /**
     * The most pixels the child is pulled up over the header; 0 turns overlap off.
     */
    public int overlapPixels;
    /**
     * Both rects are reused on every layout instead of being allocated each pass.
     */
    public final Rect childRect = new Rect();
    public final Rect outRect = new Rect();
    /**
     * Gap between the header's bottom and the child's top before overlap. It is written on every
     * layout and is 0 when there is no header.
     */
    public int headerOffset = 0;

    public ScrollingBehavior() {}

    public ScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives a copy of the parent's dependency list for the child; returning null hands
     * measuring and layout back to the parent.
     */
    public abstract AppBarLayout findHeader(ArrayList dependencies);

    @Override
    public final boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLayoutHeight = child.getLayoutParams().height;
        if (childLayoutHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || childLayoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // If the child is set to MATCH_PARENT or WRAP_CONTENT, we'll take over measuring it as
            // we want to set the height as the vertical space left after the appbar layout
            final ArrayList dependencies = new ArrayList(parent.getDependencies(child));
            final AppBarLayout header = findHeader(dependencies);
            if (header != null) {
                // A spec size of 0 falls back to the parent's current height. When the header fits
                // system windows, the top and bottom insets are added back to the available
                // height.
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight > 0) {
                    if (ViewCompat.getFitsSystemWindows(header)) {
                        // Add the parent's insets back to the available height
                        final WindowInsetsCompat insets = parent.getLastWindowInsets();
                        if (insets != null) {
                            availableHeight = availableHeight + insets.getSystemWindowInsetTop()
                                    + insets.getSystemWindowInsetBottom();
                        }
                    }
                } else {
                    // Otherwise use the parent's height
                    availableHeight = parent.getHeight();
                }

                // The default getScrollRange equals the header's measured height, so the two
                // cancel: with 1000 available and a 200 header, the child gets 1000.
                int height = availableHeight + getScrollRange(header);
                final int headerHeight = header.getMeasuredHeight();
                height -= headerHeight;

                // Translation is reset so the child is measured from its untransformed position.
                child.setTranslationY(0);

                // A MATCH_PARENT child is measured at exactly this height, and a WRAP_CONTENT
                // child at most this height.
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                        childLayoutHeight == ViewGroup.LayoutParams.MATCH_PARENT
                                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST
                );
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                return true;
            }
        }
        // Returning false lets CoordinatorLayout measure the child itself.
        return false;
    }
    @Override
    public final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final ArrayList dependencies = new ArrayList(parent.getDependencies(child));
        final AppBarLayout header = findHeader(dependencies);

        if (header != null) {
            final CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = childRect;
            // The bottom edge adds the header's bottom, so the area is as tall as the parent minus
            // padding and margins, starting below the header.
            available.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            if (parentInsets != null
                    && ViewCompat.getFitsSystemWindows(parent)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                // If the parent handles insets but the child doesn't, inset the child horizontally
                available.left += parentInsets.getSystemWindowInsetLeft();
                available.right -= parentInsets.getSystemWindowInsetRight();
            }

            final Rect out = outRect;
            // A child with no gravity is aligned top-start within the area.
            GravityCompat.apply(lp.gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : lp.gravity,
                    child.getMeasuredWidth(), child.getMeasuredHeight(),
                    available, out, layoutDirection);

            // With the default ratio of 1, the full overlapPixels applies. A ratio of 0.5 with 40
            // pixels gives 20, and the result is kept between 0 and overlapPixels.
            final int overlap = overlapPixels != 0
                    ? MathUtils.clamp((int) (getOverlapRatio(header) * (float) overlapPixels), 0, overlapPixels)
                    : 0;

            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            // Measured from the top before overlap is subtracted, so a top margin of 8 with top
            // gravity gives 8.
            headerOffset = out.top - header.getBottom();
        } else {
            parent.onLayoutChild(child, layoutDirection);
            headerOffset = 0;
        }
    }

    public float getOverlapRatio(View view) {
        return 1f;
    }

    public int getScrollRange(View v) {
        return v.getMeasuredHeight();
    }
}
