/*
 * Touch listener for the partner drawer list that consumes move events so dragging cannot scroll
 * it, passing other events on.
 */
package app.callbacks3;

import android.view.MotionEvent;
import android.view.View;

public final class PartnerDrawerTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
