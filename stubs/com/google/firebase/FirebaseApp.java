/*
 * Stand-in for Firebase core's FirebaseApp (com.google.firebase:firebase-common), which no registry
 * serves: a plain stand-in. The default app exists from the start, as the library's start-up
 * provider makes it, serves the running application, and talks to no Firebase server.
 */
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp("[DEFAULT]");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public String getName() {
        return name;
    }

    public String getPersistenceKey() {
        return name;
    }

    /** The stand-in's apps are never deleted. */
    public void checkNotDeleted() {
    }

    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }
}
