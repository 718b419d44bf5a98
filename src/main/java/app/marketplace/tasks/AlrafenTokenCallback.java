/*
 * Receives the outcome of the Alrafen auth token request started by AlrafenRequestTask. On success
 * it fills the shared result object with the captured settings and the token, shows content in the
 * simulcast fragment and in the attached one if there is one, then answers the Cordova callback
 * with the JSON. On error it shows content the same way, flags both fragments with a message and
 * answers with that message.
 */
package app.marketplace.tasks;

import androidx.fragment.app.FragmentActivity;

import app.model.ServiceError;
import app.callback.ResultCallback2;
import app.simulcast.SimulcastFragment;
import tabs2.PageTabController;

import com.valnevex.MarketplaceGateway;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes an Alrafen setup call: on success it returns a JSON config with the token, and on
 * error it marks both simulcast fragments with a message.
 */
public final class AlrafenTokenCallback implements ResultCallback2 {
    public final MarketplaceGateway gateway;
    public final String environment;
    public final boolean debug;
    public final JSONObject result;
    public final String userId;
    public final String version;
    public final String locale;
    public final String laneId;
    public final CallbackContext callback;

    public AlrafenTokenCallback(MarketplaceGateway gateway, String environment, boolean debug, JSONObject result, String userId, String version, String locale, String laneId, CallbackContext callback) {
        this.gateway = gateway;
        this.environment = environment;
        this.debug = debug;
        this.result = result;
        this.userId = userId;
        this.version = version;
        this.locale = locale;
        this.laneId = laneId;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        // The success value is expected to be the token string; any other type throws
        // ClassCastException here.
        String token = (String) object;
        try {
            // A local copy, so the override below never changes the field and each call starts
            // from the value passed in.
            String environment = this.environment;
            // For country "CA", a non-debug run always reports environment "alrafen", whatever
            // value was passed in. Debug runs keep the passed value.
            if (gateway.mainActivity.getAppConfig().config.getCountry().equals("CA") && !debug) {
                environment = "alrafen";
            }
            // With org.json, putting a null value removes the key, so a null userId, version,
            // locale or laneId leaves that key out. A JSONException skips the remaining puts, and
            // the partly filled object is still sent.
            result.put("alrafenUserId", userId);
            result.put("environment", environment);
            result.put("version", version);
            result.put("locale", locale);
            result.put("token", token);
            result.put("alrafenLaneId", laneId);
            result.put("isDebug", debug);
        } catch (JSONException ignored) {
        }
        PageTabController mainTabsManager = gateway.mainActivity.getMainTabsManager();
        // getSimulcastFragment is dereferenced without a check, so it must return a fragment; the
        // attached fragment may be null and is then skipped.
        SimulcastFragment simulcastFragment = mainTabsManager.getSimulcastFragment();
        simulcastFragment.showContent();

        simulcastFragment = mainTabsManager.findAttachedSimulcastFragment();
        if(null != simulcastFragment)
        {
            simulcastFragment.showContent();
        }
        callback.success(result);
    }

    @Override
    public final void onError(ServiceError error) {
        // Falls back to the string resource unless the error exists and carries a description, so
        // a null error and a null description both give the resource text.
        String message = gateway.mainActivity.getString(R.string.simulcast_error_message);
        if (error != null) {
            if (error.getErrorDescription() != null) {
                message = error.getErrorDescription();
            }
        }
        PageTabController mainTabsManager = gateway.mainActivity.getMainTabsManager();
        SimulcastFragment simulcastFragment = mainTabsManager.getSimulcastFragment();
        simulcastFragment.showContent();

        simulcastFragment = mainTabsManager.findAttachedSimulcastFragment();
        if(null != simulcastFragment)
        {
            simulcastFragment.showContent();
        }

        // Hand the error message to both simulcast fragments; each redraws it at once only while tab 4 is selected
        PageTabController tabsManager = gateway.mainActivity.getMainTabsManager();
        // The flags are stored whether or not showError runs, so they stay on the fragment after
        // this call returns.
        SimulcastFragment fragment = tabsManager.getSimulcastFragment();
        fragment.hasError = true;
        fragment.errorMessage = message;
        FragmentActivity fragmentActivity = fragment.getActivity();
        if (fragment.getActivity() != null && fragmentActivity instanceof MainActivity
                && ((MainActivity) fragmentActivity).currentTab() == 4) {
            fragment.showError();
        }
        SimulcastFragment attachedFragment = tabsManager.findAttachedSimulcastFragment();
        if (attachedFragment != null) {
            attachedFragment.hasError = true;
            attachedFragment.errorMessage = message;
            FragmentActivity attachedActivity = attachedFragment.getActivity();
            if (attachedFragment.getActivity() != null && attachedActivity instanceof MainActivity
                    && ((MainActivity) attachedActivity).currentTab() == 4) {
                attachedFragment.showError();
            }
        }
        // Sent after both fragments are updated, with the same message they received.
        callback.error(message);
    }
}
