package reporting;

import android.content.Context;

/**
 * Stand-in for the crash reporting service's settings: the key is the app's package name.
 */
public final class SdkConfig {

    public static String key;

    public final String packageName;

    private SdkConfig(String packageName) {
        this.packageName = packageName;
    }

    public static String load(Context context) {
        return context.getPackageName();
    }

    public static SdkConfig read(Context context) {
        return new SdkConfig(context.getPackageName());
    }
}
