/*
 * Saves the results fragment's current search when the dialog button is pressed.
 */
package app.amg;

import android.content.DialogInterface;

import app.callbacks3.PartnerDrawerFragment;
import app.search.cache.SaveSearchTask;
import app.search.cache.SearchCache;

public final class ConfirmClickListener
            implements DialogInterface.OnClickListener
{
    private final AmgSearchResultsFragment fragment;

    // Public Methods
    public ConfirmClickListener(AmgSearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        AmgSearchResultsFragment current = fragment;

        // The name typed into the fragment's field is written into the criteria first, so
        // SaveSearchTask stores the criteria under that name.
        current.searchCriteria.setName(current.nameEditText.getText().toString());

        SearchCache service = PartnerDrawerFragment.getSearchCache();

        // The save runs through the shared search cache held by PartnerDrawerFragment.
        service.execute(new SaveSearchTask(service, current.searchCriteria));
    }
}
