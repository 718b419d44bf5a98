/*
 * Queued by the touch handler when an organization is set. It asks the input method service to
 * show the soft keyboard for the currently focused view.
 */
package app.bid2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable {
    public final BidFragment fragment;

    public ShowKeyboardTask(final BidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BidFragment fragment = this.fragment;

        if (fragment.getActivity().getCurrentFocus() != null) {
            // Compares the exact class, so a subclass of EditText does not match. The bid field is
            // created as a plain EditText, so it does.
            if (fragment.getActivity().getCurrentFocus().getClass() == EditText.class) {
                ((InputMethodManager) fragment.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                )).showSoftInput(
                        fragment.getActivity().getCurrentFocus(), 5
                );
            }
        }
    }
}
