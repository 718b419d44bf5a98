package app.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers how each download into a picked file ended, and when a download last made progress.
 */
public final class FileSource {
    public final SharedPreferences preferences;

    public FileSource(Context context) {
        preferences = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    public void markDownloaded(ContentRequest request) {
        preferences.edit().putString(String.valueOf(request.fileLocationUri), "downloaded").apply();
    }

    public void markFailed(ContentRequest request) {
        preferences.edit().putString(String.valueOf(request.fileLocationUri), "failed").apply();
    }

    public void updateTimestamp(long time) {
        preferences.edit().putLong("lastActivity", time).apply();
    }
}
