/*
 * Reports whether the user lets this app post notifications. On API 24 and later it asks
 * NotificationManager; on older releases it asks AppOpsManager through reflection.
 */
package app.dispatch;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;

public final class NotificationChecker {
    public static final Object checkLock;
    public static final Object dataLock;
    public final Context context;
    public final NotificationManager notificationManager;

    static {
        new HashSet();
        checkLock = new Object();
        dataLock = new Object();
    }

    /**
     * The NotificationManager is fetched once here and reused by isEnabled.
     */
    public NotificationChecker(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns true unless the platform reports that notifications are off for this app.
     */
    public final boolean isEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return this.notificationManager.areNotificationsEnabled();
        }
        AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = this.context.getApplicationInfo();
        String packageName = this.context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        boolean enabled = true;
        // Older platforms: ask AppOps through reflection; any failure counts as enabled.
        try {
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            // Calls checkOpNoThrow(OP_POST_NOTIFICATION, uid, packageName) through reflection
            // because these members are not part of the public SDK; any mode other than
            // MODE_ALLOWED means disabled.
            if (((Integer) cls.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(((Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue()), Integer.valueOf(uid), packageName})).intValue() != AppOpsManager.MODE_ALLOWED) {
                enabled = false;
            }
            return enabled;
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            return true;
        }
    }
}
