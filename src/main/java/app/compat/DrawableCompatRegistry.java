/*
 * Wraps Android compatibility helpers in static methods so callers need no version checks of their
 * own. Colours and permission checks go through ContextCompat. Drawables go through
 * AppCompatResources in the nested loader, and receiver registration picks its call by the running
 * API level. No state is kept; the one instance is reachable under two field names.
 */
package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Version-safe access to colours, drawables, permissions and system broadcast receivers.
 */
public final class DrawableCompatRegistry {

    public static final DrawableCompatRegistry instance = new DrawableCompatRegistry();

    /**
     * Same object as instance, so code may use either name.
     */
    public static final DrawableCompatRegistry registry = instance;

    /**
     * Private, so no instance exists besides the shared one above.
     */
    private DrawableCompatRegistry() {
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * The receiver hears only the app's own broadcasts on systems that ask.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 (API 33) on, an export flag is passed. Earlier versions take the
        // two-argument call, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Loads drawables, vectors included, on every system version.
     */
    public static final class AppCompatDrawableLoader {

        private AppCompatDrawableLoader() {
        }

        public static Drawable loadDrawable(Context context, int drawableResId) {
            return AppCompatResources.getDrawable(context, drawableResId);
        }
    }
}
