package androidx.activity;

import android.app.AlertDialog;

import callbacks.ResponseCallback;
import app.location6.LocationTracker;
import androidx.core.content.ContextCompat;
import app.callback2.ShareCallback;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * A single Runnable whose behaviour is chosen by kind. The target must be the type cast for that
 * kind, or run throws ClassCastException. Any kind above 21 falls to the default branch.
 */
public final class b_2 implements Runnable {
  public final int d_3;
  public final Object e;

  public b_2(Object target, int kind) {
    this.d_3 = kind;
    this.e = target;
  }

  @Override
  public final void run() {
    switch(d_3) {
      case 0:
        final ComponentActivity componentActivity = (ComponentActivity) e;
        componentActivity.invalidateOptionsMenu();
        return;
      case 1:
        final g_2 owner = (g_2) e;
        g_2.a(owner);
        return;
      case 6:
        final LocationTracker locationTracker = (LocationTracker) e;
        if (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") == 0 && locationTracker.locationManager.isProviderEnabled("gps")) {
          if (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
          }
          // A minimum time of 0 and a minimum distance of 0 deliver every fix the provider
          // reports.
          locationTracker.locationManager.requestLocationUpdates("gps", 0L, 0.0f, locationTracker);
        }
        if (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
          locationTracker.locationManager.requestLocationUpdates("network", 0L, 0.0f, locationTracker);
        }
        return;
      case 7:
        final ShareCallback shareCallback = (ShareCallback) e;
        shareCallback.onShareCancelled();
        return;
      case 8:
        final ResponseCallback responseCallback = (ResponseCallback) e;
        responseCallback.onSuccess(0, null);
        return;
      case 16:
        final AlertDialog.Builder builder = (AlertDialog.Builder) e;
        builder.show();
        return;
      default:
      {
        final FirebaseMessaging firebaseMessaging = (FirebaseMessaging) e;
        final com.google.firebase.messaging.Store messagingStore = FirebaseMessaging.store;
        final FirebaseMessaging.AutoInit initState = firebaseMessaging.autoInit;
        boolean booleanValue = false;
        // An explicitly set autoInitEnabled takes precedence. Otherwise the app's data collection default
        // decides.
        // The read happens under initState's lock.
        synchronized (initState) {
          initState.initialize();
          final Boolean enabledFlag = initState.autoInitEnabled;
          if (enabledFlag != null) {
            booleanValue = enabledFlag;
          } else {
            booleanValue = firebaseMessaging.firebaseApp.isDataCollectionDefaultEnabled();
          }
        }
        if (booleanValue) {
          firebaseMessaging.startSyncIfNecessary();
        }
      }
    }
  }
}
