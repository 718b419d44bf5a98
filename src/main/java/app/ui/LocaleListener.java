/*
 * Callback run on the main thread after the app locale changes.
 */
package app.ui;

public interface LocaleListener {
    void onLocaleChanged();
}
