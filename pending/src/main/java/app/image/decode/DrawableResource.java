/*
 * Base resource holding a non-null Drawable. get hands each caller a new drawable built from the
 * constant state when there is one, so per-instance settings such as bounds and callbacks stay
 * separate; without a constant state the held drawable itself is returned. initialize calls
 * prepareToDraw on the bitmap behind a BitmapDrawable or on the first GIF frame.
 */
package app.image.decode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.util.Preconditions;

import app.resource.Initializable;
import app.resource.Resource;
import gif.decode.GifDrawableWrapper;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {

   public final T drawable;

   public DrawableResource(T drawable) {
      Preconditions.checkNotNull(drawable);
      this.drawable = drawable;
   }

   @Override
   public final Object get() {
      Drawable.ConstantState state = drawable.getConstantState();
      return state == null ? drawable : state.newDrawable();
   }

   @Override
   public void initialize() {

      if (drawable instanceof BitmapDrawable) {
         ((BitmapDrawable) drawable).getBitmap().prepareToDraw();

      } else if (drawable instanceof GifDrawableWrapper) {
         ((GifDrawableWrapper) drawable).state.frameLoader.firstFrame.prepareToDraw();

      }
   }
}
