package logging;

import android.util.Log;

/**
 * Debug logging of the event transport, under tags prefixed "TRuntime.".
 */
public final class DebugLog {
    public static String getTag(String tag) {
        return "TRuntime." + tag;
    }

    public static void debug(String tag, String format, Object arg) {
        String fullTag = getTag(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }
}
