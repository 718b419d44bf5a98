/*
 * Handles a logout broadcast: it logs the logout and session end events and clears the user name
 * and application version held by the analytics manager. It then restarts the app at LoginActivity
 * in a fresh task, passing on the current tab and any logged-out error.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsManager;
import app.analytics3.AnalyticsEvent;
import app.model.ServiceError;

import com.valnevex.marketplace.application.BuyerAppApplication;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;

public final class LogoutReceiver extends BroadcastReceiver {
    public final LogoutAppRef listener;

    public interface LogoutAppRef {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ServiceError serviceError;
        // Without extras there is no error to forward. A bundle that lacks the key also yields
        // null.
        if (intent.getExtras() != null) {
            serviceError = (ServiceError) intent.getExtras().get("LOGGED_OUT_ERROR");
        } else {
            serviceError = null;
        }
        BuyerAppApplication bidAuctionApplication = (BuyerAppApplication) this.listener;
        bidAuctionApplication.analyticsTracker.logEvent(AnalyticsEvent.LOGOUT.getCName());
        bidAuctionApplication.analyticsTracker.logEvent(AnalyticsEvent.SESSION_END.getCName());
        AnalyticsManager analyticsManager = bidAuctionApplication.analyticsTracker;
        // These fields are cleared only after both events above have been logged.
        analyticsManager.username = null;
        analyticsManager.applicationVersion = null;
        Intent intent2 = new Intent(bidAuctionApplication, LoginActivity.class);
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
        // removes the existing task's activities, so LoginActivity becomes its only entry.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent2.putExtra("TAB", bidAuctionApplication.currentTab);
        if (serviceError != null) {
            intent2.putExtra("LOGGED_OUT_ERROR", serviceError);
        }
        bidAuctionApplication.startActivity(intent2);
    }

    public LogoutReceiver(LogoutAppRef logoutAppRef) {
        this.listener = logoutAppRef;
    }
}
