/*
 * On each broadcast it refreshes the application's tracking state, logs the session start and
 * login events in that order, and then runs a preference sync task through the application's
 * preference manager.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics3.AnalyticsEvent;
import app.preferences3.UserPreferenceManager;
import app.preferences3.SyncPreferencesTask;

import com.valnevex.marketplace.application.BuyerAppApplication;

public final class LoginReceiver extends BroadcastReceiver {
    public LoginAppRef listener;

    public interface LoginAppRef {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BuyerAppApplication application = (BuyerAppApplication) this.listener;
        application.updateTrackingState();
        application.analyticsTracker.logEvent(AnalyticsEvent.SESSION_START.getCName());
        application.analyticsTracker.logEvent(AnalyticsEvent.LOGIN.getCName());
        // The eventBus field holds the UserPreferenceManager that both builds and runs the sync task.
        UserPreferenceManager preferenceManager = application.eventBus;
        // The task is given the same manager instance that executes it, along with false and null.
        preferenceManager.execute(new SyncPreferencesTask(preferenceManager, false, null));
    }

    public LoginReceiver(LoginAppRef loginAppRef) {
        this.listener = loginAppRef;
    }
}
