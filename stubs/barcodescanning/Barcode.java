/*
 * Stand-in for ML Kit's barcode result (Firebase ML Vision, which no registry serves; a scanning
 * device), under the name that the app's code reads: one code that the detector found in a frame.
 */
package barcodescanning;

public class Barcode {
}
