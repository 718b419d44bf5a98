package app.appbar;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {

    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int offset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * With layoutTop 100, top 120 and offset -30, the vertical value passed is -50.
     */
    public void applyOffsets() {
        // Move the view from its current position to the laid out position plus the offset
        ViewCompat.offsetTopAndBottom(view, offset - (view.getTop() - layoutTop));

        ViewCompat.offsetLeftAndRight(view, 0 - (view.getLeft() - layoutLeft));
    }
}
