/*
 * Runnable that turns an exception and a raw result into a ServiceError and hands it to a
 * listener. Kind 0 passes it to a ResultListener's onSuccess, and every other kind passes it to a
 * ResultCallback2's onError. The error is parsed only when the owning SearchRepository has an
 * error parser; otherwise the listener receives null.
 */
package app.async2;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import callbacks.ResultListener;

/**
 * Runnable that passes a parsed error to a listener.
 */
public final class ResultDispatcher implements Runnable {
    public final int kind;
    public final Object listener;
    public final SearchRepository owner;
    public final Object result;
    public final Exception error;

    public ResultDispatcher(Object listener, SearchRepository owner, Object result, Exception error, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.owner = owner;
        this.result = result;
        this.error = error;
    }

    public final void run() {
        ServiceError serviceError = null;
        switch (kind) {
            case 0: {
                ResultListener listener = (ResultListener) this.listener;
                SearchRepository owner = this.owner;
                Object result = this.result;
                Exception error = this.error;
                // Kind 0 skips a null listener and still needs a non-null owner.
                if (listener != null) {
                    // The error is only parsed when the owner has an error parser
                    if (owner.errorParser != null) {
                        serviceError = ErrorParser.fromResponse(null, error, result);
                    }
                    listener.onSuccess(serviceError);
                }
                return;
            }
        }
        // Any kind other than 0 reaches this path, so 1 and 7 behave alike. Neither the listener
        // nor the owner is checked here, and both must be non-null.
        ResultCallback2 listener = (ResultCallback2) this.listener;
        SearchRepository owner = this.owner;
        Object result = this.result;
        Exception error = this.error;
        // The error is only parsed when the owner has an error parser
        if (owner.errorParser != null) {
            serviceError = ErrorParser.fromResponse(null, error, result);
        }
        listener.onError(serviceError);
    }
}
