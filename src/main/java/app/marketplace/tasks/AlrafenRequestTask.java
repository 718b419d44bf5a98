/*
 * Runs an auth token request for an Alrafen setup call and passes every captured setting through
 * to the callback that fills and returns the result. run takes the shared AuthRequest from the
 * service container, creating it on first use, then executes it with an AuthTokenRequest that
 * wraps that request and an AlrafenTokenCallback.
 */
package app.marketplace.tasks;

import app.auth2.AuthTokenRequest;
import app.auth2.AuthRequest;
import app.core.AppComponents;
import app.di.ServiceContainer;

import com.valnevex.MarketplaceGateway;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * Requests an auth token and hands it, with the captured settings, to AlrafenTokenCallback, which
 * answers callback.
 */
public final class AlrafenRequestTask implements Runnable {
    public final MarketplaceGateway gateway;
    public final String environment;
    public final boolean debug;
    public final String userId;
    public final String version;
    public final String locale;
    public final String laneId;
    public final CallbackContext callback;

    public AlrafenRequestTask(MarketplaceGateway gateway, String environment, boolean debug, String userId, String version, String locale, String laneId, CallbackContext callback) {
        this.gateway = gateway;
        this.environment = environment;
        this.debug = debug;
        this.userId = userId;
        this.version = version;
        this.locale = locale;
        this.laneId = laneId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A fresh, empty result object for each run; AlrafenTokenCallback fills it only on
        // success.
        JSONObject result = new JSONObject();
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        // The token request is created on first use
        if (container.authTokenRequest == null) {
            container.authTokenRequest = new AuthRequest();
            // Fields are injected before the context is assigned, and the instance stays stored on
            // the container, so every later run reuses this one configured request.
            container.injectFields(container.authTokenRequest);
            container.authTokenRequest.context = container.context;
        }
        AuthRequest request = container.authTokenRequest;
        // The callback receives the request's outcome and answers callback; run itself never
        // replies to callback.
        AlrafenTokenCallback tokenCallback = new AlrafenTokenCallback(gateway, environment, debug, result, userId, version, locale, laneId, callback);
        request.execute(new AuthTokenRequest(request, tokenCallback));
    }
}
