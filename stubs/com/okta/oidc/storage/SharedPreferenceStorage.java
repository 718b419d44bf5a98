/*
 * Stand-in for Okta OIDC Android's SharedPreferenceStorage (see com/okta/oidc/Okta.java): keeps the
 * session's access token in the app's shared preferences, so a sign-in outlives the process as the
 * library's does.
 */
package com.okta.oidc.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceStorage {
    private final SharedPreferences preferences;

    public SharedPreferenceStorage(Context context) {
        preferences = context.getSharedPreferences("OktaStorage", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
