/*
 * Stand-in for ML Kit's model set-up, under the name that the library ships (see zzqn.java): the
 * stand-in has no model to load or download, so there is nothing to set up.
 */
package com.google.android.gms.internal.firebase_ml;

public final class zzrc {

    private zzrc() {
    }

    public static void zzb(zzqn context) {
    }
}
