/*
 * Stand-in for Crashlytics' AnalyticsEventLogger (com.google.firebase:firebase-crashlytics), which no
 * registry serves: the interface that app.viewmodel.DataStore implements, with its one member.
 */
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(Bundle params);
}
