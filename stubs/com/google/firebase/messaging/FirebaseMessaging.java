/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which no registry
 * serves: a plain stand-in. No push message ever arrives. The token is an id made once on this
 * device and kept in its preferences; no server is asked for it. The fields and methods below the
 * public API are those of the library's token flow that the app's code reaches.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String TOKEN_KEY = "stand_in_token";
    private static FirebaseMessaging instance;
    public static Store store;

    public final FirebaseApp firebaseApp;
    public final Context context;
    public final Metadata metadata;
    public final AutoInit autoInit = new AutoInit();

    private FirebaseMessaging(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
        this.context = firebaseApp.getApplicationContext();
        this.metadata = new Metadata(context);
    }

    /** The messaging of the default app, made anew when the running application is another. */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.context != app.getApplicationContext()) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(blockingGetToken());
    }

    public synchronized String blockingGetToken() {
        SharedPreferences preferences = new Store(context).preferences;
        String token = preferences.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN_KEY, token).apply();
        }
        return token;
    }

    /** There is no server to sync the token with. */
    public void startSyncIfNecessary() {
    }

    /** Whether the token is fetched by itself; null leaves it to the app's data collection setting. */
    public static final class AutoInit {
        public Boolean autoInitEnabled;

        public void initialize() {
        }
    }
}
