/*
 * Stand-in for the analytics measurement service of Firebase Analytics (see
 * com/google/firebase/analytics/FirebaseAnalytics.java), under the names that the library ships:
 * only its log, whose info channel is zzay().zzk(); messages go to the Android log.
 */
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfr {
    private final Logger logger = new Logger();

    public Logger zzay() {
        return logger;
    }

    public static final class Logger {
        private final Channel info = new Channel(Log.INFO);

        public Channel zzk() {
            return info;
        }
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
