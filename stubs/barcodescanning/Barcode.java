/*
 * Stand-in for ML Kit's barcode result (Firebase ML Vision, which no registry serves; a scanning
 * device), under the name that the app's code reads: one code that the detector found in a frame.
 */
package barcodescanning;

public class Barcode {
    public final Value value;

    public Barcode(int format, String rawValue) {
        this.value = new Value(format, rawValue);
    }

    /** The code's format and its text (null when it holds no text). */
    public static final class Value {
        public final int format;
        public final String rawValue;

        public Value(int format, String rawValue) {
            this.format = format;
            this.rawValue = rawValue;
        }
    }
}
