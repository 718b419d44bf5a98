/*
 * Loads one banner image by URL in three tiers. It looks in the in-memory map first, then in a PNG
 * file on disk, and only then downloads the image with a GET request. A hit in memory or on disk
 * is posted to the main thread at once through BitmapShowRunnable. A download that succeeds is
 * cached in memory and on disk before it is shown. A failure, an image-archive header or bytes
 * that don't decode each lead to a PlaceholderRunnable.
 */
package banner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.network2.ResponseListener;
import app.task.SilentTask;
import app.util.AppUtils;
import home.banner.BannerImageTarget;
import net.sydalor.HttpResponseData;

import java.io.File;

public final class ImageLoadTask extends SilentTask {
    public final BannerCache cache;
    public final String url;
    public final ImageLoadCallback target;

    public ImageLoadTask(BannerCache cache, String url, BannerImageTarget target) {
        this.cache = cache;
        this.url = url;
        this.target = target;
    }

    @Override
    public final void execute() throws Exception {
        if (TextUtils.isEmpty(this.url))
            return;

        BannerCache cache = this.cache;
        String url = this.url;
        Bitmap bmp = null;

        if (!TextUtils.isEmpty(url)) {
            // Memory is checked first; a miss, or a disabled memory cache, falls through to disk.
            if (cache.memoryEnabled)
                bmp = cache.memory.get(url);

            if (bmp == null) {
                // The file name is the SHA-256 hex of the URL plus ".png", the same name the
                // download path saves under, so a saved image is found here on the next load.
                File f = new File(cache.dir, AppUtils.sha256Hex(url) + ".png");
                if (f.exists())
                    bmp = BitmapFactory.decodeFile(f.getAbsolutePath());

                // A disk hit is copied into memory so the next load for this URL skips decoding.
                if (cache.memoryEnabled && bmp != null)
                    cache.memory.put(url, bmp);
            }
        }

        if (bmp != null) {
            this.cache.poster.postToMain(new BitmapShowRunnable(this.target, bmp, true));

            return;
        }

        cache = this.cache;
        // Posted to the main thread before the request is queued, so it runs ahead of any result
        // posted by the callback.
        cache.poster.postToMain(new NullCheckRunnable(this.target));

        cache.client.enqueueRequest("GET", this.url, null, 0, null, null, null,
                new ResponseListener() {

                    @Override
                    public void onSuccess(HttpResponseData responseData, Object arg) {
                        // The header's mere presence, whatever its value, shows the placeholder
                        // and skips all caching.
                        if (responseData.headers.containsKey("X-ATC-IMG-Archive-Use")) { //$NON-NLS-1$
                            ImageLoadTask.this.cache.poster.postToMain(new PlaceholderRunnable(ImageLoadTask.this.target));

                            return;
                        }

                        Bitmap bmp = AppUtils.decodeBitmap(responseData.bytes);
                        // Bytes that are no image show the placeholder too.
                        if (bmp == null) {
                            ImageLoadTask.this.cache.poster.postToMain(new PlaceholderRunnable(ImageLoadTask.this.target));

                            return;
                        }
                        // The bitmap is stored in memory and on disk before it is shown, so later
                        // loads of this URL hit the cache.
                        if (ImageLoadTask.this.cache.memoryEnabled)
                            ImageLoadTask.this.cache.memory.put(url, bmp);

                        AppUtils.saveBitmap(bmp, ImageLoadTask.this.cache.dir, AppUtils
                                .sha256Hex(url) + ".png");

                        ImageLoadTask.this.cache.poster.postToMain(new BitmapShowRunnable(ImageLoadTask.this.target, bmp, false));
                    }

                    @Override
                    public void onFailure(HttpResponseData responseData, Exception e, Object arg) {
                        // Nothing is cached on failure, so the next load of this URL tries the
                        // network again.
                        ImageLoadTask.this.cache.poster.postToMain(new PlaceholderRunnable(ImageLoadTask.this.target));
                    }

                });
    }

}
