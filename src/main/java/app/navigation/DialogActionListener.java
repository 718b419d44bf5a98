/*
 * Runs one of two dialog-button actions, chosen by kind. For any non-zero kind it asks the
 * UserSession to switch private label, using the country dialog's current selection. For kind 0 it
 * records the "don't ask about exit" choice when the checkbox is ticked. The which argument is
 * never read, so every button of the dialog does the same thing.
 */
package app.navigation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valnevex.marketplace.ui.activities.main.MainActivity;

import app.country.CountryLoginCallback;
import app.country.CountrySelectionDialog;
import app.session2.UserSession;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 expects a CheckBox and MainActivity. Any other kind expects a CountrySelectionDialog and
 * UserSession.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogActionListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.kind;
        Object arg0 = this.first;
        Object arg1 = this.second;
        if (i != 0) {
            // Only index 0 maps to label 1; every other selection maps to 29. For example,
            // selectedIndex 2 calls switchPrivateLabel(29, …), and the callback keeps a reference
            // to the dialog.
            CountrySelectionDialog dialog1 = (CountrySelectionDialog) arg0;
            ((UserSession) arg1).switchPrivateLabel(
                    dialog1.selectedIndex == 0 ? 1 : 29,
                    new CountryLoginCallback(dialog1)
            );
        } else {
            CompoundButton checkBox = (CheckBox) arg0;
            Context context = (MainActivity) arg1;
            final boolean LOGIN_ACTIVITY_FOR_RESULT = MainActivity.deepLinkLaunched;
            Intrinsics.checkNotNullParameter(checkBox, "$cb");
            Intrinsics.checkNotNullParameter(context, "this$0");
            // An unticked box writes nothing, so an earlier false stays in place.
            if (checkBox.isChecked()) {
                SharedPreferences.Editor editor = context.getSharedPreferences("askAboutExit", Context.MODE_PRIVATE).edit();
                editor.putBoolean("askAboutExit", false);
                // apply() stores the value in memory at once and writes it to disk in the
                // background, so the click handler does not block.
                editor.apply();
            }
        }
    }
}
