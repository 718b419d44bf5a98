/*
 * Passes an already-built Drawable through as a resource: canHandle accepts every source, and
 * decode wraps a non-null Drawable in a SimpleDrawableResource or returns null for a null source.
 */
package app.image.decode;

import android.graphics.drawable.Drawable;

import java.io.IOException;

import app.resource.Resource;
import image.options.Options;
import image.options.ResourceDecoder;

public final class DrawableDecoder implements ResourceDecoder {

   @Override
   public boolean canHandle(Object source, Options options) throws IOException {
      return true;
   }

   @Override
   public Resource decode(Object source, int width, int height, Options options) throws IOException {
      Drawable drawable = (Drawable) source;
      return drawable != null ? new SimpleDrawableResource(drawable) : null;
   }
}
