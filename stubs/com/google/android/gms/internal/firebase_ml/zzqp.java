/*
 * Stand-in for ML Kit's detector key, under the name that the library ships (see zzqn.java): the
 * key under which a detector is shared, one per Firebase app and options.
 */
package com.google.android.gms.internal.firebase_ml;

import java.util.Arrays;

public final class zzqp {

    private zzqp() {
    }

    public static Object zzj(String persistenceKey, Object options) {
        return Arrays.asList(persistenceKey, options);
    }
}
