package app.diagnostics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import com.valnevex.marketplace.application.BuyerAppApplication;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import java.util.ArrayList;
import java.util.List;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

/**
 * The type value fixed at construction picks the behaviour of each interface method. An instance
 * only does something meaningful in the methods whose switch handles its type.
 */
// Staged: the interfaces ResultHandler, SQLiteEventStore.Function, RegistrarLoader.ComponentSource,
// ContextInfoExtractor, ReportJsonParser.ObjectParser and FailureListener, parse() (types 9, 10) and the default
// case of apply() wait in DispatchAdapter.java.staged (their classes are Firebase internals not in the build).
public final class DispatchAdapter implements MarketingCloudSdk.InitializationListener, Continuation {
  public final int type;

  public DispatchAdapter(int i) {
    this.type = i;
  }

  @Override
  public final void complete(InitializationStatus initializationStatus) {
    int i = BuyerAppApplication.MAX_SESSION_ID_SENTINEL;
  }

  /**
   * Type 6 reports the target SDK version and any other type reports the installer package. An
   * absent value gives an empty string, never null.
   */
  public final String extract(Context context) {
    String str = "";
    switch (this.type) {
      case 6:
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return (applicationInfo == null) ? str : String.valueOf(applicationInfo.targetSdkVersion);
      default:
        // The platform returns null here when no installer is recorded for the package.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return (installerPackageName == null) ? str : FirebaseCommonRegistrar.safeValue(installerPackageName);
    }
  }

  @Override
  public final Object then(Task task) {
    return 403;
  }

  /**
   * Types 3 and 4 wrap the given throwable as the cause of a SynchronizationException. Type 5 joins
   * cursor blobs, and any other type encodes a messaging event.
   */
  public final Object apply(Object obj) {
    switch (this.type) {
      case 3:
        Throwable th = (Throwable) obj;
        throw new SynchronizationException("Timed out while trying to open db.", th);
      case 4:
        Throwable th2 = (Throwable) obj;
        throw new SynchronizationException("Timed out while trying to acquire the lock.", th2);
      case 5:
        Cursor cursor = (Cursor) obj;

        // The first pass sums the blob lengths so the result is allocated once at its exact size.
        // For example, blobs of 3 and 5 bytes give an 8-byte array, with the second blob copied at
        // offset 3.
        ArrayList arrayList = new ArrayList();
        int i2 = 0;
        // Only column 0 is read. An empty cursor yields a zero-length array, and this method does
        // not close the cursor.
        while (cursor.moveToNext()) {
          byte[] blob = cursor.getBlob(0);
          arrayList.add(blob);
          i2 += blob.length;
        }

        byte[] bArr = new byte[i2];
        int i3 = 0;
        for (int i4 = 0; i4 < arrayList.size(); i4++) {
          byte[] bArr2 = (byte[]) arrayList.get(i4);
          System.arraycopy(bArr2, 0, bArr, i3, bArr2.length);
          i3 += bArr2.length;
        }
        return bArr;
      default:
        // The messaging-event encoder (default case) waits in DispatchAdapter.java.staged.
        throw new IllegalStateException("No task of kind " + this.type);
    }
  }

  public final List getComponents(ComponentRegistrar componentRegistrar) {
    return componentRegistrar.getComponents();
  }

  public final void onFailure(Exception exc) {
  }
}
