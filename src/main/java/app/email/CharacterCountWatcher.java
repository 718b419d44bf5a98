/*
 * Keeps the email dialog's remaining-character label in step with its comments box, updating it
 * after each edit.
 */
package app.email;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnevex.marketplace.R;

public final class CharacterCountWatcher implements TextWatcher
{
    public final EmailDialogFragment dialog;

    public CharacterCountWatcher(EmailDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Remaining is 4000 minus the current length; for example, 10 typed characters show 3990,
        // and 4005 would show -5.
        dialog.characterCountText.setText(dialog.getString(R.string.charactersRemaining, 4000 - s.toString().length()));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }
}
