package textinput;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A text field whose end icon clears the text it holds.
 */
public final class ClearableTextField {
    public final TextInputLayout textInputLayout;
    public EditText editText;

    public ClearableTextField(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.editText = textInputLayout.getEditText();
    }

    /**
     * Redraws the end icon for the field's current state.
     */
    public void refresh() {
        textInputLayout.refreshEndIconDrawableState();
    }
}
