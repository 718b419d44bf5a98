package app.appbar;

import android.view.View;

import l0.c0_2;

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
        c0_2.j(view, offset - (view.getTop() - layoutTop));

        c0_2.i(view, 0 - (view.getLeft() - layoutLeft));
    }
}
