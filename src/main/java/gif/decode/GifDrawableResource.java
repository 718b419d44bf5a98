package gif.decode;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Resource that wraps a GIF drawable and releases its frames when recycled.
 */
public final class GifDrawableResource extends DrawableResource<GifDrawable> {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public final void initialize() {
       drawable.getFirstFrame().prepareToDraw();
    }

    /**
     * Stops the animation and frees its frames and first frame.
     */
    @Override
    public final void recycle() {
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public final int getSize() {
        return drawable.getSize();
    }

    @Override
    public final Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }
}
