/*
 * Shows how many characters remain in the notes field by relabeling the notes view after every
 * edit; the before-change and on-change hooks do nothing.
 */
package app.vehicledetail;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnevex.marketplace.R;

public final class CharacterCountWatcher implements TextWatcher
{
	public final VehicleDetailsFragment fragment;

	public CharacterCountWatcher(VehicleDetailsFragment f)
	{
		fragment = f;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The count is 128 minus the current text length, so 100 typed characters show 28.
		fragment.notesView.setRightLabel(fragment.getString(R.string.charactersRemaining, 128 - s.toString().length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
