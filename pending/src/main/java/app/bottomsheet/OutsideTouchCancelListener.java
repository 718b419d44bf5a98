/*
 * Cancels the dialog on click only when its l flag is set, it is showing, and the theme's
 * windowCloseOnTouchOutside attribute allows it; that attribute is read once, cached in m, and n
 * records that the read happened.
 */
package app.bottomsheet;

import android.content.res.TypedArray;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class OutsideTouchCancelListener
implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public OutsideTouchCancelListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog bottomSheetDialog = this.dialog;
        if (!bottomSheetDialog.l || !bottomSheetDialog.isShowing()) return;
        bottomSheetDialog = this.dialog;
        if (!bottomSheetDialog.n) {
            TypedArray typedArray = bottomSheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            // If the theme does not set the attribute, the default of true lets the cancel go
            // ahead.
            bottomSheetDialog.m = typedArray.getBoolean(0, true);
            // The TypedArray must be recycled once read.
            typedArray.recycle();
            bottomSheetDialog.n = true;
        }
        if (!bottomSheetDialog.m) return;
        this.dialog.cancel();
    }
}
