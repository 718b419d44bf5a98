/*
 * Runs at most once per purge interval, kept in shared preferences. It deletes banner image files
 * older than their time to live, clears the HomeBanners table and records the purge time.
 */
package banner;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import app.task.SilentTask;
import app.util.AppUtils;

import java.io.File;

public final class PurgeTask extends SilentTask {
    public final BannerCache cache;

    public PurgeTask(BannerCache cache) {
        this.cache = cache;
    }

    @Override
    public final void execute() throws Exception {
        // With no stored date, 0 is passed as the last purge time.
        long lastPurgeDate = cache.prefs.getLong(BannerCache.PURGE_DATE, 0L);
        boolean isPurgeTimeout = AppUtils.isTimeoutExceeded(System.currentTimeMillis(), lastPurgeDate,
                cache.config.homeBannerImagePurgeTime);
        if (isPurgeTimeout) {
            File dir = new File(cache.dir);

            File[] images = dir.listFiles();
            if (images != null) {
                for (File image : images) {
                    // Each file is judged by its own last-modified time against the time to live,
                    // separate from the purge interval.
                    boolean isDeleteTimeout = AppUtils.isTimeoutExceeded(System.currentTimeMillis(), image.lastModified(),
                            cache.config.homeBannerImageTimeToLive);
                    if (isDeleteTimeout) {
                        image.delete();
                    }
                }

                // Runs whenever the directory could be listed, however many files were deleted.
                cache.database.database.delete("HomeBanners", null, null);
            }

            // The date is saved even when the directory could not be listed, so the next purge
            // waits another full interval.
            SharedPreferences.Editor prefs = cache.prefs.edit();
            prefs.putLong(BannerCache.PURGE_DATE, System.currentTimeMillis());
            prefs.apply();
        }
    }

}
