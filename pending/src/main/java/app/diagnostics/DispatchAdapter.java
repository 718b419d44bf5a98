package app.diagnostics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import androidx.emoji2.text.i_2;

import adapters.ParserAdapter;

import com.valnevex.marketplace.application.BuyerAppApplication;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import components.RegistrarLoader;

import crashjson.ReportJsonParser;

import crashmodel.ReportFile;
import crashmodel.ThreadInfo;

import encoders.StreamEncoder;

import encoding.JsonEncoder;

import events.MessagingEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import messaging.EventEncoders;
import messaging.TokenBroadcaster;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import transport.FailureListener;
import transport.ResultHandler;

import versions.ContextInfoExtractor;

/**
 * The type value fixed at construction picks the behaviour of each interface method. An instance
 * only does something meaningful in the methods whose switch handles its type.
 */
public final class DispatchAdapter implements MarketingCloudSdk.InitializationListener, ResultHandler,
    SQLiteEventStore.Function, RegistrarLoader.ComponentSource, ContextInfoExtractor,
    ReportJsonParser.ObjectParser, Continuation,
    FailureListener {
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
  @Override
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
    Object obj = TokenBroadcaster.LOCK;
    return 403;
  }

  /**
   * Type 9 reads a report file object, type 10 reads a thread object, and any other type defers to
   * readValue.
   */
  @Override
  public final Object parse(JsonReader jsonReader) throws IOException {
    switch (this.type) {
      case 9:
        JsonEncoder jsonEncoder = ReportJsonParser.JSON_ENCODER;
        jsonReader.beginObject();
        String str = null;
        byte[] bArr = null;
        while (jsonReader.hasNext()) {
          String nextName = jsonReader.nextName();
          if (nextName.equals("contents")) {
            // Flag 2 is Base64.NO_WRAP.
            bArr = Base64.decode(jsonReader.nextString(), 2);
            if (bArr == null) {
              throw new NullPointerException("Null contents");
            }
          } else if (nextName.equals("filename")) {
            str = jsonReader.nextString();
            if (str == null) {
              throw new NullPointerException("Null filename");
            }
          } else {
            // Unknown keys are skipped so the reader stays positioned on the next name.
            jsonReader.skipValue();
          }
        }
        jsonReader.endObject();
        // Every missing required field is named, so one exception reports them all. For example,
        // it holds " filename" when only the filename is absent.
        String str2 = "";
        if (str == null) {
          str2 = str2.concat(" filename");
        }
        if (bArr == null) {
          str2 = i_2.e(str2, " contents");
        }
        if (str2.isEmpty()) {
          return new ReportFile(str, bArr);
        }
        throw new IllegalStateException(i_2.e("Missing required properties:", str2));
      case 10:
        JsonEncoder jsonEncoder2 = ReportJsonParser.JSON_ENCODER;
        ThreadInfo.Builder builder = new ThreadInfo.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
          String nextName2 = jsonReader.nextName();
          switch (nextName2) {
            case "frames":
              builder.frames = ReportJsonParser.readArray(jsonReader, new ParserAdapter(7));
              break;
            case "name":
              String nextString = jsonReader.nextString();
              if (nextString == null) {
                throw new NullPointerException("Null name");
              }
              builder.name = nextString;
              break;
            case "importance":
              builder.importance = jsonReader.nextInt();
              break;
            default:
              jsonReader.skipValue();
              break;
          }
        }
        jsonReader.endObject();
        return builder.build();
      default:
        return ReportJsonParser.readValue(jsonReader);
    }
  }

  /**
   * Types 3 and 4 wrap the given throwable as the cause of a SynchronizationException. Type 5 joins
   * cursor blobs, and any other type encodes a messaging event.
   */
  @Override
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
        MessagingEvent messagingEvent = (MessagingEvent) obj;

        StreamEncoder streamEncoder = EventEncoders.ENCODER;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
          streamEncoder.encode(byteArrayOutputStream, messagingEvent);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }
  }

  @Override
  public final List getComponents(ComponentRegistrar componentRegistrar) {
    return componentRegistrar.getComponents();
  }

  @Override
  public final void onFailure(Exception exc) {
  }
}
