/*
 * Moves a header view up and down inside a CoordinatorLayout in response to drags and flings,
 * using the offset storage of ViewOffsetBehavior. On ACTION_DOWN, onInterceptTouchEvent decides
 * through the overridable canDrag whether a drag starts, and it takes over later moves once they
 * pass the touch slop. onTouchEvent then turns moves into clamped offset changes. On release it
 * starts an OverScroller fling, which FlingRunnable advances once per animation frame. The pointer
 * id, last y, velocity tracker and scroller are shared by both touch callbacks and the runnable.
 */
package app.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.math.MathUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;

public abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * A value of -1 means no pointer is tracked, and both touch callbacks return early on it.
     */
    public int activePointerId = -1;
    public int lastTouchY;
    public FlingRunnable flingRunnable;
    public OverScroller scroller;
    public boolean isBeingDragged;
    public VelocityTracker velocityTracker;
    /**
     * Stays -1 until the first intercepted event, when it is read from ViewConfiguration for the
     * parent's context.
     */
    public int touchSlop = -1;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing the full int range as bounds makes the clamp a no-op, so fling positions are applied
     * as they come and only an unchanged value is skipped.
     */
    public final void setHeaderOffset(CoordinatorLayout parent, View header, int offset) {
        applyOffsetClamped(parent, (V) header, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Because this returns false, the base class never starts a drag; a subclass must override it
     * to enable touch handling.
     */
    public boolean canDrag(V v) {
        return false;
    }

    public void onFlingFinished(View v, CoordinatorLayout parent) {
    }

    /**
     * Lower bound for drag offsets, so a header of height 150 can move up to -150.
     */
    public int getMinHeaderOffset(V view) {
        return -view.getHeight();
    }

    public int getHeaderHeight(V view) {
        return view.getHeight();
    }

    public int getCurrentOffset() {
        return getTopAndBottomOffset();
    }

    /**
     * Returns how far the offset moved, as old minus new: with a current offset of -10, a request
     * of -30 and bounds [-100, 0], the offset becomes -30 and 20 is returned. Nothing moves and 0
     * is returned when minOffset is 0, when the current offset already lies outside the bounds, or
     * when the clamped value equals it.
     */
    public int applyOffsetClamped(CoordinatorLayout parent, V header, int newOffset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            final int clampedOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != clampedOffset) {
                final ViewOffsetHelper helper = viewOffsetHelper;
                if (helper != null) {
                    if (helper.offset != clampedOffset) {
                        helper.offset = clampedOffset;
                        helper.applyOffsets();
                    }
                } else {
                    // Not laid out yet, apply on the next layout
                    pendingOffset = clampedOffset;
                }
                // Return the difference
                return curOffset - clampedOffset;
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        // The slop is read lazily because a context is only available once events arrive.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Shortcut since we're being dragged
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.isBeingDragged) {
            if (this.activePointerId == -1) {
                return false;
            }
            final int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
                return false;
            }

            final int y = (int) ev.getY(pointerIndex);
            final int yDiff = Math.abs(y - lastTouchY);

            // During a drag a move is intercepted only once it has travelled more than the slop
            // from the last recorded y, and that y is then updated.
            if (yDiff > touchSlop) {
                lastTouchY = y;
                return true;
            }
        }


        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activePointerId = -1;
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            // A drag begins only when canDrag allows it and the touch lands inside the child's
            // bounds; the pointer at index 0 becomes the tracked one.
            isBeingDragged = canDrag(child) && parent.isPointInChildBounds(child, x, y);
            if (isBeingDragged) {
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                // A touch during a running fling stops the fling and intercepts at once, so the
                // finger takes over the header.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
            }
        }
        // Every event seen here, including the down, goes into the tracker so that the release
        // velocity covers the whole gesture.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        boolean handled = false;

        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null)
                {
                    velocityTracker.addMovement(ev);
                    // Velocity is in pixels per second for the tracked pointer. The fling starts
                    // at the current offset and is bounded between minus the header height and 0.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float yvel = velocityTracker.getYVelocity(activePointerId);
                    final int minOffset = -getHeaderHeight(child);

                    // Remove any previous fling runnables
                    if (flingRunnable != null) {
                        child.removeCallbacks(flingRunnable);
                        flingRunnable = null;
                    }
                    if (scroller == null) {
                        scroller = new OverScroller(child.getContext());
                    }
                    scroller.fling(
                            0,
                            getTopAndBottomOffset(),
                            0,
                            Math.round(yvel),
                            0,
                            0,
                            minOffset,
                            0);

                    // computeScrollOffset returns true while the fling has frames left.
                    // onFlingFinished is also called when the fling ends at once, so subclasses
                    // see the end of every fling.
                    if (scroller.computeScrollOffset())
                    {
                        flingRunnable = new FlingRunnable(parent, child);
                        // Post if there's more to do
                        ViewCompat.postOnAnimation(child, flingRunnable);
                    }
                    else
                    {
                        // The fling is already finished
                        onFlingFinished(child, parent);
                    }
                    handled = true;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP also reaches this point, so every release or cancel clears the drag
                // state and recycles the tracker; the trailing addMovement is then skipped because
                // the tracker is null.
                isBeingDragged = false;
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int actionIndex = ev.getActionIndex();
                // When a secondary pointer lifts, tracking moves to index 1 if the lifted pointer
                // was index 0, otherwise to index 0. lastTouchY restarts from that pointer,
                // rounded, so the header does not jump.
                final int index = actionIndex == 0 ? 1 : 0;

                activePointerId = ev.getPointerId(index);
                lastTouchY = (int) (ev.getY(index) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }
                final int y1 = (int) ev.getY(activePointerIndex);
                // dy is positive when the finger moves up: going from lastTouchY 200 to 180 gives
                // dy 20, so an offset of -5 becomes -25, clamped to [getMinHeaderOffset, 0].
                int dy = lastTouchY - y1;

                lastTouchY = y1;

                applyOffsetClamped(parent, child, getCurrentOffset() - dy, getMinHeaderOffset(child), 0);
                break;
        }
        if (velocityTracker != null)
        {
            velocityTracker.addMovement(ev);
        }
        // The event is consumed while dragging, or on the release that started a fling.
        return handled || isBeingDragged;
    }

    public final class FlingRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final V view;

        public FlingRunnable(CoordinatorLayout parent, V view) {
            this.parent = parent;
            this.view = view;
        }

        @Override
        public void run() {
            // Each frame applies the scroller's current y and reposts this runnable until the
            // scroller finishes, then reports through onFlingFinished. A null scroller ends the
            // loop without that report.
            if (view != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    setHeaderOffset(parent, view, scroller.getCurrY());

                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(view, this);
                } else {
                    // The fling has finished
                    onFlingFinished(view, parent);
                }
            }
        }
    }
}
