/*
 * Editor-action handler for the max-bid field. On IME_ACTION_DONE it rewrites the field with
 * owner.parseBidInput(), and it returns false for every action, so the input method's default
 * handling still runs.
 */
package app.bidding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class AutoBidEditorListener implements TextView.OnEditorActionListener {
    public final AutoBidDetailsFragment owner;

    public AutoBidEditorListener(final AutoBidDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.maxBidEditText.setText(owner.parseBidInput());
        }
        return handled;
    }
}
