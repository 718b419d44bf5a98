/*
 * Applies an option type and value to the main activity, redraws its options menu and reports
 * success through the Cordova callback.
 */
package app.marketplace.tasks;

import androidx.appcompat.app.ActionBar;

import com.valnevex.MarketplaceGateway;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.apache.cordova.CallbackContext;

public final class SetOptionTask implements Runnable {
    public final MarketplaceGateway gateway;
    public final ActionBar actionBar;
    public final String optionType;
    public final String optionValue;
    public final CallbackContext callback;

    public SetOptionTask(MarketplaceGateway gateway, ActionBar actionBar, String optionType, String optionValue, CallbackContext callback) {
        this.gateway = gateway;
        this.actionBar = actionBar;
        this.optionType = optionType;
        this.optionValue = optionValue;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null action bar skips everything, including the reply. optionType and the simulcast
        // state are set before invalidateOptionsMenu, so the rebuilt menu can read them.
        if (actionBar != null) {
            MainActivity mainActivity = gateway.mainActivity;
            mainActivity.optionType = optionType;
            mainActivity.setSimulcastState(optionValue);
            mainActivity.invalidateOptionsMenu();
            callback.success();
        }
    }
}
