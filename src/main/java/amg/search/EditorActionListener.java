/*
 * Starts a VIN search when the keyboard's action key is pressed, using the field's current text.
 */
package amg.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final SearchFragment targetFragment;

    public EditorActionListener(SearchFragment fragment) {
        this.targetFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // For any other action the listener returns false, so the system applies its default
        // handling.
        boolean handled = false;
        // IME_NULL is what Enter on a hardware keyboard reports, so it searches like Done.
        if ((i == EditorInfo.IME_ACTION_DONE) || (i == EditorInfo.IME_NULL)) {
            // true is passed here, while a dropdown pick passes false.
            targetFragment.searchByVin(textView.getText().toString(), true);
            handled = true;
        }
        return handled;
    }

}
