/*
 * Base for one quick-search selection page. onStart picks a loader by the key of mapping and
 * starts it through runSearch; the matching result callback stores the list with setCriterias and
 * calls updateCriteriaState, which calls the subclass's showCriteria or shows a not-found message.
 * Failures go to showSearchFailure, and the "yr" key builds its list locally with no service call.
 */
package app.quicksearch2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.ServiceError;
import app.screens.AppScreen;
import app.yearfilter.YearPickerFragment;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public abstract class SearchSelectionFragment<T> extends SearchBaseFragment<T> {
	
	public abstract void showCriteria();
	public abstract String[] getCriteriaNames();
	
	public ProgressBar progressBar;
	public ListView listView;
	public TextView messageTextView;
	
	@Override
	public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.GLOBAL_SEARCH;
    }
	
	public final void updateCriteriaState() {
		if (!isActivityActive()) {
			return;
		}
		
		// Loading is over whether or not anything was found.
		progressBar.setVisibility(ProgressBar.GONE);
		
		// Show the criteria, or a not-found message
		// when there are none.
		if (criterias == null || criterias.isEmpty()) {
			// criteriaNotFound takes the search label as its format argument.
			String message = getString(R.string.criteriaNotFound, getString(R.string.search));
			messageTextView.setText(message);
			messageTextView.setVisibility(TextView.VISIBLE);
		} else {
			messageTextView.setVisibility(TextView.GONE);
			showCriteria();
		}
	}
	
	public final void showSearchFailure(ServiceError error) {
    	if (!isActivityActive()) {
			return;
		}
    	
    	progressBar.setVisibility(ProgressBar.GONE);
    	
    	// Show a failure message
    	// if the list is not shown.
    	if (listView.getVisibility() == ListView.GONE) {
    		showMessageView(error, getString(R.string.searchCriteriaFailed));
    	}
	}
	
	public final void addListFooter() {
		// Needs an attached fragment, because getActivity() returns null otherwise.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.quick_search_selection_footer, null, false);
		
		listView.addFooterView(footer);
		
		// Disable the divider for the footer.
		listView.setFooterDividersEnabled(false);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.quick_search_selection_fragment_layout, container, false);
		
		// Bound here, before onStart, which reaches these views through updateCriteriaState and
		// showSearchFailure.
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
	    listView = (ListView) v.findViewById(R.id.listView);
	    messageTextView = (TextView) v.findViewById(R.id.messageTextView);
	    
	    return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setActionBarSubtitle(getString(R.string.search));
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		// Without a mapping or a key, nothing is loaded and the page keeps its inflated state.
		if (mapping == null) {
			return;
		}
		
		String queryKey = mapping.getKey();
		if (queryKey == null) {
			return;
		}
		
		// Each onStart starts a fresh load for the matched key, and an unmatched key loads
		// nothing. For "md", runSearch syncs criteria and starts the trim sync. MdSearchCallback
		// then runs ModelListTask with getCriteriaNames, and MdResultCallback calls setCriterias
		// and updateCriteriaState.
		if (queryKey.equals("mk")) {
			MkResultCallback mkCallback = new MkResultCallback(this);
			MkSearchCallback callback = new MkSearchCallback(this, mkCallback);
			runSearch(callback);
		}
		
		else if (queryKey.equals("md")) {
			String[] names = getCriteriaNames();
			MdResultCallback mdCallback = new MdResultCallback(this);
			MdSearchCallback callback = new MdSearchCallback(this, mdCallback, names);
			runSearch(callback);
		}
		
		else if (queryKey.equals("trm")) {
			String[] names = getCriteriaNames();
			TrmResultCallback trmCallback = new TrmResultCallback(this);
			TrmSearchCallback callback = new TrmSearchCallback(this, trmCallback, names);
			runSearch(callback);
		}
		
		else if (queryKey.equals("auch")) {
			AuchResultCallback auchCallback = new AuchResultCallback(this);
			// The auch chain has an extra wrapper between AuchSearchCallback and the result
			// callback.
			AuchSearchWrapperCallback callbackWrapper = new AuchSearchWrapperCallback(this, auchCallback);
			AuchSearchCallback callback = new AuchSearchCallback(this, callbackWrapper);
			runSearch(callback);
		}
		
		else if (queryKey.equals("yr")) {
			// When the key is "yr", this fragment must be a YearPickerFragment, or the cast throws
			// ClassCastException.
			ArrayList<Integer> years = YearPickerFragment.buildYearList((YearPickerFragment) this);
			// The years are copied into a raw list so that it fits setCriterias, which still skips
			// an empty list.
			ArrayList objects = new ArrayList<>();
			for (Integer y : years) {
				objects.add(y);
			}
			setCriterias(objects);
			// Runs directly, so the list or the message is shown by the time onStart returns.
			updateCriteriaState();
		}
	}
}
