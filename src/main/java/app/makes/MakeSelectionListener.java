/*
 * Turns a list result into calls on the owning adapter's listener: exactly one item becomes
 * onChanged, and any other count, including empty, becomes onDismissed. Nothing happens while that
 * listener is null.
 */
package app.makes;

import amg.sales.AmgMake;

import app.callbacks.ListCallback;

import java.util.ArrayList;

public final class MakeSelectionListener implements ListCallback<AmgMake> {
    public final MakeListAdapter owner;

    public MakeSelectionListener(MakeListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onLoaded(ArrayList<AmgMake> arrayList) {
        if (owner.listener == null) {
            return;
        }
        if (arrayList.size() == 1) {
            owner.listener.onChanged(arrayList.get(0));
        } else {
            owner.listener.onDismissed();
        }
    }
}
