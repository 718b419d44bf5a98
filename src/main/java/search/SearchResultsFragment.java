/*
 * onStart picks a load from the criteria key and runs it on requestHelper, wrapping a result
 * callback in a load callback. The load callback drops outcomes once the activity is inactive, and
 * the result callback stores a copy in results and calls showResults, or calls showError. Those
 * two hide the progress bar and either hand over to the subclass or show a message, so the views
 * from onCreateView must exist before any result arrives. The year branch skips the cache and
 * builds its list at once.
 */
package search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.screens.AppScreen;
import app.model.ServiceError;
import app.search.cache.FetchModelsTask;
import app.search.cache.FetchAmgTrimsTask;
import app.search.cache.MakesSyncTask;
import app.search.cache.SearchCache;
import app.yearpicker.YearPickerFragment;
import amg.sales.AmgMake;
import amg.sales.AmgModel;

/**
 * Lists one search criterion (make, model, trim or year), chosen in onStart by the
 * criteriaMapping's criteria type. Subclasses supply createAdapter and onResultsLoaded.
 */
public abstract class SearchResultsFragment<T> extends BaseSearchFragment<T> {
    public ProgressBar progressBar;
    public TextView messageTextView;
    public ListView listView;

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.GLOBAL_SEARCH;
    }

    /**
     * Does nothing once the activity is inactive. Non-empty results go
     * to onResultsLoaded, and null or empty results show the not-found message.
     */
    public final void showResults() {
        if (isActivityActive()) {
            this.progressBar.setVisibility(View.GONE);
            ArrayList<T> currentResults = this.results;
            if (currentResults != null && !currentResults.isEmpty()) {
                this.messageTextView.setVisibility(View.GONE);
                onResultsLoaded();
            } else {
                this.messageTextView.setText(getString(R.string.criteriaNotFound, getString(R.string.search)));
                this.messageTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showError(ServiceError serviceError) {
        if (isActivityActive()) {
            this.progressBar.setVisibility(View.GONE);
            // Only show the error when no results are currently listed
            if (this.listView.getVisibility() == View.GONE) {
                showMessageView(serviceError, getString(R.string.searchCriteriaFailed));
            }
        }
    }

    @SuppressLint({"InflateParams"})
    public final void addQuickSearchFooter() {
        // Inflates the footer with no parent and appends it below the list rows, with no divider
        // drawn before it.
        View inflate = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.quick_search_selection_footer, null, false);
        this.listView.addFooterView(inflate);
        this.listView.setFooterDividersEnabled(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The superclass view is discarded; only this layout is returned, and its progress bar,
        // list and message views are the ones showResults and showError update.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.quick_search_selection_fragment_layout, viewGroup, false);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress);
        this.listView = (ListView) inflate.findViewById(R.id.listView);
        this.messageTextView = (TextView) inflate.findViewById(R.id.messageTextView);
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each resume, so the subtitle is set again whenever the fragment returns to the
        // foreground.
        setActionBarSubtitle(getString(R.string.amgShort));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // criteriaMapping must be set before onStart, since getKey is called on it directly. A
        // null or unmatched key starts no load and leaves the views as they are. Every start
        // issues the load again.
        String criteriaType = this.criteriaMapping.getKey();
        if (criteriaType != null) {
            if (criteriaType.equals("mk")) {
                MakeResultCallback makeResultCallback = new MakeResultCallback(this);
                SearchCache searchCache = this.requestHelper;
                MakeLoadCallback makeLoadCallback = new MakeLoadCallback(this, makeResultCallback);
                searchCache.execute(new MakesSyncTask(makeLoadCallback, searchCache));
            } else if (criteriaType.equals("md")) {
                AmgMake selectedMake = (AmgMake) createAdapter();
                ModelResultCallback modelResultCallback = new ModelResultCallback(this);
                SearchCache searchCache2 = this.requestHelper;
                ModelLoadCallback modelLoadCallback = new ModelLoadCallback(this, modelResultCallback);
                searchCache2.execute(new FetchModelsTask(searchCache2, selectedMake, modelLoadCallback));
            } else if (criteriaType.equals("trm")) {
                AmgModel selectedModel = (AmgModel) createAdapter();
                TrimResultCallback trimResultCallback = new TrimResultCallback(this);
                SearchCache searchCache3 = this.requestHelper;
                TrimLoadCallback trimLoadCallback = new TrimLoadCallback(this, trimResultCallback);
                searchCache3.execute(new FetchAmgTrimsTask(searchCache3, selectedModel, trimLoadCallback));
            } else if (criteriaType.equals("yr")) {
                // Year values are copied into a new list, and an empty list keeps any earlier
                // results before showResults runs synchronously.
                ArrayList<Integer> buildYearList = YearPickerFragment.buildYearList(((YearPickerFragment) this).yearFrom);
                ArrayList arrayList = new ArrayList();
                for (Integer year : buildYearList) {
                    arrayList.add(year);
                }
                if (!arrayList.isEmpty()) {
                    this.results = arrayList;
                }
                showResults();
            }
        }
    }

    public abstract Object createAdapter();

    /**
     * Called by showResults only while the activity is active and results holds at least one item.
     */
    public abstract void onResultsLoaded();
}
