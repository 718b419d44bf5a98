/*
 * Lets its first child be pinch-zoomed between 1x and 4x and dragged. A ScaleGestureDetector calls
 * back into this class to update scale, while ZoomTouchListener keeps mode and translation in
 * these shared public fields and applies them to the child. After each pinch, touch handling
 * pauses for 200 ms.
 */
package app.chart.scatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public final class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
  static final int TOUCH_MODE_ZOOM = 3;
  static final int TOUCH_MODE_DRAG = 2;
  static final int TOUCH_MODE_NONE = 1;
  public int touchMode = TOUCH_MODE_NONE;
  public float scale = 1.0f;
  public float lastScaleFactor = 0f;
  public float downX = 0f;
  public float downY = 0f;
  public float translateX = 0f;
  public float translateY = 0f;
  public float lastTranslateX = 0f;
  public float lastTranslateY = 0f;
  public Timer resetTimer;
  /**
   * Volatile because the timer thread sets it back to true while the UI thread reads it.
   */
  public volatile boolean enabled = true;

  public ZoomLayout(Context context) {
    super(context);
    ScaleGestureDetector detector = new ScaleGestureDetector(context, this);
    this.resetTimer = new Timer();
    setOnTouchListener(new ZoomTouchListener(this, detector));
  }

  /* OnScaleGestureListener Implementation */

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    float scaleFactor = detector.getScaleFactor();
    // A factor whose sign differs from the last accepted one is dropped and resets
    // lastScaleFactor. Otherwise scale is multiplied and clamped, so 3.5 × 1.5 = 5.25 becomes 4.0.
    if (lastScaleFactor != 0f && (Math.signum(scaleFactor) != Math.signum(lastScaleFactor))) {
      lastScaleFactor = 0;
    } else {
      scale = Math.max(1.0f, Math.min(scale * scaleFactor, 4.0f));
      lastScaleFactor = scaleFactor;
    }
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    this.enabled = false;
    this.resetTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        ZoomLayout.this.enabled = true;
      }
    }, 200);
  }
}
