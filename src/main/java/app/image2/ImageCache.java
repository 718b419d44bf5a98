/*
 * Fetches bitmaps by URL through two cache levels: a weak in-memory map keyed by URL, and PNG
 * files on external storage named by the SHA-256 hex of the URL. load hands a LoadTask to
 * taskRunner; the task checks both caches and, on a miss, posts a start notice and sends a GET
 * through httpClient. The response handler decodes the bytes, fills both caches and reports the
 * outcome. Every listener call is posted through taskRunner.postToMain. httpClient and taskRunner
 * are not set by the constructor, so they must be assigned before load is called; PurgeTask also
 * reads cacheSettings and purgePrefs.
 */
package app.image2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.WeakHashMap;

import app.announcements.AnnouncementsPanel;
import app.config2.AppConfig;
import app.network2.RequestSender;
import app.network2.ResponseListener;
import app.task.SilentTask;
import app.util.AppUtils;
import net.sydalor.HttpResponseData;

public final class ImageCache
{
    public final String cacheDir;
    public final boolean memoryCacheEnabled;
    /**
     * Entries are held weakly by key, so a bitmap can disappear once its URL string is no longer
     * referenced elsewhere; 20 is only the initial capacity, not a limit.
     */
    public final WeakHashMap<String, Bitmap> memoryCache = new WeakHashMap(20);
    public final SharedPreferences purgePrefs;
    public AppConfig cacheSettings;
    public RequestSender httpClient;
    public AnnouncementsPanel taskRunner;

    public ImageCache(Context context) {
        super();
        // No directory is created here; storeBitmap writes into this path and PurgeTask lists it.
        this.cacheDir = context.getExternalFilesDir(null) + "/images";
        // The same preferences file also stores the last-purge timestamp, under a key of the same
        // name, which PurgeTask reads and writes.
        this.purgePrefs = context.getSharedPreferences("LAST_IMAGE_PURGE_DATE", Context.MODE_PRIVATE);
        this.memoryCacheEnabled = true;
    }

    public final void load(String url, ImageListener imageListener) {
        // Returns at once; the listener later receives exactly one of loaded or failed, preceded
        // by a start notice only when the network is used.
        this.taskRunner.submit(new LoadTask(this, url, imageListener));
    }

    public final Bitmap getBitmap(String url)
    {
        Bitmap bitmap = null;
        // A null or empty URL yields null without touching memory or disk.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (this.memoryCacheEnabled) {
            bitmap = (Bitmap) this.memoryCache.get(url);
        }
        if (bitmap == null) {
            // Memory misses fall back to disk, using the same name rule as storeBitmap and getUri
            // so that one URL always maps to one file.
            File file = new File(this.cacheDir, AppUtils.sha256Hex(url) + ".png");
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            // A bitmap decoded from disk is promoted into memory so the next lookup skips the file
            // read; an undecodable file leaves both caches unchanged and returns null.
            if (this.memoryCacheEnabled && bitmap != null) {
                this.memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    public final Uri getUri(Context context, String url) {
        File file = new File(this.cacheDir, AppUtils.sha256Hex(url) + ".png");
        // Only a file on disk yields a URI; a bitmap held only in memory returns null here.
        if (file.exists()) {
            // FileProvider requires this authority to match a provider declared for the app, and
            // the file must lie under a path that provider exposes.
            return FileProvider.getUriForFile(context, "com.valnevex.marketplace.fileprovider", file);
        }
        return null;
    }

    public final void storeBitmap(String url, Bitmap bitmap)
    {
        AppUtils.saveBitmap(bitmap, this.cacheDir, AppUtils.sha256Hex(url) + ".png");
    }

    /**
     * Runs one cache-or-network lookup for a URL and routes each outcome to the listener on the
     * main thread.
     */
    public final class LoadTask extends SilentTask {
        public final ImageCache imageCache;
        public final String url;
        public final ImageListener listener;

        public LoadTask(ImageCache imageCache, String url, ImageListener imageListener) {
            super();
            this.imageCache = imageCache;
            this.url = url;
            this.listener = imageListener;
        }

        @Override
        public final void execute()
                throws Exception
        {
            // An empty URL ends the task silently, so the listener receives no callback at all.
            if (TextUtils.isEmpty(this.url)) {
                return;
            }
            Bitmap bitmap = this.imageCache.getBitmap(this.url);
            // A cache hit is reported immediately with fromCache set to true, and no request is
            // made.
            if (bitmap != null) {
                this.imageCache.taskRunner.postToMain(new LoadedNotifier(this.listener, bitmap, true));
                return;
            }
            this.imageCache.taskRunner.postToMain(new LoadStartNotifier(this.listener));
            // The response is handled asynchronously by LoadResponseHandler, which keeps a
            // reference back to this task to reach its URL, listener and cache.
            this.imageCache.httpClient.enqueueRequest("GET", this.url, null, 0, null, null, null, new LoadResponseHandler(this));
        }

        public final class LoadResponseHandler implements ResponseListener
        {
            public final LoadTask loadTask;

            public LoadResponseHandler(LoadTask loadTask) {
                super();
                this.loadTask = loadTask;
            }

            @Override
            public final void onSuccess(HttpResponseData httpResponseData, Object result) {
                // A response carrying this header is treated as a failure before any decoding, so
                // nothing is cached.
                if (httpResponseData.headers.containsKey("X-ATC-IMG-Archive-Use")) {
                    this.loadTask.imageCache.taskRunner.postToMain(new LoadFailedNotifier(this.loadTask.listener));
                    return;
                }
                Bitmap decodeBitmap = AppUtils.decodeBitmap(httpResponseData.bytes);
                // Bytes that are no image are reported as a failure too.
                if (decodeBitmap == null) {
                    this.loadTask.imageCache.taskRunner.postToMain(new LoadFailedNotifier(this.loadTask.listener));
                    return;
                }
                // The bitmap is cached in memory first and then written to disk, and only after
                // that is the listener told, with fromCache false.
                if (this.loadTask.imageCache.memoryCacheEnabled) {
                    ((LoadTask) this.loadTask).imageCache.memoryCache.put(this.loadTask.url, decodeBitmap);
                }
                this.loadTask.imageCache.storeBitmap(this.loadTask.url, decodeBitmap);
                this.loadTask.imageCache.taskRunner.postToMain(new LoadedNotifier(this.loadTask.listener, decodeBitmap, false));
            }

            @Override
            public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object result) {
                // Transport or HTTP failures leave both caches unchanged.
                this.loadTask.imageCache.taskRunner.postToMain(new LoadFailedNotifier(this.loadTask.listener));
            }
        }
    }
}
