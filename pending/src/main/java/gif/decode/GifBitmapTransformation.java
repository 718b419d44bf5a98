package gif.decode;

import android.graphics.Bitmap;

import androidx.activity.j_2;

import gif.decode.c_2;

import java.security.MessageDigest;

import image.options.l_2;

import xh.w_2;

/**
 * Applies a bitmap transformation to the first frame of a GIF drawable.
 */
public final class GifBitmapTransformation implements l_2<c_2> {
    public final l_2<Bitmap> transformation;

    public GifBitmapTransformation(l_2<Bitmap> transformation) {
        j_2.w(transformation);
        this.transformation = transformation;
    }

    @Override
    public final w_2 b(
            com.bumptech.glide.i_2 context, w_2 resource, int outWidth, int outHeight) {
        final c_2 drawable = (c_2) resource.get();
        final yh.c_2 pool = com.bumptech.glide.c_2.b(context).d;

        Bitmap firstFrame = drawable.d.a.l;
        ei.d bitmapResource = new ei.d(firstFrame, pool);

        w_2 transformed = transformation.b(context, bitmapResource, outWidth, outHeight);
        // The wrapper is released only when the transformation returned a different resource. If
        // it returned the same one, its bitmap is the first frame still held by the drawable.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.b();
        }
        Bitmap fistFrame = (Bitmap)transformed.get();
        // Stores the transformed first frame on the drawable state and returns the original
        // resource rather than a new one.
        drawable.d.a.c(transformation, fistFrame);
        return resource;

    }

    @Override
    public final void a(MessageDigest messageDigest) {
        transformation.a(messageDigest);
    }

    /**
     * Equality and hash follow the wrapped transformation, so wrappers of equal transformations
     * are treated as the same.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof GifBitmapTransformation) {
            GifBitmapTransformation other = (GifBitmapTransformation) o;
            return transformation.equals(other.transformation);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return transformation.hashCode();
    }
}
