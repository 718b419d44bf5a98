/*
 * Handles each charge-status reply during pay-online polling and decides whether to finish, fail
 * or poll again. A Done status ends with either the HTTP error of the reply or a confirmation and
 * a success post. A Pending status fails once the timeout measured from pollStartTime has passed,
 * and otherwise schedules a PollTask on client.timer, which calls pollChargeStatus again with the
 * same values. Any other status ends with a ListenerTask with case 3. The fields are final, so
 * every poll in a chain shares the same settings.
 */
package app.floorplan;

import java.util.Date;
import java.util.Map;

import app.callback.ResultCallback2;
import app.session.ListenerTask;
import app.model.ServiceError;
import app.session.ListenerTask;
import data.floorplan.ChargeResponse;
import fragment.exceptions.ChargeResultWrapper;

public final class PollCallback implements ResultCallback2 {
    public final FloorplanChargeManager client;
    public final ResultCallback2 callback;
    public final String paymentId;
    public final Map params;
    public final String sessionId;
    public final long pollStartTime;
    public final long startTime;
    public final int timeoutSeconds;
    public final int pollIntervalSeconds;

    public PollCallback(int timeoutSeconds, int pollIntervalSeconds, long startTime, long pollStartTime, ResultCallback2 callback, FloorplanChargeManager client, String paymentId, String sessionId, Map params) {
        this.client = client;
        this.callback = callback;
        this.params = params;
        this.startTime = startTime;
        this.paymentId = paymentId;
        this.pollStartTime = pollStartTime;
        this.timeoutSeconds = timeoutSeconds;
        this.pollIntervalSeconds = pollIntervalSeconds;
        this.sessionId = sessionId;
    }

    @Override
    public final void onSuccess(Object obj) {
        ChargeResponse response = (ChargeResponse) obj;
        // A null reply posts a ListenerTask and stops polling.
        if (response == null) {
            client.post(new ListenerTask(2, callback));
            return;
        }

        // Done means the server has finished. An HTTP error attached to a Done reply still goes to
        // onError through ResultRunnable case 0.
        if (response.getChargeFloorPlanStatus() == ChargeResponse.ChargeStatus.Done) {
            if (response.getHttpError() != null) {
                client.post(new ResultRunnable(callback, response, 0));
            } else {
                // The confirmation is sent before the success is posted, using the params,
                // startTime and paymentId kept from the first request.
                FloorplanChargeManager.sendConfirmation(client, params, startTime, paymentId);
                client.post(new ChargeResultWrapper(4, callback, response));
            }
        } else {
            if (response.getChargeFloorPlanStatus() == ChargeResponse.ChargeStatus.Pending) {
                Date now = new Date();

                // Check for timeout
                if (now.getTime() - pollStartTime > timeoutSeconds * 1000) {
                    ServiceError serviceError = new ServiceError();
                    serviceError.setCode("PAY_ONLINE_TIMEOUT");
                    client.post(new CallbackRunnable(callback, serviceError, 1));
                    return;
                }

                // If pollInterval > 0 schedule a new poll
                if (pollIntervalSeconds > 0) {
                    // The next poll reuses this callback. An interval of 5 delays it by 5000 ms.
                    // An interval of 0 or less falls through to the ListenerTask below.
                    client.timer.schedule(new PollTask(this), pollIntervalSeconds * 1000);
                    return;
                }
            }

            // Any other status, or pending without a poll interval
            client.post(new ListenerTask(3, callback));
        }
    }

    @Override
    public final void onError(ServiceError serviceError) {
        // Errors during polling go straight to the callback instead of through client.post, and no
        // further poll is scheduled.
        callback.onError(serviceError);
    }
}
