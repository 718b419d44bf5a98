/*
 * Receives the outcome of creating a floor-plan charge and starts status polling. On success, it
 * reads the check interval and timeout from the PaymentSettings and hands them, the current time,
 * the original start time, the request id, the transaction id and the request params to
 * client.pollChargeStatus. A service error is posted to the wrapped callback as a CallbackRunnable
 * with case 0.
 */
package app.floorplan;

import java.util.Date;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.payment.PaymentSettings;
import data.floorplan.ChargeRequest;

public final class PaymentCallback implements ResultCallback2 {
    public final FloorplanChargeManager client;
    public final PaymentSettings session;
    public final Long startTime;
    public final String transactionId;
    public final ResultCallback2 callback;

    public PaymentCallback(FloorplanChargeManager client, PaymentSettings session, Long startTime, String transactionId, ResultCallback2 callback) {
        this.client = client;
        this.session = session;
        this.startTime = startTime;
        this.transactionId = transactionId;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        ChargeRequest request = (ChargeRequest) obj;
        // A null request is posted to the callback as an error, as a missing request id is.
        if (request != null) {
            String requestId = request.getRequestId();
            Date now = new Date();
            int checkInterval = session.getPayOnlineCheckInterval();
            int timeout = session.getPayOnlineTimeout();
            // The current time is taken when the charge request comes back and passed with the
            // start time given at construction. startTime is the boxed Long from the constructor,
            // passed on unchanged.
            client.pollChargeStatus(checkInterval, timeout, now.getTime(), startTime, callback, client, requestId, transactionId, request.params);
        } else {
            client.post(new CallbackRunnable(callback, null, 0));
        }
    }

    @Override
    public final void onError(ServiceError serviceError) {
        client.post(new CallbackRunnable(callback, serviceError, 0));
    }
}
