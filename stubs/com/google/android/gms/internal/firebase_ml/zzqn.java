/*
 * Stand-in for ML Kit's (Firebase ML Vision's) context class, under the name that the library
 * ships (com.google.firebase:firebase-ml-vision, which no registry serves): a scanning device, so a
 * plain stand-in. It holds the app's context and the key of the Firebase app that it serves.
 */
package com.google.android.gms.internal.firebase_ml;

import android.content.Context;

public class zzqn {
    public final Context applicationContext;
    public final String persistenceKey;

    public zzqn(Context applicationContext, String persistenceKey) {
        this.applicationContext = applicationContext;
        this.persistenceKey = persistenceKey;
    }
}
