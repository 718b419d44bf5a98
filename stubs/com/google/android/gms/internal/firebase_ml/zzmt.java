/*
 * Stand-in for ML Kit's string helper, under the name that the library ships (see zzqn.java): a
 * missing text becomes the empty text.
 */
package com.google.android.gms.internal.firebase_ml;

public final class zzmt {

    private zzmt() {
    }

    public static String zzbb(String text) {
        return text == null ? "" : text;
    }
}
