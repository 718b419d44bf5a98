/*
 * Adapts a network ResponseListener to a ResultCallback2 for the plain e-mail request that
 * SaleEmailHandler sends. Success reports null because the response body is never read. Failures
 * are passed to SharedSteps.notifyError together with the handler's errorParser and the callback.
 */
package app.fenmevex;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class EmailCallback implements ResponseListener {

    public final SaleEmailHandler service;
    public final ResultCallback2 callback;

    public EmailCallback(SaleEmailHandler emailService, ResultCallback2 callback2){
        this.service = emailService;
        this.callback = callback2;
    }

    @Override
    public void onSuccess(HttpResponseData response, Object paramObject) {
        this.callback.onSuccess(null);

    }

    @Override
    public void onFailure(HttpResponseData response, Exception ex, Object o) {
        androidx.emoji2.text.SharedSteps.notifyError(this.service.errorParser, response, ex, o, this.callback);
    }
}
