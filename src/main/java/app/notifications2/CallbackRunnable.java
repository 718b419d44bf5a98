/*
 * Runnable that delivers a result to a callback once posted; what its fields hold depends on kind.
 * Kind 0 converts a NotificationSubscription to NotificationSettings and passes it to a
 * ResultCallback2's onSuccess. Any other kind treats owner as a Retrofit Call, callback as its
 * Callback and result as its Response.
 */
package app.notifications2;

import app.callback.ResultCallback2;
import notification.NotificationSettings;
import notification.NotificationSubscription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public final class CallbackRunnable implements Runnable {
    public final Object callback;
    public final Object owner;
    public final Object result;
    public final int kind;

    public CallbackRunnable(Object owner, Object callback, Object result, int kind) {
        this.kind= kind;
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((ResultCallback2) callback).onSuccess(
                        NotificationSettings.fromSubscription((NotificationSubscription) result));
            }
            break;
            default: {
                Call source = (Call) owner;
                Callback target = (Callback) callback;
                Response response = (Response) result;
                // Cancellation is checked when the runnable runs, so a call canceled after its
                // response arrived reports an IOException("Canceled") failure instead.
                if (source.isCanceled()) {
                    target.onFailure(source, new IOException("Canceled"));
                } else {
                    target.onResponse(source, response);
                }
            }
            break;
        }
    }
}
