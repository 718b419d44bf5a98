/*
 * Holds the selections of a step-by-step vehicle picker and moves between its steps. onSetupViews
 * seeds the step and selections from the arguments or saved state, and onStart shows the child
 * picker for the current criteriaType. Each show method builds a SearchCriteria and a child
 * fragment, makes this dialog its listener, sets the title and records the new step. Picker
 * callbacks update the selection, clear whatever depends on it, refresh the summary and open the
 * next step. The back key walks the steps in reverse. Done copies the selections into a YmmtFilter
 * and into the host SearchFragment's criteria.
 */
package quicksearch;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import search.SearchFlowSelectionDialog;

import com.valnevex.marketplace.R;

import amg.search.SearchFragment;
import app.callbacks.LoadCallbacks;
import app.callbacks.CriteriaListener;
import app.callbacks.RefreshListener;
import app.callbacks.SearchResultListener;
import app.callbacks.SessionListener;
import app.makes.MakeSelectionFragment;
import app.modelpicker.ModelPickerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import app.search2.SelectionType;
import app.yearpicker.YearPickerFragment;
import amg.sales.AmgMake;
import amg.sales.AmgModel;
import amg.sales.TrimOption;
import amg.sales.YmmtFilter;
import quicksearch.trim.QuickSearchTrimFragment;
import ui.listitem.SubtitleItem;

/**
 * Step-by-step picker for year from, year to, make, model and trim. Done writes the result into
 * the SearchFragment host.
 */
public class QuickSearchDialogFragment extends SearchFlowSelectionDialog implements SessionListener, LoadCallbacks, RefreshListener, CriteriaListener {
    /**
     * A value of -1 marks a year cleared by the back key. The summary ignores values of 0 or less,
     * and Done ignores anything below 1900.
     */
    public Integer minYear;
    public Integer maxYear;
    public AmgMake selectedMake;
    public AmgModel selectedModel;
    public TrimOption selectedTrim;
    /**
     * This records which step is on screen. Both onStart and the back key use it to decide what to
     * show, and each show method sets it after displaying its picker.
     */
    public CriteriaType criteriaType;
    public YearPickerFragment yearFragment;
    public MakeSelectionFragment makeFragment;
    public ModelPickerFragment modelFragment;
    public QuickSearchTrimFragment trimFragment;
    /**
     * The starting filter comes from the arguments or the saved state and is only read in
     * onSetupViews.
     */
    public YmmtFilter ymmtWrapper;
    /**
     * While this is null, Done does nothing and the dialog stays open.
     */
    public SearchResultListener searchHost;

    public enum CriteriaType {
        YEAR_FROM,
        YEAR_TO,
        MAKE,
        MODEL,
        TRIM
    }

    @Override
    public final AppScreen getErrorInfo() {
        return null;
    }

    @Override
    public final ScreenName getScreenInfo() {
        return null;
    }

