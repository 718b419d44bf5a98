/*
 * Applies alpha, scale about the centre and translation to a view through a zero-length Animation
 * that stays applied after it ends. getInstance keeps one instance per view in a weak map. To
 * redraw after a property change, saveBounds records the old area first and invalidateBounds
 * repaints the union of old and new areas in the parent.
 */
package app.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

   /**
    * True below API level 11, parsed from the string form of the SDK level.
    */
   public static final boolean IS_LEGACY_ANDROID =
      (Integer.valueOf(Build.VERSION.SDK).intValue() < 11);
   public static final WeakHashMap<View, ViewTransformAnimation> ANIMATIONS;

   public final Matrix transformMatrix = new Matrix();
   public final RectF startBounds = new RectF();
   public final RectF currentBounds = new RectF();
   private final Camera camera = new Camera();
   public final WeakReference<View> viewRef;
   public float alpha = 1f;
   public float translationX;
   public float translationY;
   public float scaleX = 1f;
   public float scaleY = 1f;

   static {
      ANIMATIONS = new WeakHashMap<View, ViewTransformAnimation>();
   }

   public static ViewTransformAnimation getInstance(View view) {

      ViewTransformAnimation anim = ViewTransformAnimation.ANIMATIONS.get(view);
      // A cached instance no longer attached to the view, for example after another animation
      // replaced it, is dropped and a fresh one is attached.
      if (anim == null || anim != view.getAnimation()) {
         anim = new ViewTransformAnimation(view);
         ANIMATIONS.put(view, anim);
      }
      return anim;
   }

   public ViewTransformAnimation(View view) {
      // Zero duration with fill-after makes the end state apply at once and persist, so the fields
      // act as live view properties.
      setDuration(0);
      setFillAfter(true);
      view.setAnimation(this);
      viewRef = new WeakReference<View>(view);
   }

   public void computeBounds(RectF outBounds, View view) {
      // Bounds of the transformed view in its parent's coordinates, normalized so left <= right and top <= bottom.
      outBounds.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
      final Matrix m = transformMatrix;
      // applyMatrix only post-multiplies, so without the reset each call would stack onto the
      // previous transform.
      m.reset();
      applyMatrix(m, view);
      m.mapRect(outBounds);
      outBounds.offset(view.getLeft(), view.getTop());

      if (outBounds.right < outBounds.left) {
         final float f = outBounds.right;
         outBounds.right = outBounds.left;
         outBounds.left = f;
      }

      if (outBounds.bottom < outBounds.top) {
         final float f = outBounds.top;
         outBounds.top = outBounds.bottom;
         outBounds.bottom = f;
      }
   }

   public void invalidateBounds() {

      View view = viewRef.get();
      if (view == null || view.getParent() == null) {
         return;
      }

      final RectF outBounds = currentBounds;
      computeBounds(outBounds, view);
      // startBounds is current only if saveBounds ran before the change, and an empty rect is
      // ignored by union; floor and ceil then widen fractional edges, so 10.4 to 20.6 becomes 10
      // to 21.
      outBounds.union(startBounds);

      ((View) view.getParent()).invalidate(
         (int) Math.floor(outBounds.left),
         (int) Math.floor(outBounds.top),
         (int) Math.ceil(outBounds.right),
         (int) Math.ceil(outBounds.bottom));
   }

   public void saveBounds() {
      View view = viewRef.get();
      if (view != null) {
         computeBounds(startBounds, view);
      }
   }

   public void applyMatrix(final Matrix m, View view) {
      final float w = view.getWidth();
      final float h = view.getHeight();
      final float hw = w / 2f;
      final float hh = h / 2f;

      if (scaleX != 1.0F || scaleY != 1.0F) {
         m.postScale(scaleX, scaleY);
         // Shifts back by half the size gained so scaling stays centred: width 100 at scaleX 2
         // spans 0 to 200, and a shift of -0.5 * (200 - 100) = -50 moves it to -50 to 150.
         m.postTranslate(-(hw / w) * ((scaleX * w) - w), -(hh / h) * ((scaleY * h) - h));
      }

      m.postTranslate(translationX, translationY);
   }

   @Override
   public void applyTransformation(float interpolatedTime, Transformation transformation) {
      final View view = viewRef.get();
      if (view != null) {
         transformation.setAlpha(alpha);
         applyMatrix(transformation.getMatrix(), view);
      }
   }
}
