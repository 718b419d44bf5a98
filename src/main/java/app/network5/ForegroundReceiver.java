/*
 * Broadcast receiver that calls onAppForegrounded on the application each time onReceive runs,
 * ignoring the intent.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnevex.marketplace.application.BuyerAppApplication;

public final class ForegroundReceiver extends BroadcastReceiver {
    public ForegroundAppRef listener;

    /**
     * The interface has no methods, and the listener is used only through a cast to
     * BuyerAppApplication. Any other implementation makes onReceive throw ClassCastException.
     */
    public interface ForegroundAppRef {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ((BuyerAppApplication) this.listener).onAppForegrounded();
    }

    public ForegroundReceiver(ForegroundAppRef foregroundAppRef) {
        this.listener = foregroundAppRef;
    }
}
