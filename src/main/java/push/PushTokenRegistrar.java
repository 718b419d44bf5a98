package push;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

/**
 * Keeps the push registration in sync: pendingTask gives the next pending operation (null result
 * when there is none), and scheduleSync runs the sync once after the delay unless one is already
 * scheduled or running.
 */
public final class PushTokenRegistrar {
    public final Task<Object> pendingTask;
    public final Runnable sync;
    public boolean isScheduled;

    public PushTokenRegistrar(Task<Object> pendingTask, Runnable sync) {
        this.pendingTask = pendingTask;
        this.sync = sync;
    }

    public synchronized void scheduleSync(long delaySeconds) {
        if (isScheduled) {
            return;
        }
        isScheduled = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                sync.run();
            } finally {
                synchronized (this) {
                    isScheduled = false;
                }
            }
        }, delaySeconds * 1000L);
    }
}
