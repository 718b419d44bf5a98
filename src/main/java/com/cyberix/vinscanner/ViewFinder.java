/*
 * Custom view that draws a scanner viewfinder: a two-tone line along the top and bottom edges and,
 * while running or frozen, a red horizontal aim line with a gap and a small square at the centre.
 * In running mode the red line's alpha pulses with the clock, and the view redraws every 100 ms by
 * invalidating only the band around the line. Frozen mode draws the line fully opaque. Each part
 * is skipped when it lies outside the canvas clip bounds. setRunning clears frozen, so setFrozen
 * must be called after it to show a frozen line.
 */
package com.cyberix.vinscanner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class ViewFinder extends View {
    /**
     * Reused on each draw to receive the canvas clip bounds.
     */
    private Rect clipRect;
    private Rect bounds;
    private boolean frozen;
    private final Paint paint;
    private boolean running;
    /**
     * Band around the aim line: it is first used for the clip test, then widened and used as the
     * area to redraw.
     */
    private final Rect sweepRect;
    private final int redColor = Color.RED;
    /**
     * BLACK is 0xFF000000, so masking with 0x80000000 leaves 0x80000000, which is black at alpha
     * 128.
     */
    private final int darkLineColor = Color.BLACK & 0x80000000;
    private final int lightLineColor = -2130706433;

    public ViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.clipRect = new Rect();
        this.bounds = new Rect();
        this.running = false;
        this.frozen = false;
        this.paint = new Paint();
        this.sweepRect = new Rect();
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.bounds.set(0, 0, width, height);
        boolean hasClipBounds = canvas.getClipBounds(this.clipRect);
        Resources resources = this.getResources();
        float density = resources.getDisplayMetrics().density;
        // Each size rounds dp to the nearest pixel; at density 1.5, twoDpPx is (int)(3.0 + 0.5) =
        // 3 and sevenDpPx is (int)(10.5 + 0.5) = 11.
        int oneDpPx = (int) ((density * 1.0F) + 0.5F);
        int twoDpPx = (int) ((density * 2.0F) + 0.5F);
        int threeDpPx = (int) ((density * 3.0F) + 0.5F);
        int sixDpPx = (int) ((density * 6.0F) + 0.5F);
        int sevenDpPx = (int) ((density * 7.0F) + 0.5F);
        int eightDpPx = (int) ((density * 8.0F) + 0.5F);
        // Width 0 draws hairlines for the edge lines; the aim line sets its own width later.
        this.paint.setStrokeWidth(0);

        int offscreenLeft;
        int colorAlphaFactor;
        // getClipBounds returns false when the clip is empty, and then every part is drawn;
        // otherwise a part is drawn only when its band meets the clip.
        if(!hasClipBounds || this.clipRect.intersects(0, this.bounds.bottom - twoDpPx, width, this.bounds.bottom)) {
            this.paint.setColor(darkLineColor);
            canvas.drawLine(0.0F, (float)(this.bounds.bottom - twoDpPx), (float)width, (float)(this.bounds.bottom - twoDpPx), this.paint);
            this.paint.setColor(lightLineColor);
            canvas.drawLine(0.0F, (float)(this.bounds.bottom - oneDpPx), (float)width, (float)(this.bounds.bottom - oneDpPx), this.paint);
        }

        if(!hasClipBounds || this.clipRect.intersects(0, this.bounds.top, width, this.bounds.top + twoDpPx)) {
            this.paint.setColor(lightLineColor);
            // Top edge is drawn the other way round: light on the top row, dark 1dp below.
            canvas.drawLine(0.0F, (float)this.bounds.top, (float)width, (float)this.bounds.top, this.paint);
            this.paint.setColor(darkLineColor);
            canvas.drawLine(0.0F, (float)(this.bounds.top + oneDpPx), (float)width, (float)(this.bounds.top + oneDpPx), this.paint);
        }

        // Only these two states keep the redraw cycle going; with neither flag set, onDraw
        // schedules nothing.
        if(this.running | this.frozen) {
            int heightCenter = this.bounds.height() / 2 + this.bounds.top;
            // Narrow band from 1dp above to 2dp below the centre, used only for the clip test.
            this.sweepRect.set(0, heightCenter - oneDpPx, width, heightCenter + twoDpPx);
            if(!hasClipBounds || Rect.intersects(this.sweepRect, this.clipRect)) {
                this.paint.setColor(redColor);
                // while running, the alpha pulses up and down with the current time
                if(this.frozen) {
                    colorAlphaFactor = 255;
                } else {
                    // Halving the time and masking to 0..511 gives a ramp that repeats every 1024
                    // ms, and values above 255 are mirrored back down. For example, 700 ms gives
                    // 350, which becomes 511 - 350 = 161, so the alpha rises and falls once per
                    // cycle.
                    colorAlphaFactor = (int) (System.currentTimeMillis() >> 1 & 511L);
                }

                if(colorAlphaFactor > 255) {
                    colorAlphaFactor = 511 - colorAlphaFactor;
                }

                this.paint.setAlpha(colorAlphaFactor);
                this.paint.setStrokeWidth((float)threeDpPx);
                // Despite the name, this is the horizontal centre of the view.
                offscreenLeft = this.bounds.width() / 2 + this.bounds.left;
                // The left segment ends 7dp before the centre and the right one starts 8dp after
                // it, leaving a gap for the square.
                canvas.drawLine(0.0F, (float) heightCenter, (float) (offscreenLeft - sevenDpPx), (float) heightCenter, this.paint);
                canvas.drawLine((float) (offscreenLeft + eightDpPx), (float) heightCenter, (float) width, (float) heightCenter, this.paint);
                // STROKE stays set on the shared paint after this draw; the lines above are not
                // affected by style.
                this.paint.setStyle(Paint.Style.STROKE);
                // The square is 6dp across and centred on the midpoint, drawn with the same 3dp
                // stroke and pulsing alpha.
                canvas.drawRect((float) (offscreenLeft - threeDpPx), (float) (heightCenter - threeDpPx), (float) (offscreenLeft + threeDpPx), (float) (threeDpPx + heightCenter), this.paint);
                // Widened to plus or minus 6dp so the redraw covers the 3dp-thick line and the
                // square, whose stroke reaches 4.5dp from the centre.
                this.sweepRect.set(0, heightCenter - sixDpPx, width, heightCenter + sixDpPx);
            }

            Rect sweepRect = this.sweepRect;
            // Schedules a redraw of just this band after 100 ms; that redraw runs onDraw again,
            // which reschedules while either flag holds. If the band missed the clip, the narrower
            // test band is used instead.
            this.postInvalidateDelayed(100L, sweepRect.left, sweepRect.top, sweepRect.right, sweepRect.bottom);
        }

    }

    public final void setFrozen(boolean frozen) {
        // Leaves running unchanged; the full invalidate lets onDraw start or stop the redraw
        // cycle.
        this.frozen = frozen;
        this.invalidate();
    }

    public final void setRunning(boolean running) {
        // Every call clears frozen, but invalidate runs only when running actually changes.
        this.frozen = false;
        if(running != this.running) {
            this.running = running;
            this.invalidate();
        }

    }
}
