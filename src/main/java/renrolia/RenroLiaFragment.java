/*
 * Trim-selection step of a quick search. It shows the trims in criterias through a multi-choice
 * RenroLiaAdapter and pre-checks trims restored from arguments or saved state. restoreSelection
 * reads the mapping, the selected model and the prior trims under fixed keys. The listener set
 * through setSelectionListener is reached by RenroLiaCallback through FragmentTrimListener and
 * getListener.
 */
package renrolia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;

import app.search2.SearchCriteria;
import app.inventory.VehicleModel;
import app.inventory.VehicleTrim;
import listeners.CriteriaSelectionListener;
import listeners.RenroLiaListener;
import app.screens.ScreenName;
import app.quicksearch2.SearchSelectionFragment;

public class RenroLiaFragment extends SearchSelectionFragment<VehicleTrim> implements Serializable {

	private RenroLiaAdapter adapter;
	private VehicleModel selectedModel;
	private CriteriaSelectionListener listener;
	private ArrayList<VehicleTrim> previousSelectedTrims;

	@Override
	public String[] getCriteriaNames() {
		// Returns the selected model's identifier as the only criteria name, or null when no model
		// was restored.
		return selectedModel != null? new String[] { String.valueOf(selectedModel.getIdentifier()) } : null;
	}

	@Override
	public void showCriteria() {
		adapter = new RenroLiaAdapter(getActivity(), criterias);
		// Null or empty prior trims leave every row unchecked, and these trims are used only if
		// they were restored before this runs.
		if (previousSelectedTrims != null && !previousSelectedTrims.isEmpty()) {
			adapter.checkItems(previousSelectedTrims);
		}
		// Allows several trims to be checked at once.
		adapter.singleChoice = false;
		// Selection changes reach this fragment's listener through RenroLiaCallback.
		adapter.selectionListener = new FragmentTrimListener();
		this.listView.setAdapter(this.adapter);
		this.listView.setVisibility(View.VISIBLE);
		this.listView.setFastScrollEnabled(false);
		addListFooter();
	}

	public final void restoreSelection(Bundle savedState) {
		this.mapping = (SearchCriteria) savedState.getSerializable("TRIM_MAPPING_KEY");
		selectedModel = (VehicleModel) savedState.getSerializable("SELECTED_MODEL_KEY");
		// A missing key yields null. With no model, getCriteriaNames returns null; with no prior
		// trims, nothing is pre-checked.
		previousSelectedTrims = (ArrayList<VehicleTrim>) savedState.getSerializable("SELECTED_TRIMS_KEY");
	}

	public void setSelectionListener(CriteriaSelectionListener listenerParam) {
		listener = listenerParam;
	}

	@Override
	public ScreenName getAnalyticsScreenName() {
		return ScreenName.QUICK_SEARCH_TRIM;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = super.onCreateView(inflater, container, savedInstanceState);
		// Arguments are read first and saved state second, so saved state wins when it holds the
		// keys.
		if (getArguments() != null) {
			restoreSelection(getArguments());
		}
		// Only the mapping key decides whether saved state is read.
		if (savedInstanceState != null && savedInstanceState.containsKey("TRIM_MAPPING_KEY")) {
			restoreSelection(savedInstanceState);
		}

		return v;
	}

	/**
	 * Static accessor that lets RenroLiaCallback reach the private listener.
	 */
	public static CriteriaSelectionListener getListener(RenroLiaFragment fragment) {
		return fragment.listener;
	}

	/** Trim listener that keeps a reference to the fragment that created it. */
	final class FragmentTrimListener implements RenroLiaListener {
		/**
		 * Gives RenroLiaCallback the outer fragment so it can read that fragment's listener.
		 */
		RenroLiaFragment getFragment() {
			return RenroLiaFragment.this;
		}
	}

}
