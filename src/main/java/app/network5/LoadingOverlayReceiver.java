/*
 * Broadcast receiver that reads the intent's type extra and routes it to the application: show
 * calls onAppForegrounded and hide calls scheduleForegroundCheck.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnevex.marketplace.application.BuyerAppApplication;

public final class LoadingOverlayReceiver extends BroadcastReceiver {
    public OverlayAppRef listener;

    public interface OverlayAppRef {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("type");
        // Comparing from the literal side means a missing type extra, which is null, causes no
        // exception. Any value other than show or hide does nothing.
        if ("show".equals(stringExtra)) {
            ((BuyerAppApplication) this.listener).onAppForegrounded();
        } else if ("hide".equals(stringExtra)) {
            ((BuyerAppApplication) this.listener).scheduleForegroundCheck();
        }
    }

    public LoadingOverlayReceiver(OverlayAppRef overlayAppRef) {
        this.listener = overlayAppRef;
    }
}
