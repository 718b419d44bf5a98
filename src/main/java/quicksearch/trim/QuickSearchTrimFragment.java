/*
 * Shows a single-choice list of trim options for a chosen model. The model, the criteria mapping
 * and any earlier trim come from the arguments, or from saved state when it holds the mapping key.
 * When the parent reports loaded results, onResultsLoaded builds a TrimSectionAdapter over them,
 * pre-checks the earlier trim and relays selection and reset events to selectionListener.
 * createAdapter hands the selected model to the parent class.
 */
package quicksearch.trim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.RefreshListener;
import app.search2.SearchCriteria;
import amg.sales.AmgModel;
import amg.sales.TrimOption;
import app.screens.ScreenName;
import search.SearchResultsFragment;

import java.util.ArrayList;

public class QuickSearchTrimFragment extends SearchResultsFragment<TrimOption> {

	public TrimOption selectedTrim;
	public AmgModel selectedModel;
	public TrimSectionAdapter listAdapter;
	public RefreshListener selectionListener;

	@Override
	public final Object createAdapter() {
		return this.selectedModel;
	}

	@Override
	public final void onResultsLoaded() {
		// results is filled by the parent class before it calls this method, and the adapter
		// inserts letter headers around these items.
		listAdapter = new TrimSectionAdapter(this.getActivity(), this.results);
		if (selectedTrim != null) {
			// markChecked takes a list, so the single earlier trim is wrapped in one.
			ArrayList<TrimOption> selectedTrims = new ArrayList<TrimOption>();
			selectedTrims.add(selectedTrim);
			listAdapter.markChecked(selectedTrims);
		}
		
		listAdapter.singleChoiceMode = true;
		// The selectionListener may never be set, and a null trim is dropped, so either case
		// leaves the outer listener untouched.
		listAdapter.listener = new RefreshListener() {
			@Override
			public void onItemSelected(TrimOption trim) {
				/* pass the selected trim on to the listener */
				if (trim != null && selectionListener != null) {
					selectionListener.onItemSelected(trim);
				}
			}

			@Override
			public void onReset() {
				/* pass the reset on to the listener */
				if (selectionListener != null) {
					selectionListener.onReset();
				}
			}
		};
	
		listView.setAdapter(listAdapter);
		listView.setVisibility(View.VISIBLE);
		listView.setFastScrollEnabled(false);
		
		addQuickSearchFooter();
	}

	@Override
	public final ScreenName getAnalyticsScreenName() {
		return ScreenName.QUICK_SEARCH_TRIM;
	}

	public final void restoreArguments(Bundle bundle) {
		// getSerializable returns null for a missing key, so an absent entry clears the field
		// instead of keeping an older value.
		criteriaMapping = (SearchCriteria) bundle.getSerializable("TRIM_MAPPING_KEY");
		selectedModel = (AmgModel) bundle.getSerializable("SELECTED_MODEL_KEY");
		selectedTrim = (TrimOption) bundle.getSerializable("SELECTED_TRIM_KEY");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null) {
			restoreArguments(args);
		}
		
		// Saved state is applied after the arguments, so its values win. The mapping key is used
		// as the sign that this bundle holds the trim data.
		if (savedInstanceState != null && savedInstanceState.containsKey("TRIM_MAPPING_KEY")) {
			restoreArguments(savedInstanceState);
		}
		
		return rootView;
	}

}
