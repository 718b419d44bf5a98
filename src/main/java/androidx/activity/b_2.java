package androidx.activity;

import android.app.AlertDialog;

import callbacks.ResponseCallback;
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
