/*
 * Exposes a dismiss path for a bottom sheet dialog to accessibility services: d adds action
 * 1048576 to the node and marks it dismissable only while the dialog's l flag is true, and g
 * carries out that same action by cancelling the dialog under the same flag check.
 */
package app.bottomsheet;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import l0.a_2;
import m0.g_2;

public final class BottomSheetAccessibilityDelegate
extends a_2 {
    public final BottomSheetDialog dialog;

    public BottomSheetAccessibilityDelegate(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void d(View view, g_2 info) {
        this.a.onInitializeAccessibilityNodeInfo(view, info.a);
        if (this.dialog.l) {
            // AccessibilityNodeInfo.ACTION_DISMISS
            info.a(1048576);
            info.a.setDismissable(true);
        } else {
            info.a.setDismissable(false);
        }
    }

    @Override
    public final boolean g(View view, int n, Bundle bundle) {
        if (n == 1048576) {
            BottomSheetDialog bottomSheetDialog = this.dialog;
            if (bottomSheetDialog.l) {
                bottomSheetDialog.cancel();
                return true;
            }
        }
        // Any other action, and 1048576 while l is false, goes to the superclass.
        return super.g(view, n, bundle);
    }
}
