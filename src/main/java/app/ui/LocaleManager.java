/*
 * Keeps the app's current locale, limits it to the locales a private-label config supports, and
 * applies it to the Resources configuration and the default Locale. init() must run first: it sets
 * up resources, preferences and a main-looper Handler, then picks the saved locale, else the
 * device locale if it is supported, else US English. setLocale() applies a locale, saves its
 * language and country under keys carrying the config prefix, and posts a change notice to each
 * listener. setConfig() swaps the private label and applies the saved or first supported locale,
 * while reapplyLocale() restores the current one to the configuration.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;

import app.privatelabel.PrivateLabel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public final class LocaleManager {
    public Locale currentLocale;
    public PrivateLabel config;
    public Resources resources;
    public SharedPreferences preferences;
    public Handler handler;
    /**
     * Starts empty, so until a config supplies locales every setLocale with z false falls back to
     * US.
     */
    public ArrayList<Locale> supportedLocales = new ArrayList<>();
    /**
     * Holds LocaleListener objects; each one gets an ActionRunnable posted on every setLocale.
     */
    public HashSet listeners = new HashSet();

    public final void init(Context context, PrivateLabel privateLabel) {
        this.config = privateLabel;
        this.resources = context.getResources();
        // Kept in the private savedlocale file; the keys inside carry the config's prefix.
        this.preferences = context.getSharedPreferences("savedlocale", Context.MODE_PRIVATE);
        // Bound to the main looper, so listener callbacks run on the UI thread whatever thread
        // calls setLocale.
        this.handler = new Handler(context.getMainLooper());
        PrivateLabel privateLabel2 = this.config;
        if (privateLabel2 != null) {
            this.supportedLocales = privateLabel2.getLocales();
        }
        Locale loadSavedLocale = loadSavedLocale();
        if (loadSavedLocale == null) {
            // The device locale is used only if it exactly equals a supported one; en_CA does not
            // match en_US, so it would fall back to US.
            Locale locale = context.getResources().getConfiguration().locale;
            boolean contains = false;
            for (Locale supportedLocale : this.supportedLocales) {
                if (locale.equals(supportedLocale)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                setLocale(Locale.US, false);
            } else {
                setLocale(locale, false);
            }
        } else {
            // With z false, a saved locale is still checked against the supported list.
            setLocale(loadSavedLocale, false);
        }
    }

    /**
     * z forces the locale: when true, an unsupported locale is applied as given; when false, it
     * becomes Locale.US. Example: fr_FR with supported [en_US, fr_CA] and z false ends as en_US.
     */
    public final void setLocale(Locale locale, boolean z) {
        boolean contains = false;
        for (Locale supportedLocale : this.supportedLocales) {
            if (locale.equals(supportedLocale)) {
                contains = true;
                break;
            }
        }
        if (!contains && !z) {
            locale = Locale.US;
        }
        Configuration configuration = this.resources.getConfiguration();
        // Both the JVM default and the resource configuration are set, so formatting and resource
        // lookup use the same locale.
        Locale.setDefault(locale);
        configuration.locale = locale;
        Resources resources = this.resources;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        SharedPreferences.Editor edit = this.preferences.edit();
        // Language and country are stored separately: en_US saves "en" and "US", which
        // loadSavedLocale joins back into a Locale.
        edit.putString(this.config.getPreferencePrefix() + "language", locale.getLanguage());
        edit.putString(this.config.getPreferencePrefix() + "country", locale.getCountry());
        // apply() writes asynchronously, so saving does not block the caller.
        edit.apply();
        this.currentLocale = locale;
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            LocaleListener localeListener = (LocaleListener) it.next();
            // Notices are posted rather than called directly, so listeners run after this method
            // returns and on the main thread.
            this.handler.post(new ActionRunnable(localeListener, 0));
        }
    }

    /**
     * Pushes currentLocale back into the configuration without saving it or notifying listeners,
     * and does nothing before init or before any locale is set.
     */
    public final void reapplyLocale() {
        if (this.resources != null && this.currentLocale != null) {
            Configuration configuration = this.resources.getConfiguration();
            Locale.setDefault(this.currentLocale);
            configuration.locale = this.currentLocale;
            Resources resources = this.resources;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * This returns null before init, without a config and unless both keys are stored. A prefix
     * of "pl_" reads "pl_language" and "pl_country".
     */
    public final Locale loadSavedLocale() {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null && this.config != null) {
            String string = sharedPreferences.getString(this.config.getPreferencePrefix() + "language", null);
            String string2 = this.preferences.getString(this.config.getPreferencePrefix() + "country", null);
            if (string != null && string2 != null) {
                return new Locale(string, string2);
            }
        }
        return null;
    }

    public final boolean isFrench() {
        // Only the language is compared, so fr_FR and fr_CA both count as French.
        return this.currentLocale.getLanguage().equals("fr");
    }

    public final void setConfig(PrivateLabel privateLabel) {
        this.config = privateLabel;
        // A null config is stored but leaves the locale unchanged.
        if (privateLabel != null) {
            this.supportedLocales = privateLabel.getLocales();
        } else {
            return;
        }
        Locale loadSavedLocale = loadSavedLocale();
        if (loadSavedLocale != null) {
            // Passing true applies the saved or first locale even if the new config's list does
            // not include it.
            setLocale(loadSavedLocale, true);
        } else {
            ArrayList<Locale> arrayList = this.supportedLocales;
            if (arrayList != null) {
                setLocale(arrayList.get(0), true);
            }
        }
    }
}
