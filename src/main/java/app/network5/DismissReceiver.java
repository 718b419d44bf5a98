/*
 * Broadcast receiver that ignores the intent's contents and calls its listener's onDismiss each
 * time onReceive runs.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DismissReceiver extends BroadcastReceiver {
    public DismissListener listener;

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // listener must be non-null by the time a broadcast arrives.
        this.listener.onDismiss();
    }

    public DismissReceiver(DismissListener dismissListener) {
        this.listener = dismissListener;
    }
}
