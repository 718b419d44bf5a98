/*
 * Stand-in for Firebase Cloud Messaging's token store (see FirebaseMessaging.java).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the private preferences file "com.google.firebase.messaging"; a token key joins subtype
 * and authorized entity with "|".
 */
public class Store {
    public final SharedPreferences preferences;

    public Store(Context context) {
        preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static String createTokenKey(String subtype, String authorizedEntity) {
        return subtype + "|" + authorizedEntity;
    }

    /** A stored token. */
    public static final class Token {
        public final String token;

        public Token(String token) {
            this.token = token;
        }
    }
}
