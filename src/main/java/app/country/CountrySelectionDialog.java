/*
 * Builds a change-country alert with a US/Canada single-choice list and OK and Cancel buttons. The
 * preselected row comes from the session's private label name. The OK listener receives the token
 * store along with this dialog.
 */
package app.country;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.valnevex.marketplace.R;

import app.core.AppComponents;

import app.session2.SessionManager;
import app.session2.UserSession;

import app.screens.AppScreen;
import app.screens.ScreenName;

import app.base3.SwitchClickListener;

import app.navigation.DialogActionListener;

import vehicle.selection.DismissClickListener;

import app.error.ErrorMessageFragment;

public class CountrySelectionDialog extends ErrorMessageFragment {

    public static final String TAG = CountrySelectionDialog.class.getCanonicalName();
    public int selectedIndex;
    public static final int DEFAULT_INDEX = 0;
    public CountrySelectionListener listener;

    public interface CountrySelectionListener {
    }

    @Override
    public final ScreenName getScreenInfo() {
        return ScreenName.COUNTRY_SELECTION;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        SessionManager sessionStore = AppComponents.getInstance().sessionManager;
        UserSession tokenStore = AppComponents.getInstance().tokenManager;

        // The names are compared without regard to case, and indices follow the item order: 0 is
        // US and 1 is Canada. Any other name leaves selectedIndex unchanged, and a new field
        // starts at 0, so US is preselected.
        if (sessionStore.getPrivateLabelName().equalsIgnoreCase("US")) {
            selectedIndex = 0;
        } else if (sessionStore.getPrivateLabelName().equalsIgnoreCase("Canada")) {
            selectedIndex = 1;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.changeCountry))
                .setSingleChoiceItems(new String[]{getString(R.string.us), getString(R.string.canada)}, selectedIndex, new
                        SwitchClickListener(this, 7))
                .setPositiveButton(getString(R.string.ok), new DialogActionListener(1, this, tokenStore))
                .setNegativeButton(getString(R.string.cancel), new DismissClickListener(2));

        return builder.create();
    }

    @Override
    public final AppScreen getErrorInfo() {
        // Returns null, so this dialog reports no app screen.
        return null;
    }
}
