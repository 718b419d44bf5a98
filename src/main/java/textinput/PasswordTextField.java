package textinput;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A password field whose end icon shows or masks the text.
 */
public final class PasswordTextField {
    public final TextInputLayout textInputLayout;
    public TextView textView;

    public PasswordTextField(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.textView = textInputLayout.getEditText();
    }

    /**
     * Redraws the end icon, so it shows whether the text is masked.
     */
    public void refresh() {
        textInputLayout.refreshEndIconDrawableState();
    }
}
