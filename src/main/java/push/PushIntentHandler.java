package push;

import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends the handling of a push intent: the wake lock held for it while it was handled is released.
 */
public final class PushIntentHandler {
    public static final Map<Intent, PowerManager.WakeLock> wakeLocks = new HashMap<>();

    public static void handle(Intent intent) {
        PowerManager.WakeLock lock;
        synchronized (wakeLocks) {
            lock = wakeLocks.remove(intent);
        }
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }
}
