package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import m0.k_2;

/**
 * Binds a fixed target state, which a(View) passes to behavior.C.
 */
public final class BottomSheetStateClickListener
implements k_2 {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateClickListener(BottomSheetBehavior bottomSheetBehavior, int n) {
        this.behavior = bottomSheetBehavior;
        this.state = n;
    }

    @Override
    public final boolean a(View view) {
        this.behavior.C(this.state);
        // Returning true reports the action as handled.
        return true;
    }
}
