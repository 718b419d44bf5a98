/*
 * Shows a single-choice list of years for one step of the QuickSearchDialog flow, either the from
 * year or the to year. newInstance packs the criteria, step type, year to pre-check and lower
 * bound into arguments, and onCreateView reads them back, with saved state taking priority.
 * showCriteria builds the adapter and wires callbacks that write the chosen year into the dialog
 * and move it forward: from year to to year, then to year to make. The listener passed to
 * setListener is cast to QuickSearchDialog in those callbacks.
 */
package app.yearfilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import listeners.SearchStateListener;
import listeners.YearValueListener;
import quicksearch2.QuickSearchDialog;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import app.quicksearch2.SearchSelectionFragment;

public class YearPickerFragment extends SearchSelectionFragment<Integer> implements Serializable {

    private QuickSearchDialog.CriteriaType currentCriteriaType;
    /**
     * Year to pre-check in the list. Null, zero or a negative value means nothing is pre-checked.
     */
    private Integer previousSelectedYear;
    private YearListAdapter adapter;
    /**
     * Lower bound for buildYearList. That method reads it and then resets it to null.
     */
    private Integer yearFrom;
    private SearchStateListener listener;

    public static YearPickerFragment newInstance(SearchCriteria searchCriteria,
                                                 QuickSearchDialog.CriteriaType criteriaType,
                                                 Integer selectedSearchYear,
                                                 Integer yearFrom) {
        YearPickerFragment fragment = new YearPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("YEAR_MAPPING_KEY", searchCriteria);
        bundle.putSerializable("CRITERIA_TYPE_KEY", criteriaType);
        bundle.putSerializable("YEAR_TO_BE_SELECTED_KEY", selectedSearchYear);
        // A YEAR_FROM picker stores null so its list runs down to 1900. Any other type stores the
        // given bound, so the year-to list stops at the chosen from year.
        if (criteriaType == QuickSearchDialog.CriteriaType.YEAR_FROM) {
            bundle.putSerializable("YEAR_FROM_KEY", null);

        } else {
            bundle.putSerializable("YEAR_FROM_KEY", yearFrom);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.QUICK_SEARCH_YEAR;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are read first and saved state second, so saved values win when it has them.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("CRITERIA_TYPE_KEY")) {
            readArguments(savedInstanceState);
        }
        return view;
    }

    @Override
    public final String[] getCriteriaNames() {
        return null;
    }

    @Override
    public final void showCriteria() {
        // Builds a single-choice adapter over the inherited criterias list and pre-checks
        // previousSelectedYear when it is positive. The year callbacks are wired before the
        // adapter is attached to the list.
        adapter = new YearListAdapter(getActivity(), criterias);
        if (previousSelectedYear != null && previousSelectedYear > 0) {
            ArrayList<Integer> selectedYearList = new ArrayList<>();
            selectedYearList.add(previousSelectedYear);
            adapter.checkItems(selectedYearList);
        }
        adapter.singleChoice = true;
        adapter.yearListener = new YearValueListener() {
            @Override
            public void onYearSelected(Integer year) {
                // Criteria types other than YEAR_FROM and YEAR_TO ignore the selection.
                if (year != null) {
                    if (currentCriteriaType == QuickSearchDialog.CriteriaType.YEAR_FROM) {
                        // Show Year-to now
                        QuickSearchDialog quickSearchDialog = (QuickSearchDialog) listener;
                        quickSearchDialog.yearFrom = year;
                        quickSearchDialog.updateSummary();
                        quickSearchDialog.showYearToSelection();

                    } else if (currentCriteriaType == QuickSearchDialog.CriteriaType.YEAR_TO) {
                        // Year to selected , show make now
                        QuickSearchDialog quickSearchDialog = (QuickSearchDialog) listener;
                        quickSearchDialog.yearTo = year;
                        quickSearchDialog.updateSummary();
                        quickSearchDialog.showMakeSelection();
                    }
                }
            }

            @Override
            public void onYearCleared() {
                // -1 is the value written for no year. Clearing the from year resets both dialog
                // fields, while clearing the to year resets only yearTo.
                if (currentCriteriaType == QuickSearchDialog.CriteriaType.YEAR_FROM) {
                    QuickSearchDialog quickSearchDialog = (QuickSearchDialog) listener;
                    quickSearchDialog.yearFrom = -1;
                    quickSearchDialog.yearTo = -1; // Also clear year-to in this case.
                    quickSearchDialog.updateSummary();

                } else if (currentCriteriaType == QuickSearchDialog.CriteriaType.YEAR_TO) {
                    QuickSearchDialog quickSearchDialog = (QuickSearchDialog) listener;
                    quickSearchDialog.yearTo = -1;
                    quickSearchDialog.updateSummary();
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setFastScrollEnabled(false);
        addListFooter();
    }

    /**
     * Lists years in descending order, from the calendar's current year plus one down to yearFrom,
     * or down to 1900 when yearFrom is null. If yearFrom is above that top year, the list is
     * empty. yearFrom is reset to null afterwards, so a later call falls back to 1900 unless the
     * arguments are read again.
     */
    public static ArrayList<Integer> buildYearList(YearPickerFragment fragment) {
        ArrayList<Integer> yearList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        int maxYear = cal.get(Calendar.YEAR) + 1;
        int fromYear;
        if (fragment.yearFrom != null) {
            fromYear = fragment.yearFrom;
        } else {
            fromYear = 1900;
        }
        fragment.yearFrom = null;
        for (int year2 = maxYear; year2 >= fromYear; year2--) {
            yearList.add(year2);
        }
        return yearList;
    }

    /**
     * Every key is read unconditionally, so a key missing from the bundle sets its field to null.
     */
    public final void readArguments(Bundle bundle) {
        mapping = (SearchCriteria) bundle.getSerializable("YEAR_MAPPING_KEY");
        currentCriteriaType = (QuickSearchDialog.CriteriaType) bundle.getSerializable("CRITERIA_TYPE_KEY");
        previousSelectedYear = (Integer) bundle.getSerializable("YEAR_TO_BE_SELECTED_KEY");
        yearFrom = (Integer) bundle.getSerializable("YEAR_FROM_KEY");
    }

    public final void setListener(SearchStateListener listener) {
        this.listener = listener;
    }
}
