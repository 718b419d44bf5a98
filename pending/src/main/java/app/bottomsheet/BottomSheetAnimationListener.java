/*
 * Copies each animated float into the j field of the behavior's h drawable state, then sets the
 * drawable's h flag and calls invalidateSelf only when the value actually changed, so repeated
 * values cause no redraw.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kk.f_2;

public final class BottomSheetAnimationListener
implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        f_2 drawable = this.behavior.h;
        // A null h turns every update into a no-op.
        if (drawable == null) return;
        f_2.b_2 state = drawable.d;
        if (state.j == f) return;
        state.j = f;
        drawable.h = true;
        drawable.invalidateSelf();
    }
}
