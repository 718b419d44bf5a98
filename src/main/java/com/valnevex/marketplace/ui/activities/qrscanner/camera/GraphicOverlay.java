/*
 * Keeps a list of Graphic objects and draws each one in order on every onDraw. Adding or clearing
 * graphics locks the list and then calls postInvalidate. Because of that, these calls may come
 * from a thread other than the UI thread, while the redraw itself happens on the UI thread.
 */
package com.valnevex.marketplace.ui.activities.qrscanner.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent view over the camera preview that draws the scanner's graphics (the reticle).
 */
public class GraphicOverlay extends View {

    /** One thing drawn on the overlay. */
    public abstract static class Graphic {
        protected final GraphicOverlay overlay;
        /**
         * Taken from the overlay at construction, so subclasses can reach resources while drawing.
         */
        protected final Context context;

        protected Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
            this.context = overlay.getContext();
        }

        public abstract void draw(Canvas canvas);
    }

    /**
     * Used as the lock for every access, since add and clear can run while onDraw iterates over
     * it.
     */
    private final ArrayList<Graphic> graphics = new ArrayList<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            // Drawn in insertion order, so later graphics paint over earlier ones.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
