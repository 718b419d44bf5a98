/*
 * Sends analytics events and screen views to Firebase Analytics. The user id and the optional
 * private_label and is_internal properties are set again before each string-based event, screen
 * view and REST timing. The public fields must be assigned before the logging methods run, because
 * those methods call firebaseAnalytics without a null check. Event names pass through
 * sanitizeName, and string parameter values pass through truncateValue.
 */
package app.analytics2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.j_2;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.screens.AppScreen;
import app.screens.ScreenName;

import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsTracker {
    public FirebaseAnalytics firebaseAnalytics;
    public String userId;
    public String privateLabel;
    public String internalFlag;

    public static AnalyticsTracker instance;

    /**
     * This works in two passes. First, each run of characters other than letters, digits, space
     * and underscore becomes one underscore. Then each run of spaces and underscores collapses to
     * a single underscore. For example, "Bid / Buy" becomes "Bid _ Buy" and then "Bid_Buy".
     */
    public static String sanitizeName(String name) {
        return name.replaceAll("[^A-Za-z0-9 _]+", "_").replaceAll("[ _]+", "_");
    }

    /**
     * Keeps at most the first 100 characters, so a 150-character value is cut to 100. A null value
     * throws NullPointerException, and callers here check for null before calling.
     */
    public static String truncateValue(String value) {
        return value.length() > 100 ? value.substring(0, 100) : value;
    }

    public final void setUserProperties() {
        // Sets the user id, then the optional user properties
        firebaseAnalytics.setUserId(userId);
        if (privateLabel != null) {
            firebaseAnalytics.setUserProperty("private_label", privateLabel);
        }
        if (internalFlag != null) {
            firebaseAnalytics.setUserProperty("is_internal", internalFlag);
        }
    }

    @Deprecated
    public final void trackBuyBid(Bundle params) {
        firebaseAnalytics.logEvent(sanitizeName(AnalyticsCategory.BID_BUY.getCName()), params);
    }

    public final void logEvent(String category, String action, String label) {
        // A null or empty category or action drops the event without touching Firebase or the user
        // properties.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(action)) {
            return;
        }
        TextUtils.isEmpty(label);
        setUserProperties();
        Bundle params = new Bundle();
        params.putString("action", truncateValue(action));
        // A null label leaves the parameter out, but an empty label is still sent.
        if (label != null) {
            params.putString("label", truncateValue(label));
        }
        // Only the category is sanitized, because it becomes the Firebase event name; action and
        // label travel as parameter values.
        category = sanitizeName(category);
        firebaseAnalytics.logEvent(category, params);
    }

    @Deprecated
    public final void logActionEvent(AnalyticsCategory category, AnalyticsEvent event) {
        logEvent(category.getCName(), event.getCName(), null);
    }

    @Deprecated
    public final void logLabelEvent(AnalyticsCategory category, AnalyticsEvent event, String label) {
        logEvent(category.getCName(), event.getCName(), label);
    }

    public final void logItemEvent(AnalyticsEvent event) {
        String itemName = event.getCName();
        itemName = sanitizeName(itemName);
        // Sends no parameter bundle, and unlike logEvent it does not refresh the user properties
        // first.
        firebaseAnalytics.logEvent(itemName, null);
    }

    public final void logEventWithParams(AnalyticsEvent event, Bundle params) {
        String eventName = sanitizeName(event.getCName());
        firebaseAnalytics.logEvent(eventName, params);
    }

    public final void trackScreenView(Activity activity, String path, AppScreen appScreen) {
        if (path == null) {
            return;
        }
        setUserProperties();
        String screenName = appScreen == null ? null : appScreen.getName();
        // Firebase records the path as the screen name, and the AppScreen name, or null, as the
        // screen class override.
        firebaseAnalytics.setCurrentScreen(activity, path, screenName);
        j_2.log("Screen view: " + path);
    }

    public final void trackMainScreen(MainActivity activity, ScreenName screenName) {
        setUserProperties();
        firebaseAnalytics.setCurrentScreen(activity, screenName.getFormattedName(), null);
        j_2.log("Screen view: " + screenName.getFormattedName());
    }

    public final void trackRestCall(long duration, String path) {
        AnalyticsCategory category = AnalyticsCategory.REST_API;
        setUserProperties();
        Bundle params = new Bundle();
        if (path != null) {
            params.putString("name", truncateValue(path));
        }
        // A zero duration leaves out the interval parameter; a duration of 250 is sent as the
        // string "250".
        if (duration != 0) {
            String value = String.valueOf(duration);
            params.putString("interval", value);
        }
        firebaseAnalytics.logEvent(sanitizeName(category.getCName()), params);
    }
}
