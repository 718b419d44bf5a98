/*
 * Ignores both outcomes of an action.
 */
package app.country;

import app.callback2.ActionCallback;

public final class NoOpCallback implements ActionCallback {
    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
