/*
 * Stand-in for ML Kit's barcode detector (Firebase ML Vision, which no registry serves; a scanning
 * device), under the name that the app's code reads. Detectors are shared through instances, one per
 * Firebase app and options key; the stand-in reads no codes out of frames.
 */
package barcodescanning;

import com.google.android.gms.internal.firebase_ml.zzqn;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

import options.DefaultOptions;

public class BarcodeDetector implements Closeable {
    public static final Map<Object, BarcodeDetector> instances = new HashMap<>();

    public final zzqn context;
    public final DefaultOptions options;

    public BarcodeDetector(zzqn context, DefaultOptions options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public void close() {
    }
}
