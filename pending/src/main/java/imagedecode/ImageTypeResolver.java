/*
 * Bundles image header parsers, a stream opener, a byte-array pool and a content resolver into one
 * immutable holder with no behavior of its own; callers read the public final fields directly, and
 * the constructor only assigns them.
 */
package imagedecode;

import android.content.ContentResolver;

import bufferpool.BytePool;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import sizing.PoolSizeHint;

public final class ImageTypeResolver {

    static {
        new PoolSizeHint(1);
    }

    public final BytePool arrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;
    public final ImageStreamOpener streamOpener;

    public ImageTypeResolver(List<ImageHeaderParser> parsers, ImageStreamOpener streamOpener,
                      BytePool arrayPool, ContentResolver contentResolver) {
        this.streamOpener = streamOpener;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
