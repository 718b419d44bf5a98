package gif.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Decodes GIF data held in a {@link ByteBuffer} into an animated drawable resource.
 */
public final class BufferGifDecoder implements ResourceDecoder<ByteBuffer, GifDrawable> {
    private static final String TAG = "BufferGifDecoder";
    public static final GifDecoderFactory gifDecoderFactory = new GifDecoderFactory();
    /**
     * Shared by all instances; every access synchronizes on the pool.
     */
    public static final DecodeBufferPool decodeBufferPool = new DecodeBufferPool();
    public static final class DecodeBufferPool {
       public final ArrayDeque pool;
        public DecodeBufferPool() {
            pool = new ArrayDeque(0);
        }
    }

    // Holds no state; decoders are constructed directly in decodeGif.
    public static final class GifDecoderFactory {

    }
    public final Context context;
    public final List<ImageHeaderParser> parsers;
    public final GifBitmapProvider bitmapProvider;
    public final DecodeBufferPool bufferPool;
    public final GifDecoderFactory decoderFactory;




    public BufferGifDecoder(
            Context context,
            List<ImageHeaderParser> parsers,
            BitmapPool bitmapPool,
            ArrayPool arrayPool) {
        this.context = context.getApplicationContext();
        this.parsers = parsers;
        this.decoderFactory = gifDecoderFactory;
        this.bitmapProvider = new GifBitmapProvider(bitmapPool, arrayPool);
        this.bufferPool = decodeBufferPool;
    }

    @Override
    public final boolean handles(ByteBuffer source, Options options) throws IOException {
        return !options.get(GifOptions.DISABLE_ANIMATION).booleanValue()
                && ImageHeaderParserUtils.getType(parsers, source) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final GifDrawableResource decode(ByteBuffer source, int width, int height, Options options) throws IOException {
        final GifHeaderParser gifDecoder = getDecoder(source);
        try {
            return decodeGif(source, width, height, gifDecoder, options);
        } finally {
            releaseDecoder(gifDecoder);
        }
    }


    /**
     * Reuses a pooled parser or creates one, and resets its fields so nothing from an earlier GIF
     * carries over. The read-only view has its own position and byte order, so the caller's buffer
     * is not moved or reordered. Little-endian matches GIF's multi-byte fields.
     */
    private GifHeaderParser getDecoder(ByteBuffer buffer) {
        GifHeaderParser result = null;
        DecodeBufferPool pool = bufferPool;
        synchronized (pool) {
            result = (GifHeaderParser) pool.pool.poll();
            if (result == null) {
                result = new GifHeaderParser();
            }
            // Reset the pooled parser and point it at a read-only, little-endian view of the data
            // (setData does both).
            result.setData(buffer);

        }
        return result;
    }

    /**
     * Drops the buffer and header references before pooling, so an idle pooled parser does not
     * keep the GIF data reachable.
     */
    private void releaseDecoder(GifHeaderParser decoder) {

        DecodeBufferPool pool = bufferPool;
        synchronized (pool) {
            decoder.clear();
            pool.pool.offer(decoder);
        }
    }

    public final GifDrawableResource decodeGif(ByteBuffer byteBuffer, int width, int height, GifHeaderParser gifDecoder, Options options) {
        // Timing values are read but not logged.
        SystemClock.elapsedRealtimeNanos();
        try {
            final GifHeader header = gifDecoder.parseHeader();
            boolean isInvalidGif = header.getNumFrames() <= 0 || header.getStatus() != 0;
            if (isInvalidGif) {
                // A failed header check returns null rather than throwing.
                return null;
            }

            // RGB_565 is used only for PREFER_RGB_565; any other format option gives ARGB_8888.
            final Bitmap.Config config =
                    options.get(GifOptions.DECODE_FORMAT) == DecodeFormat.PREFER_RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            // Example: ratios of 4 and 6 give 4; a ratio of 3 is lowered to 2 by highestOneBit; 0,
            // when the target is larger than the source, is raised to 1. width and height must be
            // nonzero, because integer division by 0 throws.
            int sampleSize =
                    Math.min(header.getHeight() / height, header.getWidth() / width);
            sampleSize = Math.max(1, Integer.highestOneBit(sampleSize));
            StandardGifDecoder gifDecoder2 = new StandardGifDecoder(bitmapProvider, header, byteBuffer, sampleSize);
            gifDecoder2.setDefaultBitmapConfig(config);
            gifDecoder2.advance();
            final Bitmap firstFrame = gifDecoder2.getNextFrame();

            if (firstFrame == null) {
                // No first frame means there is no resource to return.
                return null;
            }

            final UnitTransformation<Bitmap> unitTransformation = UnitTransformation.get();
            GifDrawable drawable =
                    new GifDrawable(
                            context,
                            gifDecoder2,
                            unitTransformation,
                            width,
                            height,
                            firstFrame);
            return new GifDrawableResource(drawable);
        } finally {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                SystemClock.elapsedRealtimeNanos();
            }
        }
    }


}
