package gif.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * Applies a bitmap transformation to the first frame of a GIF drawable.
 */
public final class GifBitmapTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> transformation;

    public GifBitmapTransformation(Transformation<Bitmap> transformation) {
        Preconditions.checkNotNull(transformation);
        this.transformation = transformation;
    }

    @Override
    public final Resource<GifDrawable> transform(
            Context context, Resource<GifDrawable> resource, int outWidth, int outHeight) {
        final GifDrawable drawable = resource.get();
        final BitmapPool pool = Glide.get(context).getBitmapPool();

        Bitmap firstFrame = drawable.getFirstFrame();
        BitmapResource bitmapResource = new BitmapResource(firstFrame, pool);

        Resource<Bitmap> transformed = transformation.transform(context, bitmapResource, outWidth, outHeight);
        // The wrapper is released only when the transformation returned a different resource. If
        // it returned the same one, its bitmap is the first frame still held by the drawable.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }
        Bitmap fistFrame = transformed.get();
        // Stores the transformed first frame on the drawable state and returns the original
        // resource rather than a new one.
        drawable.setFrameTransformation(transformation, fistFrame);
        return resource;

    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        transformation.updateDiskCacheKey(messageDigest);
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
