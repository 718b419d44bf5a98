/*
 * Broadcast receiver for a declined upgrade: it schedules a foreground check on the application
 * and then logs the version change as UPGRADE_DECLINED.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics3.AnalyticsEvent;

import com.valnevex.marketplace.application.BuyerAppApplication;

public final class UpgradeDeclinedReceiver extends BroadcastReceiver {
    public DeclineAppRef listener;

    public interface DeclineAppRef {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BuyerAppApplication bidAuctionApplication = (BuyerAppApplication) this.listener;
        bidAuctionApplication.scheduleForegroundCheck();
        // The check is scheduled before the logging, and the intent is passed along whole with the
        // event, so its extras reach logVersionChange.
        bidAuctionApplication.logVersionChange(AnalyticsEvent.UPGRADE_DECLINED, intent);
    }

    public UpgradeDeclinedReceiver(DeclineAppRef declineAppRef) {
        this.listener = declineAppRef;
    }
}
