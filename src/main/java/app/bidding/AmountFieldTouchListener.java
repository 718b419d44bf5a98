/*
 * Touch handler for the max-bid field. Each touch event calls performClick, focuses
 * owner.maxBidEditText and queues AutoBidViewUpdater kind 1 to raise the keyboard, and on
 * ACTION_UP the handler places the cursor itself. Returning true consumes every event, so the
 * EditText's own cursor handling never runs; any exception while placing the cursor is ignored.
 */
package app.bidding;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;

public final class AmountFieldTouchListener implements View.OnTouchListener {
    public final AutoBidDetailsFragment owner;

    public AmountFieldTouchListener(final AutoBidDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        view.performClick();
        owner.maxBidEditText.requestFocus();
        owner.runOnUiQueue(new AutoBidViewUpdater(owner, 1));
        final int action = event.getAction();
        if (android.view.MotionEvent.ACTION_UP == action) {
            try {
                final int parentWidth = view.getWidth();
                // Counts characters back from the right edge, each taken as AppUtils.dpToPx(10,
                // ...) wide. Example: width 300, tap at x 240 and divisor 30 give 2, so text
                // "12,500" (6 chars) gets cursor 4; a negative result clamps to 0.
                final int adjustedPosition = (parentWidth -
                        (int) event.getX()) / AppUtils.dpToPx(10, owner.getActivity());
                int targetPosition = ((EditText) view).getText().toString().length() -
                        adjustedPosition;
                targetPosition = Math.max(targetPosition, 0);
                ((EditText) view).setSelection(targetPosition);
            } catch (final Exception e) {
            }
        }
        return true;
    }
}
