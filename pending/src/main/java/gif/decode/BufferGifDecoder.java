package gif.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import gif.decode.c_2;
import gif.decode.f_2;
import gif.decode.h_2;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import image.options.j_2;

import xh.w_2;

/**
 * Decodes GIF data held in a {@link ByteBuffer} into an animated drawable resource.
 */
public final class BufferGifDecoder implements j_2 {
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
            yh.c_2 bitmapPool,
            yh.b_2 arrayPool) {
        this.context = context.getApplicationContext();
        this.parsers = parsers;
        this.decoderFactory = gifDecoderFactory;
        this.bitmapProvider = new GifBitmapProvider(bitmapPool, arrayPool);
        this.bufferPool = decodeBufferPool;
    }

    @Override
    public final boolean b(Object o, vh.h_2 options) throws IOException {
        ByteBuffer source = (ByteBuffer) o;
        return !options.c(h_2.b).booleanValue()
                && com.bumptech.glide.load.a_2.b(parsers, source) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final w_2 a(Object o, int width, int height, vh.h_2 options) throws IOException {
        ByteBuffer source = (ByteBuffer) o;
        final uh.d gifDecoder = getDecoder(source);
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
    private uh.d getDecoder(ByteBuffer buffer) {
        uh.d result = null;
        DecodeBufferPool pool = bufferPool;
        synchronized (pool) {
            result = (uh.d) pool.pool.poll();
            if (result == null) {
                result = new uh.d();
            }
            // Reset the pooled parser and point it at a read-only view of the data.
            result.b = null;
            Arrays.fill(result.a, (byte) 0);
            result.c = new uh.c_2();
            result.d = 0;

            result.b = buffer.asReadOnlyBuffer();
            ((Buffer) result.b).position(0);
            result.b.order(ByteOrder.LITTLE_ENDIAN);

        }
        return result;
    }

    /**
     * Drops the buffer and header references before pooling, so an idle pooled parser does not
     * keep the GIF data reachable.
     */
    private void releaseDecoder(uh.d decoder) {

        DecodeBufferPool pool = bufferPool;
        synchronized (pool) {
            decoder.b = null;
            decoder.c = null;
            pool.pool.offer(decoder);
        }
    }

    public final GifDrawableResource decodeGif(ByteBuffer byteBuffer, int width, int height, uh.d gifDecoder, vh.h_2 options) {
        // Timing values are read but not logged.
        SystemClock.elapsedRealtimeNanos();
        try {
            final uh.c_2 header = gifDecoder.b();
            boolean isInvalidGif = header.c <= 0 || header.b != 0;
            if (isInvalidGif) {
                // A failed header check returns null rather than throwing.
                return null;
            }

            // RGB_565 is used only for PREFER_RGB_565; any other format option gives ARGB_8888.
            final Bitmap.Config config =
                    options.c(h_2.a) == vh.b_2.PREFER_RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            // Example: ratios of 4 and 6 give 4; a ratio of 3 is lowered to 2 by highestOneBit; 0,
            // when the target is larger than the source, is raised to 1. width and height must be
            // nonzero, because integer division by 0 throws.
            int sampleSize =
                    Math.min(header.g / height, header.f / width);
            sampleSize = Math.max(1, Integer.highestOneBit(sampleSize));
            uh.e_2 gifDecoder2 = new uh.e_2(bitmapProvider, header, byteBuffer, sampleSize);
            gifDecoder2.h(config);
            gifDecoder2.b();
            final Bitmap firstFrame = gifDecoder2.a();

            if (firstFrame == null) {
                // No first frame means there is no resource to return.
                return null;
            }

            final di.b_2 unitTransformation = di.b_2.b;
            f_2 frameLoader =
                    new f_2(
                            com.bumptech.glide.c_2.b(context),
                            gifDecoder2,
                            width,
                            height,
                            unitTransformation,
                            firstFrame);
            c_2 drawable = new c_2(new c_2.a_2(frameLoader));
            return new GifDrawableResource(drawable);
        } finally {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                SystemClock.elapsedRealtimeNanos();
            }
        }
    }


}
