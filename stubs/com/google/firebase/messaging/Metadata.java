/*
 * Stand-in for Firebase Cloud Messaging's app metadata (see FirebaseMessaging.java).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps only the version name, which becomes null when the package is not found.
 */
public class Metadata {
    private final Context context;
    public String appVersionName;

    public Metadata(Context context) {
        this.context = context;
    }

    public synchronized void populateAppVersionInfo() {
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersionName = null;
        }
    }
}
