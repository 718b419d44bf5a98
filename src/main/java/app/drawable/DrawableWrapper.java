/*
 * Forwards drawing, sizing, padding, state, level, bounds, alpha, filter, tint and visibility
 * calls to one wrapped drawable, so this object can stand in for it. As the wrapped drawable's
 * callback, it turns that drawable's invalidate, schedule and unschedule requests into its own.
 * Whatever hosts the wrapper therefore redraws and runs animations when the inner drawable
 * changes. Auto-mirroring, hotspot and tint calls go through DrawableCompat. Most members are
 * final, while draw, setState, setVisible and the two hotspot methods can be overridden.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * The drawable that every forwarding method calls into directly.
     */
    public Drawable wrappedDrawable;

    /**
     * Registering this wrapper as the drawable's callback is what routes the inner drawable's
     * invalidate and schedule calls into the callback methods below.
     */
    public DrawableWrapper(Drawable drawable) {
        final Drawable drawable2 = this.wrappedDrawable;
        if (drawable2 != null)
            drawable2.setCallback(null);
        this.wrappedDrawable = drawable;
        if (drawable != null)
            drawable.setCallback(this);
    }

    public void draw(Canvas canvas) {
        this.wrappedDrawable.draw(canvas);
    }

    /**
     * Reports the inner drawable's changing configurations as the wrapper's own.
     */
    public final int getChangingConfigurations() {
        return this.wrappedDrawable.getChangingConfigurations();
    }

    public final Drawable getCurrent() {
        return this.wrappedDrawable.getCurrent();
    }

    public final int getIntrinsicHeight() {
        return this.wrappedDrawable.getIntrinsicHeight();
    }

    public final int getIntrinsicWidth() {
        return this.wrappedDrawable.getIntrinsicWidth();
    }

    public final int getMinimumHeight() {
        return this.wrappedDrawable.getMinimumHeight();
    }

    public final int getMinimumWidth() {
        return this.wrappedDrawable.getMinimumWidth();
    }

    public final int getOpacity() {
        return this.wrappedDrawable.getOpacity();
    }

    public final boolean getPadding(Rect rect) {
        return this.wrappedDrawable.getPadding(rect);
    }

    public final int[] getState() {
        return this.wrappedDrawable.getState();
    }

    public final Region getTransparentRegion() {
        return this.wrappedDrawable.getTransparentRegion();
    }

    /**
     * The argument is ignored: any invalidation coming from the wrapped drawable becomes an
     * invalidation of the wrapper itself.
     */
    public final void invalidateDrawable(Drawable drawable) {
        invalidateSelf();
    }

    public final boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.wrappedDrawable);
    }

    public final boolean isStateful() {
        return this.wrappedDrawable.isStateful();
    }

    public final void jumpToCurrentState() {
        this.wrappedDrawable.jumpToCurrentState();
    }

    /**
     * Keeps the inner drawable's bounds equal to the wrapper's, so it draws into the same
     * rectangle.
     */
    public final void onBoundsChange(Rect rect) {
        this.wrappedDrawable.setBounds(rect);
    }

    /**
     * Returns the inner drawable's answer to whether the new level changed its appearance.
     */
    public final boolean onLevelChange(int i) {
        return this.wrappedDrawable.setLevel(i);
    }

    /**
     * Re-posts the inner drawable's runnable through this wrapper's own callback at the same time
     * j.
     */
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        scheduleSelf(runnable, j);
    }

    public final void setAlpha(int i) {
        this.wrappedDrawable.setAlpha(i);
    }

    public final void setAutoMirrored(boolean z) {
        DrawableCompat.setAutoMirrored(this.wrappedDrawable, z);
    }

    public final void setChangingConfigurations(int i) {
        this.wrappedDrawable.setChangingConfigurations(i);
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        this.wrappedDrawable.setColorFilter(colorFilter);
    }

    public final void setDither(boolean z) {
        this.wrappedDrawable.setDither(z);
    }

    public final void setFilterBitmap(boolean z) {
        this.wrappedDrawable.setFilterBitmap(z);
    }

    public void setHotspot(float f, float f2) {
        DrawableCompat.setHotspot(this.wrappedDrawable, f, f2);
    }

    public void setHotspotBounds(int i, int i2, int i3, int i4) {
        DrawableCompat.setHotspotBounds(this.wrappedDrawable, i, i2, i3, i4);
    }

    /**
     * Overrides setState itself, so the state array is kept by the inner drawable and getState
     * reads it back from there. The result says whether the inner drawable changed.
     */
    public boolean setState(int[] iArr) {
        return this.wrappedDrawable.setState(iArr);
    }

    public final void setTint(int i) {
        DrawableCompat.setTint(this.wrappedDrawable, i);
    }

    public final void setTintList(ColorStateList colorStateList) {
        DrawableCompat.setTintList(this.wrappedDrawable, colorStateList);
    }

    public final void setTintMode(PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(this.wrappedDrawable, mode);
    }

    public boolean setVisible(boolean z, boolean z2) {
        // Returns true if either the wrapper's own visibility or the inner drawable's changed. The
        // inner call runs only when the superclass call returns false.
        return super.setVisible(z, z2) || this.wrappedDrawable.setVisible(z, z2);
    }

    /**
     * Cancels through this wrapper's own callback, matching how scheduleDrawable posted the
     * runnable.
     */
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        unscheduleSelf(runnable);
    }
}
