package tasks;

import app.callback.ResultCallback2;
import app.callback.SuccessCallback;
import app.model.ServiceError;
import callbacks.ResponseCallback;

/**
 * Hands a result to its callback on the thread that runs it (the owners post it to the main
 * thread). kind tells the callers apart; each kind's case is added with the caller that posts it.
 */
public final class JsCallTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object result;

    public JsCallTask(int kind, Object target, Object result) {
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            // 1 auto-bid context, 2 purchase context, 5 fee summary, 6 gate pass, 7 vehicle
            // details: the result itself.
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                ((ResultCallback2) target).onSuccess(result);
                return;
            // 3 run-list recent locations: the list read from the store.
            case 3:
                ((SuccessCallback) target).onSuccess(result);
                return;
            // 4 purchase list: the error of a request that could not be sent.
            case 4:
                ((ResponseCallback) target).onError((ServiceError) result);
                return;
            // 8 Carfax page bridge: the script call that tells the page the token is removed.
            case 8:
                ((app.bridge.CarfaxJsBridge) target).webView.loadUrl((String) result);
                return;
            default:
                throw new IllegalStateException("JsCallTask kind " + kind);
        }
    }
}
