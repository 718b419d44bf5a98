/*
 * Provides one small callback object that stands in for several single-method interfaces, with the
 * final mode chosen at construction selecting the behaviour of apply and b. apply either turns
 * cursor rows into a list of transport contexts, reads one long from a cursor, or encodes a
 * payload into UTF-8 JSON bytes. c reports the device form factor from package-manager features,
 * and getCurrentTimeMillis reads the system wall clock; neither depends on mode.
 */
package app.base3;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.material.textfield.TextInputLayout;
import com.okta.oidc.OktaIdToken;

import dl.a0_2;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;

import oo.l_2;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.encoders.DataEncoder;

public final class FunctionalAdapter implements SQLiteEventStore.Function,
        TextInputLayout.f_2, pm.f_2.a_2, el.a_2.a_3, Transformer, OktaIdToken.Clock, l_2 {

    /**
     * Cases 1 and 2 drive apply and cases 5 and 6 drive b; any other value falls through to the
     * default branch of whichever method is called.
     */
    public final int mode;

    public FunctionalAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 1: {
                Cursor cursor = (Cursor) obj;
                ArrayList array = new ArrayList<>();

                // Each row reads column 1 as the backend name, column 2 as the priority integer
                // and column 3 as Base64 extras; column 0 is never read.
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    builder.setBackendName(cursor.getString(1));
                    builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String extra = cursor.getString(3);
                    // A null column leaves the extras null rather than decoding an empty value;
                    // flag 0 is Base64.DEFAULT.
                    builder.setExtras(extra == null ? null : Base64.decode(extra, 0));
                    array.add(builder.build());
                }

                return array;
            }
            case 2: {
                Cursor cursor = (Cursor) obj;

                // Stays null when the cursor has no row, so callers get null rather than zero for
                // an empty result.
                Long result = null;
                if (cursor.moveToNext()) {
                    result = cursor.getLong(0);
                }
                return result;
            }
            default: {
                // Every mode other than 1 and 2 lands here, so obj must be an a0_2 or the cast
                // throws ClassCastException.
                a0_2 payload = (a0_2) obj;
                DataEncoder jsonencoder = el.a_2.a;
                // getClass() throws NullPointerException if the shared encoder field is null,
                // before any writer is made.
                jsonencoder.getClass();
                StringWriter stringwriter = new StringWriter();

                try {
                    jsonencoder.encode(payload, stringwriter);
                } catch (IOException e) {
                    // The partial output is returned.
                }

                byte[] bytes = stringwriter.toString().getBytes(Charset.forName("UTF-8"));
                return bytes;
            }
        }
    }

    @Override
    public final String c(Context context) {
        String formFactor;
        // Checks run in order and the first match wins: a TV that also reports watch gives "tv".
        // Automotive is tested only from API 23 and embedded only from API 26, and no match yields
        // an empty string.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            formFactor = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            formFactor = "watch";
        } else if (Build.VERSION.SDK_INT >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            formFactor = "auto";
        } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            formFactor = "embedded";
        } else {
            formFactor = "";
        }

        return formFactor;
    }

    @Override
    public final Object b(JsonReader reader) throws IOException {
        Object result = null;
        switch (this.mode) {
            // Each mode picks a different static reader in el.a_2, and the reader's result is
            // returned unchanged; modes other than 5 and 6 use a.
            case 5:
                result = el.a_2.d(reader);
                break;
            case 6:
                result = el.a_2.b(reader);
                break;
            default:
                result = el.a_2.a(reader);
        }

        return result;
    }

    @Override
    public final long getCurrentTimeMillis() {
        // Wall-clock time, so the value can jump if the device clock is changed.
        return System.currentTimeMillis();
    }
}
