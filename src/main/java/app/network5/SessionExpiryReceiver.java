/*
 * Broadcast receiver that calls its callback's onSessionExpired each time onReceive runs, without
 * reading the intent.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SessionExpiryReceiver extends BroadcastReceiver {
    public final SessionListener callback;

    public interface SessionListener {
        void onSessionExpired();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // callback is fixed at construction and must be non-null for a broadcast to reach it.
        this.callback.onSessionExpired();
    }

    public SessionExpiryReceiver(SessionListener sessionListener) {
        this.callback = sessionListener;
    }
}
