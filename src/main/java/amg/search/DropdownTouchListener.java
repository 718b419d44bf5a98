/*
 * Pops up the VIN field's suggestion dropdown on any touch, as long as SearchFragment has options
 * to show.
 */
package amg.search;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class DropdownTouchListener implements View.OnTouchListener {

    public final SearchFragment targetFragment;

    public DropdownTouchListener(SearchFragment fragment) {
        this.targetFragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((targetFragment.options != null) && !targetFragment.options.isEmpty()) {
            targetFragment.vinEditText.showDropDown();
            targetFragment.vinEditText.requestFocus();
        }
        // Returning false leaves the touch unconsumed, so the field's own touch handling still
        // runs after the dropdown opens.
        return false;
    }
}
