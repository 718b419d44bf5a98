package app.bidding;

import android.widget.CompoundButton;

import app.ui.notifications.ToggleItem;

import com.google.android.material.chip.Chip;

/**
 * The owner's type depends on kind: 0 needs AutoBidDetailsFragment, 1 ToggleItem, and any other
 * kind a Chip.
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
                item.listener.onToggle(isChecked);
            }
            break;
            default: {
                Chip chip = (Chip) owner;
                // The change is forwarded only when chip.l is non-null.
                if (chip.l != null) {
                    chip.l.onCheckedChanged(view, isChecked);
                }
            }
            break;
        }
    }
}
