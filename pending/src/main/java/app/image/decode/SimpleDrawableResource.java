/*
 * Generic drawable resource reporting its runtime class, a size of four bytes per intrinsic pixel,
 * and no recycling work.
 */
package app.image.decode;

import android.graphics.drawable.Drawable;

public final class SimpleDrawableResource extends DrawableResource<Drawable> {

   public SimpleDrawableResource(Drawable drawable) {
      super(drawable);
   }

   @Override
   public Class<Drawable> getResourceClass() {
      return (Class<Drawable>) drawable.getClass();
   }

   @Override
   public int getSize() {
      // Intrinsic sizes are -1 when absent, so width -1 and height 20 gives -80, which is clamped
      // to 1.
      return Math.max(1,
         drawable.getIntrinsicWidth()
         * drawable.getIntrinsicHeight()
         * 4);
   }

   @Override
   public void recycle() { }
}
