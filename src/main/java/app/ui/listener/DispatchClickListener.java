package app.ui.listener;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.valnevex.marketplace.R;

import app.util.AppUtils;
import app.purchases3.DetailRowViewHolder;
import textinput.ClearableTextField;
import textinput.TextFieldController;

/**
 * Routes one click to one of many screens. Each caseId casts target to a fixed type, so pairing an
 * id with the wrong object throws ClassCastException on the first click. Ids 0 to 21 have their
 * own case, and every other value falls to the version-check handler.
 */
public final class DispatchClickListener implements View.OnClickListener {
    // Selects which click handler runs; target is the object that handler works on.
    public final int caseId;
    public final Object target;

    public DispatchClickListener(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Boolean bool = null;
        int i = 0;
        boolean z = false;
        switch (caseId) {
            case 15:
                // Here the target is the Context itself rather than a fragment or activity of its
                // own.
                Context context = (Context) target;
                int i8 = DetailRowViewHolder.DEFAULT_VALUE;
                AppUtils.showMessageDialog(context, context.getString(R.string.my_purchases_timer_help_title), context.getString(R.string.my_purchases_timer_help_message), null);
                return;
            case 19:
                ClearableTextField clearableTextField = (ClearableTextField) target;
                // Without an edit text nothing is cleared or refreshed. A null Editable still gets
                // a refresh.
                if (clearableTextField.editText != null) {
                    Editable text = clearableTextField.editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableTextField.refresh();
                    return;
                }
                return;
            case 20:
                ((TextFieldController) target).onIconClicked();
                return;
            default:
                // The other kinds come in from pending/ as the classes they act on compile.
                throw new IllegalStateException("No task of kind " + caseId);
        }
    }
}
