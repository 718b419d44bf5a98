package textinput;

import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Keeps a dropdown field's end icon in step with its popup: activated while the list shows.
 */
public final class DropdownIconController {
    public final TextInputLayout textInputLayout;
    public final AutoCompleteTextView autoCompleteView;
    /**
     * Whether the popup was showing at the last update.
     */
    public boolean popupShowing;

    public DropdownIconController(TextInputLayout textInputLayout, AutoCompleteTextView autoCompleteView) {
        this.textInputLayout = textInputLayout;
        this.autoCompleteView = autoCompleteView;
    }

    /**
     * Marks the end icon as activated while the popup shows. Nothing changes when the state is the
     * one stored in popupShowing.
     */
    public void updateIconState(boolean isPopupShowing) {
        if (popupShowing != isPopupShowing) {
            textInputLayout.setEndIconActivated(isPopupShowing);
        }
    }
}
