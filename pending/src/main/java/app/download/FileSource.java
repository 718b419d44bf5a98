package app.download;

import android.content.Context;
import android.content.SharedPreferences;

/** Records the state of the downloads: each document's last result and the time of the last progress. */
public class FileSource {

    public static final String PREFERENCES = "downloads";
    public final SharedPreferences preferences;

    public FileSource(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void markDownloaded(ContentRequest request) {
        this.preferences.edit().putBoolean(String.valueOf(request.fileLocationUri), true).apply();
    }

    public void markFailed(ContentRequest request) {
        this.preferences.edit().putBoolean(String.valueOf(request.fileLocationUri), false).apply();
    }

    public void updateTimestamp(long time) {
        this.preferences.edit().putLong("lastUpdate", time).apply();
    }
}
