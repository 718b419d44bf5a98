/*
 * Shows a single-choice list of years for the quick-search dialog and writes the pick back into
 * that dialog as its lower or upper year bound. newInstance stores the criteria, the criteria
 * type, the year to preselect and an optional lower bound in the arguments, and onCreateView reads
 * them back into fields. When results arrive, onResultsLoaded wraps them in a YearListAdapter,
 * checks the preselected year and installs a listener that advances the dialog. A picked from-year
 * leads on to the to-year picker, and a picked to-year leads on to the make selection.
 */
package app.yearpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.CriteriaListener;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import listeners.YearValueListener;
import app.yearfilter.YearListAdapter;
import quicksearch.QuickSearchDialogFragment;
import quicksearch.QuickSearchDialogFragment.CriteriaType;
import search.SearchResultsFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class YearPickerFragment extends SearchResultsFragment<Integer> {

    public CriteriaType criteriaType;
    public Integer yearToBeSelected;
    public Integer yearFrom;

    public CriteriaListener filterFragment;

    /**
     * Counts down from the year after the current one to the lower bound, inclusive; the bound is
     * 1900 unless yearFrom is above it. With yearFrom two below the current year the list holds
     * four entries, from next year down to yearFrom. A yearFrom later than next year gives an
     * empty list.
     */
    public static ArrayList<Integer> buildYearList(Integer yearFrom) {
        ArrayList<Integer> yearList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int minYear = 1900;

        if ((yearFrom != null) && (yearFrom > minYear)) {
            minYear = yearFrom;
        }

        for (int i = currentYear + 1; i >= minYear; --i) {
            yearList.add(i);
        }

        return yearList;
    }

    /**
     * The four values go in under the same keys restoreArguments reads back; yearToBeSelected and
     * yearFrom may be null, and any type other than YEAR_FROM passes yearFrom through.
     */
    public static YearPickerFragment newInstance(SearchCriteria criteria, CriteriaType criteriaType, Integer yearToBeSelected, Integer yearFrom) {
        Bundle args = new Bundle();
        args.putSerializable(YEAR_MAPPING_KEY, criteria);
        args.putSerializable(CRITERIA_TYPE_KEY, criteriaType);
        args.putSerializable(YEAR_TO_BE_SELECTED_KEY, yearToBeSelected);

        // Only the year-to picker receives a lower bound.
        if (criteriaType == CriteriaType.YEAR_FROM) {
            args.putSerializable(YEAR_FROM_KEY, null);
        } else {
            args.putSerializable(YEAR_FROM_KEY, yearFrom);
        }

        YearPickerFragment fragment = new YearPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Object createAdapter() {
        // No adapter is made here; onResultsLoaded builds it once results exist.
        return null;
    }

    private static final String CRITERIA_TYPE_KEY = "CRITERIA_TYPE_KEY";
    private static final String YEAR_MAPPING_KEY = "YEAR_MAPPING_KEY";
    private static final String YEAR_TO_BE_SELECTED_KEY = "YEAR_TO_BE_SELECTED_KEY";
    private static final String YEAR_FROM_KEY = "YEAR_FROM_KEY";

    public YearListAdapter adapter;

    @Override
    public final void onResultsLoaded() {
        adapter = new YearListAdapter(getActivity(), results);

        // Only a positive year is preselected, so null, zero or -1 leave every row unchecked.
        if (yearToBeSelected != null && yearToBeSelected > 0) {
            ArrayList<Integer> yearToBeSelectedArray = new ArrayList<Integer>();
            yearToBeSelectedArray.add(yearToBeSelected);
            adapter.checkItems(yearToBeSelectedArray);
        }
        adapter.singleChoice = true;
        adapter.yearListener = new YearValueListener() {
            @Override
            @SuppressWarnings("ConstantConditions")
            public void onYearSelected(Integer year) {
                // A null year is ignored. Both branches cast filterFragment, so it must be a
                // QuickSearchDialogFragment. The from branch sets minYear and passes the year on
                // to the year-to step, and the to branch sets maxYear and moves on to makes.
                if (year != null) {
                    if (criteriaType == CriteriaType.YEAR_FROM) {
                        QuickSearchDialogFragment fragment = (QuickSearchDialogFragment)filterFragment;
                        fragment.minYear = year;
                        fragment.updateSummaryText();
                        fragment.showYearToSelection(year);
                    } else if(criteriaType == CriteriaType.YEAR_TO) {
                        QuickSearchDialogFragment fragment = (QuickSearchDialogFragment)filterFragment;
                        fragment.maxYear = year;
                        fragment.updateSummaryText();
                        fragment.showMakeSelection();
                    }
                }
            }

            @Override
            public void onYearCleared() {

                // -1 marks a cleared bound; clearing the from-year clears the to-year as well,
                // while clearing the to-year leaves minYear as it was.
                if (criteriaType == CriteriaType.YEAR_FROM) {
                    QuickSearchDialogFragment fragment = (QuickSearchDialogFragment)filterFragment;
                    fragment.maxYear = fragment.minYear = -1;
                    fragment.updateSummaryText();
                } else if(criteriaType == CriteriaType.YEAR_TO) {
                    QuickSearchDialogFragment fragment = (QuickSearchDialogFragment)filterFragment;
                    fragment.maxYear = -1;
                    fragment.updateSummaryText();
                }
            }
        };

        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setFastScrollEnabled(false);
        addQuickSearchFooter();
    }

    public final void restoreArguments(Bundle args) {
        // A missing key leaves the matching field null.
        criteriaMapping = (SearchCriteria)args.getSerializable(YEAR_MAPPING_KEY);
        criteriaType = (CriteriaType)args.getSerializable(CRITERIA_TYPE_KEY);
        yearToBeSelected = (Integer)args.getSerializable(YEAR_TO_BE_SELECTED_KEY);
        yearFrom = (Integer)args.getSerializable(YEAR_FROM_KEY);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.QUICK_SEARCH_YEAR;
    }

    /**
     * The saved state is applied after the arguments, so when it holds them its values override
     * the ones the fragment was created with.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            restoreArguments(getArguments());
        }

        // Only a bundle that holds the criteria type key is read as this fragment's state, so any
        // other saved bundle leaves the argument values in place.
        if (savedInstanceState != null && savedInstanceState.containsKey(CRITERIA_TYPE_KEY)) {
            restoreArguments(savedInstanceState);
        }

        return view;
    }
}
