/*
 * Passes each list selection, by position, to the fragment's onRecentSearchSelected, which runs
 * that recent search. Clearing the selection does nothing.
 */
package app.recentsearch;

import android.view.View;
import android.widget.AdapterView;

public final class RecentSearchItemSelectedListener implements AdapterView.OnItemSelectedListener {
	public final RecentSearchesFragment fragment;

	public RecentSearchItemSelectedListener(RecentSearchesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		RecentSearchesFragment.onRecentSearchSelected(this.fragment, position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
