/*
 * Stand-in for Firebase Analytics' AnalyticsConnector (see ../FirebaseAnalytics.java).
 */
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
