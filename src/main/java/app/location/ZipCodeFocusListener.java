/*
 * Copies the zip code field's text into the fragment when the field loses focus.
 */
package app.location;

import android.view.View;

public final class ZipCodeFocusListener implements View.OnFocusChangeListener {
    public final QuickSearchLocationsFragment fragment;

    public ZipCodeFocusListener(QuickSearchLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Acts only on losing focus, and only when the field and its text exist; gaining focus
        // changes nothing.
        if (!hasFocus && QuickSearchLocationsFragment.getZipCodeText(this.fragment) != null && QuickSearchLocationsFragment.getZipCodeText(this.fragment).getText() != null) {
            QuickSearchLocationsFragment.setZipCodeString(this.fragment, QuickSearchLocationsFragment.getZipCodeText(this.fragment).getText().toString());
        }
    }
}
