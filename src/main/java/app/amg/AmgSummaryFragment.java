/*
 * Shows sold statistics for one inventory search read from the "amgSearchCriteria" argument,
 * switching between a progress bar, the SummaryView and a message view. onCreateView must run
 * before onStart, because it binds both views and reads the criteria. onStart then takes one of
 * three paths: criteria holding only a VIN leave the spinner up, statsOnly false starts a
 * sold-transaction load through the shared search cache, and statsOnly true shows the held
 * telreVio or falls back to showError(null). telreVio is kept across recreation in the
 * saved-instance bundle under "telreVioKey".
 */
package app.amg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.summary.SummaryView;

import amg.sales.InventorySearch;
import amg.sales.SoldStats;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.selection.SelectionCallback;
import app.util.AppUtils;
import selectoption.SelectOption;

import java.util.ArrayList;

public class AmgSummaryFragment extends SearchResultsFragment {

    public SummaryView summaryView;

    public ProgressBar progressBar;

    /**
     * When true, onStart shows the telreVio already held instead of loading; no code in this class
     * assigns it, so it stays false unless it is set from outside.
     */
    public boolean statsOnly;

    /**
     * Stats rendered on the statsOnly path; saved in onSaveInstanceState and read back in
     * onCreate.
     */
    public SoldStats telreVio;

    /**
     * Checks whether the criteria only holds a VIN.
     *
     * @param search the search criteria
     * @return true if a VIN is set and make, model and years are not, false otherwise
     */
    public static boolean isEmptyCriteria(InventorySearch search) {
        // -999999 marks a value that was never set
        return search != null && search.getVin() != null
                && search.getVin().trim().length() > 0
                && search.getMakeId() == -999999
                && search.getModelId() == -999999
                && search.getYearFrom() == -999999
                && search.getYearTo() == -999999;
    }

    /**
     * The summary offers no sorting, so this returns no options, the sort index below is 0 and
     * createSortListener returns null.
     */
    @Override
    public ArrayList<SelectOption> getSortOptions() {
        return null;
    }

    @Override
    public int getDefaultSortIndex() {
        return 0;
    }

    @Override
    public boolean shouldShowPartnerDrawer() {
        return false;
    }

    @Override
    public SelectionCallback createSortListener() {
        return null;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.AMG;
    }

    @Override
    public boolean hasResults() {
        return false;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.AMG_SEARCH_RESULTS_SUMMARY;
    }

    /**
     * Show error.
     *
     * @param serviceError The error that was encountered, or null if not applicable.
     */
    public void showError(ServiceError serviceError) {

        // Returns before touching any view when the activity is not active.
        if (!isActivityActive()) {
            return;
        }

        // Both content views are hidden first, so the message view is the only thing left visible.
        progressBar.setVisibility(View.GONE);
        summaryView.setVisibility(View.GONE);

        hideMessageView();

        // handle no criteria, stock number, or VIN to decode
        if (criteria.getYearFrom() == 0 || criteria.getYearTo() == 0) {
            // A zero start or end year wins over every other case, so a VIN or stock number that
            // could not be decoded gets this message even when serviceError is set.
            showMessageView(serviceError, getString(R.string.unableToDecodeVinOrStockNum));
        }
        else if (serviceError == null) {
            // With usable years and no error, the lookup counts as having found nothing; for
            // example, onStart calls showError(null) when statsOnly is set and telreVio is null,
            // and lands here unless a year is 0.
            showMessageView(serviceError, getString(R.string.noAMGDataFound));
        }
        else {
            showMessageView(serviceError, getString(R.string.amgFailureMessage));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // savedInstanceState is null on first creation, so telreVio is only read back after the
        // fragment is recreated.
        if (savedInstanceState != null) {
            telreVio = (SoldStats) savedInstanceState.getSerializable("telreVioKey");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putSerializable("telreVioKey", telreVio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is handed back to the fragment
        // framework, which adds it to the container.
        View rv = inflater.inflate(R.layout.amg_summary_fragment_layout, container, false);

        summaryView = (SummaryView) rv.findViewById(R.id.summaryView1);
        progressBar = (ProgressBar) rv.findViewById(R.id.progress);

        // criteria keeps its earlier value when the fragment has no arguments.
        if (getArguments() != null) {
            criteria = (InventorySearch) getArguments().getSerializable("amgSearchCriteria");
        }

        return rv;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Criteria holding only a VIN show the spinner, but this path starts no load.
        if (isEmptyCriteria(criteria)) {
            summaryView.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
        }
        else if(!statsOnly) {

            hideMessageView();

            // show progress bar while waiting
            progressBar.setVisibility(View.VISIBLE);
            summaryView.setVisibility(View.GONE);

            // The spinner stays up until the SummarySearchCallback built around this fragment
            // receives the result.
            PartnerDrawerFragment.getSearchCache().loadSoldTransaction(criteria, new SummarySearchCallback(this));
        }
        else {
            // Stats-only mode renders what is already held, with no network call.
            if(telreVio != null){
                hideMessageView();
                summaryView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                summaryView.setTelreVio(telreVio);
                AppUtils.fadeIn(summaryView);
            }
            else {
                showError(null);
            }
        }
    }
}
