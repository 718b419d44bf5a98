/*
 * Posts result callbacks for authenticated requests. deliverResult wraps the callback, the error
 * and the constant 4 in a CallbackRunnable and hands it to owner.post.
 */
package app.auth2;

import app.auth4.AuthenticatedRequest;
import app.callback.ResultCallback2;
import app.floorplan.CallbackRunnable;
import app.model.ServiceError;
import operations.OperationState;

public final class AuthRequest extends AuthenticatedRequest {
    /**
     * Intentionally empty, so any OperationState passed here is ignored by this class.
     */
    @Override
    public final void onResult(OperationState state) {}

    public static void deliverResult(AuthRequest owner, ServiceError error, ResultCallback2 resultCallback) {
        owner.post(new CallbackRunnable(resultCallback, error, 4));
    }
}
