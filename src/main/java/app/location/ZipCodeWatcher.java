package app.location;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the zip field upper-case and switches near-me off once text is inserted.
 */
public final class ZipCodeWatcher implements TextWatcher {
    public final QuickSearchLocationsFragment fragment;

    public ZipCodeWatcher(QuickSearchLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Detach while upper-casing so the change does not re-enter this watcher
        QuickSearchLocationsFragment.getZipCodeText(fragment).removeTextChangedListener(this);
        if (s != null && s.length() > 0) {
            // Upper-cased with the session locale. The cursor is then moved to the end, because
            // setText resets it.
            QuickSearchLocationsFragment.getZipCodeText(this.fragment).setText(s.toString().toUpperCase(this.fragment.getSessionStore().currentLocale));
            QuickSearchLocationsFragment.getZipCodeText(this.fragment).setSelection(QuickSearchLocationsFragment.getZipCodeText(this.fragment).getText().length());
        }

        QuickSearchLocationsFragment.getZipCodeText(this.fragment).addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // after > 0 means characters are being inserted, as with typing, pasting or replacing
        // a selection. Deletions leave near-me as it is.
        if (after > 0 && QuickSearchLocationsFragment.getNearMe(this.fragment)) {
            QuickSearchLocationsFragment.setNearMe(this.fragment, Boolean.FALSE);
            this.fragment.updateNearMeToggle();
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
