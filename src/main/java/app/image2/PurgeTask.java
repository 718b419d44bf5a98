/*
 * Reads the last sweep time from the ImageCache's purge preferences and both limits from its
 * cacheSettings, so cacheSettings must be assigned before this task runs.
 */
package app.image2;

import android.content.SharedPreferences;

import java.io.File;

import app.task.SilentTask;
import app.util.AppUtils;

/**
 * Deletes cached image files older than imageTimeToLive. The scan runs at most once per imagePurgeTime.
 */
public final class PurgeTask extends SilentTask
{
    public final ImageCache imageCache;

    public PurgeTask(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public final void execute()
            throws Exception
    {
        long lastPurgeTime = imageCache.purgePrefs.getLong("LAST_IMAGE_PURGE_DATE", 0);
        if (AppUtils.isTimeoutExceeded(System.currentTimeMillis(), lastPurgeTime, imageCache.cacheSettings.imagePurgeTime))
        {
            File[] files = new File(imageCache.cacheDir).listFiles();
            // listFiles returns null when the directory is missing or unreadable; nothing is
            // deleted, but the timestamp below is still written.
            if (files != null) {
                for (File file : files) {
                    // Age is measured from each file's last-modified time, which storeBitmap
                    // refreshes whenever it rewrites an image.
                    if (AppUtils.isTimeoutExceeded(System.currentTimeMillis(), file.lastModified(), imageCache.cacheSettings.imageTimeToLive)) {
                        file.delete();
                    }
                }
            }
            // The timestamp is written only when a sweep actually ran; apply saves it
            // asynchronously without blocking.
            SharedPreferences.Editor purgePrefsEditor = imageCache.purgePrefs.edit();
            purgePrefsEditor.putLong("LAST_IMAGE_PURGE_DATE", System.currentTimeMillis());
            purgePrefsEditor.apply();
        }
    }
}
