package androidx.activity;

import android.net.Uri;
import android.util.Log;

import catalog.ChannelItem;

/**
 * Small shared helpers (logging, colour-science constants, the watch-list status codes) and, as
 * an instance, the CybeRix partner app entry that the partner-app lists show and launch by its
 * package.
 */
public class j_2 implements ChannelItem {

    private static final String TAG = "Marketplace";

    /**
     * Watch-list status codes that WatchListStatusTask hands to its listener: 1 and 9 mean the
     * vehicle is on the watch list, so it can be removed; 6 that it is not, so it can be added.
     */
    private static final int STATUS_CAN_ADD = 6;
    private static final int STATUS_CAN_REMOVE = 9;

    /**
     * The D65 white point in XYZ.
     */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /**
     * Turns XYZ into the cone responses of CAM16.
     */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /**
     * The shared default instance, created by the first buffer table.
     */
    public static j_2 sharedInstance;

    public j_2() {
    }

    public j_2(Object owner) {
    }

    /**
     * Logs a breadcrumb message.
     */
    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Logs an exception that was caught and not rethrown.
     */
    public static void logException(Throwable throwable) {
        Log.w(TAG, "Caught exception", throwable);
    }

    /**
     * The relative luminance Y (0..100) of the mid-grey L* 50.
     */
    public static float midGreyLuminance() {
        final double ft = (50.0 + 16.0) / 116.0;
        final double ft3 = ft * ft * ft;
        final double epsilon = 216.0 / 24389.0;
        final double kappa = 24389.0 / 27.0;
        final double y = ft3 > epsilon ? ft3 : (116.0 * ft - 16.0) / kappa;
        return (float) (y * 100.0);
    }

    /**
     * True when the watch-list status lets the vehicle be removed from the watch list.
     */
    public static boolean canRemoveFromWatchList(int status) {
        return status == STATUS_CAN_REMOVE || status == 1;
    }

    /**
     * True when the watch-list status lets the vehicle be added to the watch list.
     */
    public static boolean canAddToWatchList(int status) {
        return status == STATUS_CAN_ADD;
    }

    @Override
    public String getCategory() {
        return "com.cyberix.vinscanner";
    }

    @Override
    public Uri getImageUri() {
        return null;
    }

    @Override
    public Uri getThumbnailUri() {
        return null;
    }

    @Override
    public String getName() {
        return "CybeRix";
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    /**
     * The app is found and started by its package name.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
