/*
 * A Runnable that ends a charge poll. Case 0 passes the reply's HTTP error to onError, and any
 * other caseId passes the whole ChargeResponse to onSuccess.
 */
package app.floorplan;

import app.callback.ResultCallback2;
import data.floorplan.ChargeResponse;

public final class ResultRunnable implements Runnable {
    public final ResultCallback2 callback;
    public final ChargeResponse response;
    public final int caseId;

    public ResultRunnable(ResultCallback2 callback, ChargeResponse response, int caseId) {
        this.caseId = caseId;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                // Case 0 requires a non-null response, which holds when PollCallback posts it for
                // a Done reply carrying an error.
                callback.onError(response.getHttpError());
                break;
            default:
                callback.onSuccess(response);
                break;
        }
    }
}
