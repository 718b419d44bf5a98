package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import bytes.BytesResource;
import image.options.Options;
import resource.Resource;

/**
 * A {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays
 * using {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)} with
 * {@link Bitmap.CompressFormat#JPEG}.
 */
public final class BitmapJpegTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    /**
     * The return value of compress is ignored, so a failed compression yields whatever bytes were
     * written.
     */
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapJpegTranscoder() {
        format = Bitmap.CompressFormat.JPEG;
        // 100 is the top of the 0 to 100 range compress accepts. The output is still JPEG.
        quality = 100;
    }


    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // The input resource is recycled once its bytes are written, so callers must not use
        // toTranscode afterwards.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
