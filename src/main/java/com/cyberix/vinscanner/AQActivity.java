package com.cyberix.vinscanner;

import android.app.Activity;
import android.os.Build;

/**
 * Base activity class that stores the platform OS SDK version in the static field {@link #sdkVersion}.
 */
public class AQActivity extends Activity {

    public static final int sdkVersion;

    static {
        int ver;

        try {
            // Build.VERSION.SDK is a string. If it does not parse, -1 is stored, which is below
            // every real API level.
            ver = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            ver = -1;
        }

        sdkVersion = ver;
    }
}
