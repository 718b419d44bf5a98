/*
 * Keeps two shadows in step while an animator runs. Each frame's animated value becomes the
 * elevation of the given shape drawable, and also of the app bar's status-bar foreground when that
 * foreground is a MaterialShapeDrawable.
 */
package app.appbar;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final MaterialShapeDrawable offsetListener;

    public AppBarOffsetListener(AppBarLayout appBarLayout, MaterialShapeDrawable offsetListener) {
        this.appBarLayout = appBarLayout;
        this.offsetListener = offsetListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        final float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.offsetListener.setElevation(value);

        final Drawable baseBackground = this.appBarLayout.getStatusBarForeground();
        // Other kinds of foreground drawable are left as they are.
        if (baseBackground instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) baseBackground).setElevation(value);
        }
    }
}
