/*
 * Holds a bottom sheet behavior and a boolean for the v_2.a_2 interface; it declares no methods,
 * so it only carries these two values.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dk.v_2;

public final class BottomSheetSettleListener
implements v_2.a_2 {
    public final BottomSheetBehavior behavior;
    public final boolean expanded;

    public BottomSheetSettleListener(BottomSheetBehavior bottomSheetBehavior, boolean bl) {
        this.behavior = bottomSheetBehavior;
        this.expanded = bl;
    }
}
