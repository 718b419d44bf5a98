/*
 * Turns touch events on a ZoomLayout into zoom and pan of its first child. The action switch
 * updates mode and translation, then the scale detector sees the event and may change scale. While
 * dragging or zooming, the translation is clamped, and scale and translation are written to child
 * 0, which must exist by then.
 */
package app.chart.scatter;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.ui.animation.ViewTransformAnimation;

public final class ZoomTouchListener implements View.OnTouchListener {
  public final ZoomLayout zoomLayout;
  public final ScaleGestureDetector scaleDetector;

  public ZoomTouchListener(ZoomLayout zoomLayout, ScaleGestureDetector detector) {
    this.zoomLayout = zoomLayout;
    this.scaleDetector = detector;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // While the layout is disabled after a pinch, events are consumed without reaching the switch
    // or the detector.
    if (!zoomLayout.enabled)
      return true;
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // A drag starts only when zoomed in; subtracting the kept translation lets a new drag
        // continue from where the last one left the content.
        if (zoomLayout.scale > 1.0f) {
          zoomLayout.touchMode = ZoomLayout.TOUCH_MODE_DRAG;
          zoomLayout.downX = event.getX() - zoomLayout.lastTranslateX;
          zoomLayout.downY = event.getY() - zoomLayout.lastTranslateY;
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        zoomLayout.touchMode = ZoomLayout.TOUCH_MODE_ZOOM;
        break;
      case MotionEvent.ACTION_MOVE:
        if (zoomLayout.touchMode == ZoomLayout.TOUCH_MODE_DRAG) {
          zoomLayout.translateX = event.getX() - zoomLayout.downX;
          zoomLayout.translateY = event.getY() - zoomLayout.downY;
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // Lifting one of two fingers returns to drag mode, so the remaining finger pans without a
        // new down event.
        zoomLayout.touchMode = ZoomLayout.TOUCH_MODE_DRAG;
        break;
      case MotionEvent.ACTION_UP:
        zoomLayout.touchMode = ZoomLayout.TOUCH_MODE_NONE;
        // The translation, already clamped on the last move, becomes the starting offset of the
        // next drag.
        zoomLayout.lastTranslateX = zoomLayout.translateX;
        zoomLayout.lastTranslateY = zoomLayout.translateY;
        break;
      default:
        break;
    }

    // The detector runs after the switch, so a pinch's new scale is applied in this same call.
    scaleDetector.onTouchEvent(event);

    // Perform translation and zooming when needed
    if ((zoomLayout.touchMode == ZoomLayout.TOUCH_MODE_DRAG && zoomLayout.scale >= 1)  || zoomLayout.touchMode == ZoomLayout.TOUCH_MODE_ZOOM) {
      // Asks the parent not to intercept the rest of this gesture.
      zoomLayout.getParent().requestDisallowInterceptTouchEvent(true);
      // The limit equals width × (scale − 1) / 2. Width 1000 at scale 2 allows 500 px either way,
      // and at scale 1 the limit is 0, which snaps the translation back to 0.
      float maxTranslateX = ((zoomLayout.getChildAt(0).getWidth() - ((float)zoomLayout.getChildAt(0).getWidth() / zoomLayout.scale)) / 2.0f ) * zoomLayout.scale;
      float maxTranslateY = ((zoomLayout.getChildAt(0).getHeight() - ((float)zoomLayout.getChildAt(0).getHeight() / zoomLayout.scale)) / 2.0f ) * zoomLayout.scale;
      zoomLayout.translateX = Math.min(Math.max(zoomLayout.translateX, -maxTranslateX), maxTranslateX);
      zoomLayout.translateY = Math.min(Math.max(zoomLayout.translateY, -maxTranslateY), maxTranslateY);
      // Scale and translation go through the ViewTransformAnimation instance when IS_LEGACY_ANDROID is
      // set, otherwise through the View setters.
      if (ViewTransformAnimation.IS_LEGACY_ANDROID) {
        View child = zoomLayout.getChildAt(0);
        float scale = zoomLayout.scale;
        ViewTransformAnimation animation = ViewTransformAnimation.getInstance(child);
        if (animation.scaleX != scale) {
          animation.saveBounds();
          animation.scaleX = scale;
          animation.invalidateBounds();
        }
      } else {
        zoomLayout.getChildAt(0).setScaleX(zoomLayout.scale);
      }
      if (ViewTransformAnimation.IS_LEGACY_ANDROID) {
        View child = zoomLayout.getChildAt(0);
        float scale = zoomLayout.scale;
        ViewTransformAnimation animation = ViewTransformAnimation.getInstance(child);
        if (animation.scaleY != scale) {
          animation.saveBounds();
          animation.scaleY = scale;
          animation.invalidateBounds();
        }
      } else {
        zoomLayout.getChildAt(0).setScaleY(zoomLayout.scale);
      }
      if (ViewTransformAnimation.IS_LEGACY_ANDROID) {
        View child = zoomLayout.getChildAt(0);
        float translation = zoomLayout.translateX;
        ViewTransformAnimation animation = ViewTransformAnimation.getInstance(child);
        if (animation.translationX != translation) {
          animation.saveBounds();
          animation.translationX = translation;
          animation.invalidateBounds();
        }
      } else {
        zoomLayout.getChildAt(0).setTranslationX(zoomLayout.translateX);
      }
      if (ViewTransformAnimation.IS_LEGACY_ANDROID) {
        View child = zoomLayout.getChildAt(0);
        float translation = zoomLayout.translateY;
        ViewTransformAnimation animation = ViewTransformAnimation.getInstance(child);
        if (animation.translationY != translation) {
          animation.saveBounds();
          animation.translationY = translation;
          animation.invalidateBounds();
        }
      } else {
        zoomLayout.getChildAt(0).setTranslationY(zoomLayout.translateY);
      }

    }
    return true;
  }
}
