/*
 * A Runnable that delivers a ServiceError to a ResultCallback2 when it is posted. Every caseId,
 * including the default, calls callback.onError(result), so caseId never changes which method is
 * called. Only case 4 checks for a null callback; every other case requires a non-null one. The
 * result itself may be null, as PaymentCallback passes null for a missing request.
 */
package app.floorplan;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class CallbackRunnable implements Runnable {
    public final ResultCallback2 callback;
    public final ServiceError result;
    public final int caseId;

    public CallbackRunnable(ResultCallback2 callback, ServiceError result, int caseId) {
        this.caseId = caseId;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                callback.onError(result);
                break;
            case 1:
                callback.onError(result);
                break;
            case 2:
                callback.onError(result);
                break;
            case 3:
                callback.onError(result);
                break;
            case 4:
                if (callback != null) callback.onError(result);
                break;
            case 5:
                callback.onError(result);
                break;
            case 6:
                callback.onError(result);
                break;
            default:
                callback.onError(result);
                break;
        }
    }
}
