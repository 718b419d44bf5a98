/*
 * Adapts a network response listener to a ResultCallback2. A successful response reports success
 * with a null result. A failure goes to SharedSteps.notifyError together with the repository's
 * error parser and the callback.
 */
package app.vehicle.sync;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class ApiCallbackAdapter implements ResponseListener {
    public final ResultCallback2 cb;
    public final VehicleSyncManager repository;

    public ApiCallbackAdapter(VehicleSyncManager repository, ResultCallback2 cb) {
        this.repository = repository;
        this.cb = cb;
    }

    @Override // app.network2.ResponseListener
    public void onSuccess(HttpResponseData httpResponseData, Object obj) {
        // The response and payload are ignored; only the fact of success is passed on.
        cb.onSuccess(null);
    }

    @Override // app.network2.ResponseListener
    public void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
        ResultCallback2 callback = cb;
        androidx.emoji2.text.SharedSteps.notifyError(repository.errorParser, httpResponseData, exc, obj, callback);
    }
}
