package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the root layout of the wait dialog. The progress bar gets no field.
 */
public abstract class AbstractWaitDialogBinding extends ViewDataBinding {
    public final ConstraintLayout waitDialogLayout;

    public AbstractWaitDialogBinding(View rootView, ConstraintLayout waitDialogLayout) {
        super(0, rootView, null);
        this.waitDialogLayout = waitDialogLayout;
    }
}
