/*
 * Broadcast receiver that calls its listener's onRefresh each time onReceive runs, without reading
 * the intent.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SessionRefreshReceiver extends BroadcastReceiver {
    public RefreshListener listener;

    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // listener is public and not final, so whichever value it holds when the broadcast arrives
        // is the one called.
        this.listener.onRefresh();
    }

    public SessionRefreshReceiver(RefreshListener refreshListener) {
        this.listener = refreshListener;
    }
}
