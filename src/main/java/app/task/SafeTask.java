package app.task;

import androidx.activity.j_2;

/**
 * Runs execute() and passes any Exception to j_2.logException, then onError. Errors are not caught.
 */
public abstract class SafeTask implements Runnable {

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            j_2.logException(e);
            onError(e);
        }
    }

    public abstract void execute() throws Exception;

    public abstract void onError(Exception e);
}
