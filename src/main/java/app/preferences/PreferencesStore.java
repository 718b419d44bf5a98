/*
 * Keeps the search results mode in the private PREFERENCES SharedPreferences file and logs each
 * change through the analytics field. That field must be assigned before setSearchResultsMode
 * runs.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.analytics2.AnalyticsTracker;

public final class PreferencesStore {
    public AnalyticsTracker analytics;

    public SharedPreferences prefs;

    public PreferencesStore(Context context) {
        prefs = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    }

    public final boolean isSearchResultsMode() {
        String key = "SEARCH_RESULTS_MODE";
        if (!prefs.contains(key)) {
            return false;
        } else {
            // Only a stored 1 means true. A caller passing mode 2 stores 1 and reads back true,
            // while mode 1 stores 0 and reads back false.
            return prefs.getInt(key, 0) == 1;
        }
    }

    public final void setSearchResultsMode(int mode) {
        // The mode is one-based; the logged and stored value is zero-based.
        int storedMode = mode - 1;
        analytics.logLabelEvent(AnalyticsCategory.PREFERENCES, AnalyticsEvent.SEARCH_RESULTS_MODE_CHANGED, Integer.toString(storedMode));
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SEARCH_RESULTS_MODE", storedMode);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
