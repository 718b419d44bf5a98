package app.ui.listener;

import android.text.Editable;
import android.view.View;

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
