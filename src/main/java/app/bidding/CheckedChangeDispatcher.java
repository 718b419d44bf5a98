package app.bidding;

import android.widget.CompoundButton;

import app.ui.notifications.ToggleItem;


/**
 * The owner's type depends on kind: 0 needs AutoBidDetailsFragment, 1 ToggleItem; the Chip kind is
 * staged beside this file.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public CheckedChangeDispatcher(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
        switch (kind) {
            case 0: {
                ((AutoBidDetailsFragment) owner).autoBidState.setEmailConfirmation(isChecked);
            }
            break;
            case 1: {
                ToggleItem item = (ToggleItem) owner;
                // The item is updated before its listener runs, so the listener sees the new
                // state.
                item.checked = isChecked;
                item.listener.onToggled(isChecked);
            }
            break;
            default:
                // The Chip kind waits in CheckedChangeDispatcher.java.default.staged (material internal).
                throw new IllegalStateException("No task of kind " + kind);
        }
    }
}
