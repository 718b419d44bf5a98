package androidx.emoji2.text;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;

/**
 * A single Runnable whose behaviour is chosen by kind, posted to hand a task's outcome to its
 * callback on the owner's thread.
 */
public final class ErrorCallbackTask implements Runnable {
    public final Object task;
    public final Object callback;
    public final Object value;
    public final int kind;

    public ErrorCallbackTask(Object task, Object callback, Object value, int kind) {
        this.task = task;
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // A task that threw: its exception reaches the callback as a ServiceError.
                ((ResultCallback2) callback).onError(ErrorParser.fromResponse(null, (Exception) value, null));
                return;
            default:
                throw new IllegalStateException("No task of kind " + kind);
        }
    }
}
