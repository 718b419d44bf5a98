package app.versionservice;

import android.content.Context;
import app.versioncheck.VersionChecker;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings of the version check: the version service's address, the application key, the
 * least time between two checks, and where the last offered update is kept.
 */
public final class VersionCheckConfiguration {

    public final Context context;
    public final VersionChecker.Environment environment;
    public final String applicationKey;
    public final String url;
    public final String cacheFilePath;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public long cooldownTime;
    // Extra parameters sent with every check.
    public HashMap<String, String> options;

    public VersionCheckConfiguration(Context context, VersionChecker.Environment environment, String applicationKey, String url) {
        this.context = context;
        this.environment = environment;
        this.applicationKey = applicationKey;
        this.url = url;
        this.cacheFilePath = new File(context.getFilesDir(), "versioncheck.update").getPath();
    }

    /**
     * The first three numeric parts of a version, missing ones as "0": "2.1" gives [2, 1, 0].
     */
    public static ArrayList<String> splitVersion(String version) {
        ArrayList<String> parts = new ArrayList<>();
        for (String part : version.split("\\.")) {
            String digits = part.replaceAll("[^0-9].*$", "");
            parts.add(digits.isEmpty() ? "0" : digits);
            if (parts.size() == 3) {
                break;
            }
        }
        while (parts.size() < 3) {
            parts.add("0");
        }
        return parts;
    }
}
