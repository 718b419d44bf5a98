package tasks;

import app.callback.ResultCallback2;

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
            // 1 auto-bid context, 2 purchase context, 7 vehicle details: the result itself.
            case 1:
            case 2:
            case 7:
                ((ResultCallback2) target).onSuccess(result);
                return;
            default:
                throw new IllegalStateException("JsCallTask kind " + kind);
        }
    }
}
