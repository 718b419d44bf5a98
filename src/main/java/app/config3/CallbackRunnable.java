/*
 * Runnable that reports a fixed outcome to the stored ResultCallback2 when run, and always passes
 * null as the argument. The classId given at construction picks the outcome, so the object can be
 * posted to any executor or handler and deliver its result there.
 */
package app.config3;

import app.callback.ResultCallback2;

public final class CallbackRunnable implements Runnable {
    public final int classId;
    public final ResultCallback2 listener;

    public CallbackRunnable(int i, ResultCallback2 resultCallback2) {
        this.classId = i;
        this.listener = resultCallback2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Values 0 through 8 all call onError, while 9 and every other value, negatives included,
        // call onSuccess. For example, classId 4 reports an error and classId 12 reports a
        // success.
        switch (this.classId) {
            case 0: {
                this.listener.onError(null);
                return;
            }
            case 1:
                this.listener.onError(null);
                return;
            case 2:
                this.listener.onError(null);
                return;
            case 3: {
                this.listener.onError(null);
                return;
            }
            case 4: {
                this.listener.onError(null);
                return;
            }
            case 5:
                this.listener.onError(null);
                return;
            case 6:
                this.listener.onError(null);
                return;
            case 7: {
                this.listener.onError(null);
                return;
            }
            case 8: {
                this.listener.onError(null);
                return;
            }
            case 9:
                this.listener.onSuccess(null);
                return;
            default:
                this.listener.onSuccess(null);
                return;
        }
    }
}
