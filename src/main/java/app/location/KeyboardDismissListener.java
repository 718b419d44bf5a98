/*
 * Hides the soft keyboard when the editor's Done action fires, reaching the input method service
 * through the owning fragment's activity.
 */
package app.location;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class KeyboardDismissListener implements TextView.OnEditorActionListener {
    public final QuickSearchLocationsFragment fragment;

    public KeyboardDismissListener(QuickSearchLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks Done as handled; any other action returns false so the default
        // handling proceeds.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager im = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im.isAcceptingText()) {
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            return true;
        }

        return false;
    }
}
