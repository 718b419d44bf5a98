/*
 * Stand-in for ML Kit's barcode detector options (Firebase ML Vision, which no registry serves), under
 * the name that the app's code reads: the default options, which look for every barcode format.
 */
package options;

public final class DefaultOptions {
}
