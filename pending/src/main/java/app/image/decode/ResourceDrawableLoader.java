/*
 * Loads a drawable resource, trying the vector-capable compat path first and falling back to the
 * framework theme-aware loader. The compat path wraps the context with the theme when one is
 * given. A missing class turns that path off for all later calls. An IllegalStateException is
 * rethrown for same-package contexts but sent to the AppCompat loader for other packages, and a
 * not-found error falls through to the framework path.
 */
package app.image.decode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import color.appearance.ResourceCache;
import app.context.ThemedContext;
import app.vector.VectorResources;
import app.compat.DrawableCompatRegistry;

public final class ResourceDrawableLoader {

   /**
    * Volatile so a switch-off made on one thread is seen by loads on other threads.
    */
   public static volatile boolean useCompatLoader = true;

   public static Drawable loadDrawable(Context original, Context wrapped, int resId, Resources.Theme theme) {

      try {
         if (useCompatLoader) {
            Context themed = theme != null ? new ThemedContext(wrapped, theme) : wrapped;
            return VectorResources.getDrawable(themed, resId);
         }

      } catch (NoClassDefFoundError error) {
         // The compat loader is unavailable; use the framework path from now on.
         useCompatLoader = false;

      } catch (IllegalStateException error) {
         // Rethrow unless the drawable comes from another package.
         if (original.getPackageName().equals(wrapped.getPackageName())) {
            throw error;
         }

         Object obj = DrawableCompatRegistry.registry;
         return DrawableCompatRegistry.AppCompatDrawableLoader.loadDrawable(wrapped, resId);

      } catch (Resources.NotFoundException error) {
         // Fallthrough.
      }

      if (theme == null) {
         theme = wrapped.getTheme();
      }

      Resources resources = wrapped.getResources();
      ThreadLocal<TypedValue> typedValues = ResourceCache.typedValues;
      return ResourceCache.ThemeResourceLoader.load(resources, resId, theme);
   }
}
