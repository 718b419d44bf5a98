/*
 * Callback pair for a finished HTTP request: success with the response and result, failure with
 * the response, exception and status.
 */
package app.network2;

import net.sydalor.HttpResponseData;

import org.json.JSONException;

public interface ResponseListener {

    void onSuccess(final HttpResponseData response, final Object result) throws JSONException;

    void onFailure(final HttpResponseData response, final Exception exception, final Object statusCode);
}
