/*
 * Base binding for the wait dialog, holding its root layout and a fragment reference.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import ui.waitdialog.WaitDialogFragment;

public abstract class AbstractWaitDialogBinding extends ViewDataBinding {
    public final ConstraintLayout waitDialogLayout;

    public WaitDialogFragment fragment;

    public AbstractWaitDialogBinding(View rootView, ConstraintLayout waitDialogLayout) {
        super(null, rootView, 0);
        this.waitDialogLayout = waitDialogLayout;
    }

    /**
     * Plain store; it marks no dirty bit and schedules no rebind.
     */
    public void setFragment(WaitDialogFragment fragment) {
        this.fragment = fragment;
    }
}