    /**
     * Screen tracking is off, and no error or screen info is reported.
     */
    @Override
    public final boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public final void onSetupListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (searchHost != null) {
                    YmmtFilter ymmtFilter = new YmmtFilter();
                    // The 1900 floor drops both the -1 back-key marker and any other small value.
                    // For example, minYear -1 leaves yearFrom unset.
                    if (QuickSearchDialogFragment.this.minYear != null && QuickSearchDialogFragment.this.minYear >= 1900) {
                        ymmtFilter.setYearFrom(QuickSearchDialogFragment.this.minYear);
                    }
                    if (QuickSearchDialogFragment.this.maxYear != null && QuickSearchDialogFragment.this.maxYear >= 1900) {
                        ymmtFilter.setYearTo(QuickSearchDialogFragment.this.maxYear);
                    }
                    if (QuickSearchDialogFragment.this.selectedMake != null) {
                        ymmtFilter.setMake(QuickSearchDialogFragment.this.selectedMake);
                    }
                    if (QuickSearchDialogFragment.this.selectedModel != null) {
                        ymmtFilter.setModel(QuickSearchDialogFragment.this.selectedModel);
                    }
                    if (QuickSearchDialogFragment.this.selectedTrim != null) {
                        ymmtFilter.setTrim(QuickSearchDialogFragment.this.selectedTrim);
                    }
                    // searchHost must be an SearchFragment, or the cast throws.
                    SearchFragment searchFragment = (SearchFragment) searchHost;
                    searchFragment.ymmt = ymmtFilter;
                    // With only a year from, the range is a single year; 2018 gives setRange(0,
                    // 2018, 2018). With both set, min and max order them, so a year from of 2020
                    // and a year to of 2015 gives setRange(0, 2015, 2020).
                    if (ymmtFilter.getYearFrom() != null && ymmtFilter.getYearFrom() > 0) {
                        int yearTo = ymmtFilter.getYearFrom();
                        int yearFrom = ymmtFilter.getYearFrom();

                        if (ymmtFilter.getYearTo() != null && ymmtFilter.getYearTo() > 0) {
                            yearTo = Math.max(ymmtFilter.getYearFrom(), ymmtFilter.getYearTo());
                            yearFrom = Math.min(ymmtFilter.getYearFrom(), ymmtFilter.getYearTo());
                        }

                        searchFragment.criteria.setRange(0, yearFrom, yearTo);
                    } else {
                        // Without a year from, the year criterion is cleared even when a year to
                        // was chosen.
                        searchFragment.criteria.clearByType(0);
                    }
                    // A chosen make resets fields 3 and 2; with no make, field 1 is reset as well.
                    if (ymmtFilter.getMake() != null) {
                        searchFragment.criteria.setMake(ymmtFilter.getMake());
                        searchFragment.resetField(3);
                        searchFragment.resetField(2);
                    } else {
                        searchFragment.resetField(3);
                        searchFragment.resetField(2);
                        searchFragment.resetField(1);
                    }
                    if (ymmtFilter.getModel() != null) {
                        searchFragment.criteria.setModel(ymmtFilter.getModel());
                    } else {
                        searchFragment.resetField(2);
                    }
                    // Field 3 is reset in every case before the trim is set, so a new trim is
                    // never wiped by the reset.
                    searchFragment.resetField(3);
                    if (ymmtFilter.getTrim() != null) {
                        searchFragment.criteria.setTrim(ymmtFilter.getTrim());
                    } else {
                        searchFragment.criteria.clearByType(3);
                    }
                    searchFragment.updateFieldLabels(ymmtFilter);
                    // The list is refreshed only when both the adapter and the list view exist.
                    if (searchFragment.listAdapter != null && searchFragment.listView != null) {
                        searchFragment.listAdapter.notifyDataSetChanged();
                    }

                    // dismissAllowingStateLoss lets Done close the dialog even after the host has
                    // saved its state.
                    QuickSearchDialogFragment.this.dismissAllowingStateLoss();
                }
            }
        });
    }

    public final void showMakeSelection() {
        // Make, model and trim use keys "mk", "md" and "trm" with MULTIPLE_SELECTION, and year
        // uses "yr" with RANGE_SELECTION. The current selection is passed along so the picker can
        // show it.
        SearchCriteria makeCriteria = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout, getString(R.string.make)), "mk", SelectionType.MULTIPLE_SELECTION);
        AmgMake selectedMake = this.selectedMake;

        Bundle args = new Bundle();
        args.putSerializable("MAKE_MAPPING_KEY", makeCriteria);
        args.putSerializable("SELECTED_MAKE_KEY", selectedMake);

        MakeSelectionFragment fragment = new MakeSelectionFragment();
        fragment.setArguments(args);
        makeFragment = fragment;
        makeFragment.listener = this;
        currentFlowTitle.setText(getString(R.string.make));
        showFlowFragment(makeFragment, "AMGSearchMakeSelectionFragment");
        criteriaType = CriteriaType.MAKE;
    }

    public final void showModelSelection(AmgMake make) {
        // A null make leaves the dialog on its current step. onChanged relies on this when it
        // forwards a null make.
        if (make == null) {
            return;
        }

        // The make is stored here, but the model is not cleared; the callers clear it when needed.
        selectedMake = make;
        SearchCriteria modelCriteria = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout, getString(R.string.model)), "md", SelectionType.MULTIPLE_SELECTION);
        AmgModel selectedModel = this.selectedModel;

        Bundle args = new Bundle();
        args.putSerializable("MODEL_MAPPING_KEY", modelCriteria);
        args.putSerializable("SELECTED_MAKE_KEY", make);
        args.putSerializable("SELECTED_MODEL_KEY", selectedModel);

        ModelPickerFragment fragment = new ModelPickerFragment();
        fragment.setArguments(args);
        modelFragment = fragment;
        modelFragment.selectionListener = this;
        currentFlowTitle.setText(getString(R.string.model));
        showFlowFragment(modelFragment, "AMGSearchModelSelectionFragment");
        criteriaType = CriteriaType.MODEL;
    }

    public final void showRenroLia(AmgModel model) {
        // A null model leaves the current step on screen, as onUpdate expects.
        if (model == null) {
            return;
        }

        selectedModel = model;
        SearchCriteria trimCriteria = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout, getString(R.string.trim)), "trm", SelectionType.MULTIPLE_SELECTION);
        TrimOption selectedTrim = this.selectedTrim;

        Bundle args = new Bundle();
        args.putSerializable("TRIM_MAPPING_KEY", trimCriteria);
        args.putSerializable("SELECTED_MODEL_KEY", model);
        args.putSerializable("SELECTED_TRIM_KEY", selectedTrim);

        QuickSearchTrimFragment fragment = new QuickSearchTrimFragment();
        fragment.setArguments(args);
        trimFragment = fragment;
        trimFragment.selectionListener = this;
        currentFlowTitle.setText(getString(R.string.trim));
        showFlowFragment(trimFragment, "AMGSearchRenroLiaFragment");
        criteriaType = CriteriaType.TRIM;
    }

    public final void showYearFromSelection() {
        SearchCriteria yearCriteria = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout, getString(R.string.year)), "yr", SelectionType.RANGE_SELECTION);
        Integer minYear = this.minYear;
        // The year-from step passes minYear in both of its last two arguments. The year-to step
        // below passes maxYear and the chosen year from instead.
        yearFragment = YearPickerFragment.newInstance(yearCriteria, CriteriaType.YEAR_FROM, minYear, minYear);
        yearFragment.filterFragment = this;
        currentFlowTitle.setText(getString(R.string.yearFrom));
        showFlowFragment(yearFragment, "QuickSearchYearSelectionFragment");
        criteriaType = CriteriaType.YEAR_FROM;
    }

    public final void showYearToSelection(Integer currentYearFrom) {
        SearchCriteria yearCriteria = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout, getString(R.string.year)), "yr", SelectionType.RANGE_SELECTION);
        yearFragment = YearPickerFragment.newInstance(yearCriteria, CriteriaType.YEAR_TO, maxYear, currentYearFrom);
        yearFragment.filterFragment = this;
        currentFlowTitle.setText(getString(R.string.yearTo));
        showFlowFragment(yearFragment, "QuickSearchYearSelectionFragment");
        criteriaType = CriteriaType.YEAR_TO;
    }

    /**
     * For example, years 2015 and 2020 with make M and model X give "2015 - 2020 M X". A year to
     * without a year from is not shown. The trailing space is trimmed, and the title is made
     * visible even when the text is empty.
     */
    public final void updateSummaryText() {
        StringBuilder text = new StringBuilder();
        if (minYear != null && minYear > 0) {
            if (maxYear != null && maxYear > 0) {
                text.append(minYear).append(" - ").append(maxYear).append(" ");
            } else {
                text.append(minYear).append(" ");
            }
        }

        if (selectedMake != null) {
            text.append(selectedMake.getName()).append(" ");
        }

        if (selectedModel != null) {
            text.append(selectedModel.getName()).append(" ");
        }

        if (selectedTrim != null) {
            text.append(selectedTrim.getName()).append(" ");
        }
        String summary = text.toString().trim();
        selectedInfoTitle.setVisibility(View.VISIBLE);
        selectedInfoTitle.setText(summary);
    }

    @Override
    public final void onItemSelected(TrimOption trimOption) {
        // A null trim keeps the previous trim but still refreshes the summary.
        if (trimOption != null) {
            selectedTrim = trimOption;
        }
        updateSummaryText();
    }

    @Override
    public final void onReset() {
        selectedTrim = null;
        updateSummaryText();
    }

    /**
     * A new make clears the model and trim, because they belong to the old make. A null make
     * changes nothing, and the model step is not opened.
     */
    @Override
    public final void onChanged(AmgMake make) {
        if (make != null) {
            selectedMake = make;
            selectedModel = null;
            selectedTrim = null;
        }

        updateSummaryText();
        showModelSelection(make);
    }

    /**
     * Only the model and trim are cleared here; the make and years stay.
     */
    @Override
    public final void onStart2() {
        selectedModel = null;
        selectedTrim = null;
        updateSummaryText();
    }

    @Override
    public final void onUpdate(AmgModel model) {
        // A new model clears the trim, then the trim step opens. A null model keeps everything and
        // stays on the current step.
        if (model != null) {
            selectedModel = model;
            selectedTrim = null;
        }

        updateSummaryText();
        showRenroLia(model);
    }

    /**
     * The make, model and trim are cleared, but the years are kept.
     */
    @Override
    public final void onDismissed() {
        selectedMake = null;
        selectedModel = null;
        selectedTrim = null;
        updateSummaryText();
    }

    @Override
    public final void onSetupViews(Bundle bundle) {
        // The arguments supply the first step and the starting filter.
        if (getArguments() != null) {
            criteriaType = (CriteriaType) getArguments().getSerializable("CRITERIA_TYPE_KEY");
            ymmtWrapper = (YmmtFilter) getArguments().getSerializable("YMMT_WRAPPER_KEY");
        }

        // Saved state is read after the arguments, so it overrides them when it holds the keys.
        if (bundle != null && bundle.containsKey("CRITERIA_TYPE_KEY")) {
            criteriaType = (CriteriaType) bundle.getSerializable("CRITERIA_TYPE_KEY");
            ymmtWrapper = (YmmtFilter) bundle.getSerializable("YMMT_WRAPPER_KEY");
        }

        // Only positive years and non-null parts are copied, so a missing part leaves the field as
        // it was.
        if (ymmtWrapper != null) {
            if (ymmtWrapper.getYearFrom() != null && ymmtWrapper.getYearFrom() > 0) {
                minYear = ymmtWrapper.getYearFrom();
            }

            if (ymmtWrapper.getYearTo() != null && ymmtWrapper.getYearTo() > 0) {
                maxYear = ymmtWrapper.getYearTo();
            }

            if (ymmtWrapper.getMake() != null) {
                selectedMake = ymmtWrapper.getMake();
            }

            if (ymmtWrapper.getModel() != null) {
                selectedModel = ymmtWrapper.getModel();
            }

            if (ymmtWrapper.getTrim() != null) {
                selectedTrim = ymmtWrapper.getTrim();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The key listener is set again on each resume and replaces the earlier one.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the down event moves a step, so one press goes back once; the up event
                // falls through to false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (criteriaType == CriteriaType.YEAR_FROM) {
                        // The dialog still gets this back press, so minYear is set to -1 before it
                        // handles it.
                        minYear = -1;
                        // Back on the first step is left to the dialog itself
                        return false;
                    } else if (criteriaType == CriteriaType.YEAR_TO) {
                        // Leaving the year-to step clears maxYear and returns to the year-from
                        // picker.
                        maxYear = -1;
                        updateSummaryText();
                        showYearFromSelection();
                    } else if (criteriaType == CriteriaType.MAKE) {
                        selectedMake = null;
                        selectedModel = null;
                        selectedTrim = null;
                        // The selections are cleared first in either case. The dialog returns to
                        // the year-to step only when both years are positive; otherwise the back
                        // press goes to the dialog.
                        if (minYear != null && minYear > 0 && maxYear != null && maxYear > 0) {
                            updateSummaryText();
                            showYearToSelection(minYear);
                        } else {
                            return false;
                        }
                    } else if (criteriaType == CriteriaType.MODEL) {
                        selectedModel = null;
                        selectedTrim = null;
                        updateSummaryText();
                        showMakeSelection();
                    } else if (criteriaType == CriteriaType.TRIM) {
                        selectedTrim = null;
                        updateSummaryText();
                        showModelSelection(selectedMake);
                    }
                    // Returning true consumes the press, so the dialog stays open on the earlier
                    // step.
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        progressBar.setVisibility(View.GONE);

        // This runs on every start and shows the step again. MODEL needs a make and TRIM needs a
        // model; without them, or with a null criteriaType, no picker is shown.
        if (criteriaType == CriteriaType.YEAR_FROM) {
            showYearFromSelection();
        } else if (criteriaType == CriteriaType.YEAR_TO) {
            showYearToSelection(minYear);
        } else if (criteriaType == CriteriaType.MAKE) {
            showMakeSelection();
        } else if (criteriaType == CriteriaType.MODEL && selectedMake != null) {
            showModelSelection(selectedMake);
        } else if (criteriaType == CriteriaType.TRIM && selectedModel != null) {
            showRenroLia(selectedModel);
        }

        // The summary is refreshed after the step is shown, so it matches the restored selections.
        updateSummaryText();
    }
}
