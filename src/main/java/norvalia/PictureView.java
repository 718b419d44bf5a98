/*
 * Each touch goes to both a ScaleGestureDetector and a GestureDetector. Pinch and double tap feed
 * zoomBy, which clamps the total scale to 1..MAX_ZOOM and switches the view to the MATRIX scale
 * type while zoomed. A drag pans the shared zoom matrix. After each change, applyZoom recentres or
 * clamps the picture, and the scale field holds the zoom level that canScrollHorizontally reads.
 */
package norvalia;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that zooms with a pinch or a double tap and pans while zoomed. While it can still pan
 * sideways it keeps the drag (ExtendedViewPager asks canScrollHorizontally); at its edges, and
 * unzoomed, the pager takes over.
 */
public final class PictureView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /**
     * The zoomed image matrix. It only takes effect while scale is above 1 and the scale type is
     * MATRIX.
     */
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    /**
     * setScaleType records every type except MATRIX, so the switch to MATRIX inside zoomBy never
     * overwrites the type that is restored at scale 1.
     */
    private ScaleType baseScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PictureView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At scale 3 the factor is 1/3, which brings the scale back to 1. Unzoomed, the
                // factor 2 doubles it.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Unzoomed drags are still consumed, but they do nothing.
                if (scale > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    applyZoom();
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            baseScaleType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // With scale 3 and factor 2 the product 6 clamps to 4, so the matrix is scaled by 4/3.
        float next = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
        // The copy is taken before the switch to MATRIX, while the image matrix still reflects the
        // base scale type.
        if (scale == 1f && next > 1f) {
            // Start from what the base scale type shows.
            zoom.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        // Scaling by next/scale about the focus point leaves the matrix's total zoom equal to
        // next.
        zoom.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        // Back at 1 the zoom matrix is left as it is; the next zoom in reloads it from the image
        // matrix.
        if (scale == 1f) {
            super.setScaleType(baseScaleType);
            return;
        }
        applyZoom();
    }

    /**
     * Without a drawable the rectangle is empty.
     */
    private RectF shownRect() {
        RectF rect = new RectF(0, 0, getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth(),
                getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight());
        zoom.mapRect(rect);
        return rect;
    }

    /** Keeps the picture on screen: no empty margin on a side that is wider than the view. */
    private void applyZoom() {
        RectF rect = shownRect();
        // With view width 100 and picture spanning 10..210, the gap at the left gives dx = -10.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        zoom.postTranslate(dx, dy);
        setImageMatrix(zoom);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= 1f) {
            return false;
        }
        RectF rect = shownRect();
        // The one-pixel margins treat a picture within a pixel of the edge as already at that
        // edge.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so both detectors see whole gestures.
        return true;
    }
}
