/*
 * Delivers a preferences result, which may be null, to a ResultCallback2 as a Runnable, so the
 * call can be handed to manager.post instead of being made directly.
 */
package app.preferences3;

import app.callback.ResultCallback2;
import app.preference.UserPreferences;

public final class SuccessNotifier implements Runnable {
    private final ResultCallback2 callback;
    private final UserPreferences result;

    public SuccessNotifier(final ResultCallback2 callback, final UserPreferences result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.onSuccess(this.result);
    }
}
