/*
 * Builds a JSON request from the configuration, the application id, the version, the checker's
 * language and any extra options, then POSTs it to the version service and reads the reply. When
 * the reply sets updateAvailable, its fields become a VersionInfo, which is serialized to the
 * cache file before it is offered. The outcome is then posted to the main thread: showUpdate with
 * the update, or notifyNoUpdate with the handler's callback. Any exception while requesting,
 * reading or caching ends the check as no update.
 */
package app.versioncheck.internal;

import android.os.Handler;
import android.os.Looper;
import app.versioncheck.UpdateHandler;
import app.versioncheck.VersionChecker;
import app.versioncheck.VersionInfo;
import app.versionservice.VersionCheckConfiguration;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONObject;

/**
 * Asks the version service whether a newer version than the running one is out. An offered
 * update is kept in the cache file and shown; no update, or any failure, ends the check.
 */
public final class VersionCheckTask implements Runnable {

    public final VersionCheckConfiguration configuration;
    public final String applicationId;
    public final String version;
    public final UpdateHandler handler;

    public VersionCheckTask(VersionCheckConfiguration configuration, String applicationId, String version, UpdateHandler handler) {
        this.configuration = configuration;
        this.applicationId = applicationId;
        this.version = version;
        this.handler = handler;
    }

    @Override
    public void run() {
        VersionInfo update = null;
        HttpURLConnection connection = null;
        try {
            JSONObject request = new JSONObject();
            request.put("applicationKey", configuration.applicationKey);
            request.put("applicationId", applicationId);
            request.put("version", version);
            request.put("platform", "android");
            request.put("language", handler.checker.language);
            // Options are put after the fixed keys, so an option named, for example, "platform"
            // replaces the fixed value.
            if (configuration.options != null) {
                for (Map.Entry<String, String> option : configuration.options.entrySet()) {
                    request.put(option.getKey(), option.getValue());
                }
            }
            connection = (HttpURLConnection) new URL(configuration.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 leaves update null, so the check ends as no update without
            // reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    JSONObject response = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (response.optBoolean("updateAvailable")) {
                        update = new VersionInfo();
                        // The null fallback leaves missing fields null rather than an empty
                        // string.
                        update.setCurrentVersion(response.optString("currentVersion", null));
                        update.setForcedUpdate(response.optBoolean("forcedUpdate"));
                        update.setUpdateUrl(response.optString("updateUrl", null));
                        update.setMessage(response.optString("message", null));
                    }
                }
            }
            // The cache is written before anything is shown, and a failed write falls into the
            // catch. An update that cannot be cached is therefore reported as no update.
            if (update != null) {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(configuration.cacheFilePath))) {
                    out.writeObject(update);
                }
            }
        } catch (Exception e) {
            update = null;
        } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
        final VersionInfo offered = update;
        // The outcome is handed to the main looper because run itself executes on whatever thread
        // calls it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (offered != null) {
                    handler.showUpdate(offered);
                } else {
                    VersionChecker.notifyNoUpdate(handler.callback);
                }
            }
        });
    }
}
