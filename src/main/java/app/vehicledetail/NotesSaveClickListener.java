/*
 * Type 0 handles the notes Save button; any other type opens best-offer history with the argument
 * true. Saving writes the edited text to the shared note store, marks the vehicle in the store's
 * cache, and refreshes the fragment's notes. It then shows a short confirmation toast.
 */
package app.vehicledetail;

import android.view.View;
import android.widget.Toast;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.util.AppUtils;
import app.notes.NoteStore;

public final class NotesSaveClickListener implements View.OnClickListener
{
	public final int type;
	public final VehicleDetailsFragment fragment;

	public NotesSaveClickListener(VehicleDetailsFragment f, int t)
	{
		type = t;
		fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		switch(type)
		{
		case 0:
				PartnerDrawerFragment.getNoteStore().updateNote(fragment.viewModel.vehicleId, fragment.notesEditText.getText().toString());
				NoteStore noteStore = PartnerDrawerFragment.getNoteStore();
				long vehicleId = fragment.viewModel.vehicleId;
				// Runs after the note store update, and marks the vehicle as having a note.
				noteStore.cache.addId(vehicleId, 1L);
				fragment.updateNotes();
				AppUtils.showToast(fragment.getActivity(), Toast.LENGTH_SHORT, fragment.getString(R.string.notesSaved));
			return;
		default:
				fragment.navigateToBestOfferHistory(true);
			return;
		}
	}
}
