/*
 * Holds every argument of a request that was delayed while the session is refreshed, and acts as
 * the refresh callback. On success it sends the request again through its owner with exactly the
 * stored arguments.
 */
package app.network2;

import app.callback.ResultCallback2;
import app.collections.AbstractCollectionBase;
import app.core.AppComponents;
import app.model.ServiceError;
import net.sydalor.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public final class PendingRequest implements ResultCallback2<Object> {

    public final RequestSender owner;

    public final String method;

    public final String url;

    public final String body;

    /**
     * Request type code; RequestSender.sendRequest uses it to pick the shared request
     * configuration.
     */
    public final int flags;

    public final Map headers;

    public final Map params;

    public final ResponseParser listener;
    public final ResponseListener callback;

    public PendingRequest(final RequestSender owner, final String method,
                          final String url, final String body, final int flags, final Map headers,
                          final HashMap params, final AbstractCollectionBase listener,
                          final ResponseListener callback) {

        this.owner = owner;

        this.method = method;

        this.url = url;

        this.body = body;

        this.flags = flags;

        this.headers = headers;

        this.params = params;

        // Declared as ResponseParser but taken from an AbstractCollectionBase argument, so that
        // type must be assignable to ResponseParser.
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void onError(final ServiceError error) {

        // When the refresh fails, the session is logged out and the request is dropped. The caller's
        // callback is never invoked.
        AppComponents.getInstance().tokenManager.logout(null);
    }

    /**
     * Calls sendRequest directly rather than enqueueRequest, so the replay skips the login-state
     * check and cannot start a second refresh.
     */
    @Override
    public final void onSuccess(final Object result) {

        this.owner.sendRequest(this.method, this.url, this.body, this.flags, this.headers, this.params, this.listener, this.callback);
    }
}
