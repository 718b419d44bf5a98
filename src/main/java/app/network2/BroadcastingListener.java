/*
 * Wraps a caller's ResponseListener so that failed requests are also announced app-wide. Success
 * passes straight through to the delegate. On failure it turns the response into a ServiceError,
 * broadcasts an intent carrying the URL, the request and that error, and only then forwards the
 * failure to the delegate.
 */
package app.network2;

import android.content.Intent;

import app.model.ServiceError;
import app.api.errors.ErrorParser;
import net.sydalor.HttpResponseData;
import network.request.ApiRequest;

import org.json.JSONException;

public final class BroadcastingListener implements ResponseListener {

    public final RequestSender client;
    public final ResponseListener delegate;
    public final String url;
    public final ApiRequest request;

    public BroadcastingListener(final RequestSender client, final ResponseListener delegate,
                                final String url, final ApiRequest request) {

        this.client = client;
        this.delegate = delegate;
        this.url = url;
        this.request = request;
    }

    @Override
    public final void onSuccess(final HttpResponseData response, final Object result) throws JSONException {

        this.delegate.onSuccess(response, result);
    }

    @Override
    public final void onFailure(final HttpResponseData response, final Exception exception,
                                final Object statusCode) {

        // The RequestSender is held only so its broadcastManager can be used to send the failure
        // intent.
        final RequestSender requestSender = this.client;
        final String requestUrl = this.url;
        final ApiRequest apiRequest = this.request;

        ServiceError error = ErrorParser.fromResponse(response, exception, statusCode);
        Intent errorIntent = new Intent("HTTP_OPERATION_FAILED_BROADCAST");
        errorIntent.putExtra("HTTP_OPERATION_URL_KEY", requestUrl).putExtra("HTTP_OPERATION_KEY", apiRequest);

        // The error extra is added only when ErrorParser returns one, so receivers must handle an
        // intent without it.
        if (error != null) {
            errorIntent.putExtra("HTTP_OPERATION_ERROR_KEY", error);
        }

        requestSender.broadcastManager.sendBroadcast(errorIntent);

        // The broadcast goes out before the delegate runs, so receivers learn of the failure
        // before the caller's callback does.
        this.delegate.onFailure(response, exception, statusCode);
    }
}
