/*
 * Handles touches on the bid field. It focuses the field, then checks whether a buying-as
 * organization id is set. If the id is null or blank, it queues ClearBidFocusTask; otherwise it
 * queues ShowKeyboardTask and, when the finger lifts, moves the cursor near the touched spot.
 * Returning true consumes every touch, so the field's own touch handling does not run and the
 * cursor is placed here by hand.
 */
package app.bid2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.util.AppUtils;

public final class BidTouchListener implements View.OnTouchListener {
    public final BidFragment fragment;

    public BidTouchListener(final BidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(@NonNull final View view, @NonNull final MotionEvent motionEvent) {
        BidFragment fragment = this.fragment;
        fragment.bidInput.requestFocus();
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null || fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.runOnUiQueue(new ClearBidFocusTask(fragment));
        } else {
            fragment.runOnUiQueue(new ShowKeyboardTask(fragment));
            if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                try {
                    // place the cursor near the touched character, counting from the right edge
                    int origOffset = (view.getWidth() - (int) motionEvent.getX()) / AppUtils.dpToPx(10, fragment.getActivity());
                    int newOffset = ((EditText) view).getText().toString().length() - origOffset;
                    EditText editText = (EditText) view;
                    // A touch far to the left would give a negative offset, so it is clamped to
                    // the start. A touch past the right edge gives an offset beyond the text;
                    // setSelection then throws, and the catch leaves the cursor where it was.
                    if (newOffset < 0) {
                        newOffset = 0;
                    }
                    editText.setSelection(newOffset);
                } catch (Exception e) {
                }
            }
        }
        return true;
    }
}
