package bootstrap;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Runs the start-up components that the manifest names in the application's meta-data, once the
 * base context is attached and before Application.onCreate.
 */
public final class AppInitializer {

    public static void install(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Before onCreate the application has no application context yet: it is its own.
                Context application = new ContextWrapper(context) {
                    @Override
                    public Context getApplicationContext() {
                        return context;
                    }
                };
                app.startup.AppInitializer.getInstance(application).discoverAndInitialize(info.metaData);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The running package always knows its own name.
            throw new IllegalStateException(e);
        }
    }
}
