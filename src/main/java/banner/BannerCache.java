/*
 * Holds the shared state for home banner images: the disk directory, an in-memory bitmap map keyed
 * by URL, and the network client, store, config and main-thread poster that ImageLoadTask and
 * PurgeTask read.
 */
package banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.announcements.AnnouncementsPanel;
import app.config2.AppConfig;
import app.database.SearchDataStore;
import app.network2.RequestSender;

import java.util.WeakHashMap;

public final class BannerCache {
    public static final String PURGE_DATE = "LAST_HOME_BANNER_IMAGE_PURGE_DATE"; //$NON-NLS-1$

    public final String dir;

    /**
     * Weak keys let an entry disappear once its URL string is no longer strongly held elsewhere.
     * The constructor does not set this field, client, database, config or poster.
     */
    public WeakHashMap<String, Bitmap> memory;
    public RequestSender client;
    public SearchDataStore database;
    public AppConfig config;
    public final SharedPreferences prefs;
    public final boolean memoryEnabled;
    public AnnouncementsPanel poster;

    public BannerCache(Context context) {
        this.dir = context.getExternalFilesDir(null) + "/images/home"; //$NON-NLS-1$

        // PurgeTask also uses PURGE_DATE as the key inside this preferences file.
        this.prefs = context.getSharedPreferences(PURGE_DATE, Context.MODE_PRIVATE);
        this.memoryEnabled = true;
    }

}
