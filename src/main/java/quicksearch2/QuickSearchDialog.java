/*
 * Runs a step-by-step year, make, model and trim picker inside a dialog, showing one child picker
 * fragment at a time. The chosen values build up in the dialog's fields. criteriaType records the
 * current step: onStart opens the step restored from arguments or saved state, and the back key
 * moves one step back, clearing the later choices. restoreState seeds the fields from a
 * YmmtWrapper, updateSummary shows the current choice as text, and the done button packs the
 * choices into a new YmmtWrapper for the listener and dismisses the dialog.
 */
package quicksearch2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.inventory.VehicleTrim;
import app.quicksearch2.QuickSearchDialogFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import app.search2.SelectionType;
import app.yearfilter.YearPickerFragment;
import modelpicker.ModelPickerFragment;
import quicksearch.make.QuickSearchMakeFragment;
import renrolia.RenroLiaFragment;
import ui.listitem.SubtitleItem;
import listeners.CriteriaSelectionListener;
import listeners.MakeSelectionListener;
import listeners.ModelListener;
import listeners.YmmtListener;
import listeners.SearchStateListener;

public class QuickSearchDialog extends QuickSearchDialogFragment implements CriteriaSelectionListener, MakeSelectionListener,
        ModelListener, SearchStateListener {

    /**
     * Back navigation walks this order in reverse, except that YEAR_FROM hands the back key to the
     * dialog.
     */
    public enum CriteriaType {
        YEAR_FROM, YEAR_TO, MAKE, MODEL, TRIM
    }

    /**
     * The child fragments are recreated on every show call; each field holds only the latest
     * instance.
     */
    public YearPickerFragment yearFragment;
    public QuickSearchMakeFragment makeFragment;
    public ModelPickerFragment modelFragment;
    public RenroLiaFragment trimFragment;
    /**
     * Set at the end of each show method; onStart and the back-key handler read it to decide which
     * step to open.
     */
    public CriteriaType criteriaType;
    public YmmtWrapper ymmtWrapper;
    public VehicleMake make;
    public VehicleModel model;
    public ArrayList<VehicleTrim> trims;
    public YmmtListener listener;
    /**
     * A value of -1 marks a year cleared by the back key. Summary and restore treat any value of 0
     * or less as unset, and the done button needs at least 1900.
     */
    public Integer yearFrom;
    public Integer yearTo;
    public boolean dirty; //initialy set to false

    /**
     * Restores criteria type and selected values from arguments or saved state.
     *
     * @param savedInstanceState Bundle with state
     */
    @Override
    public final void restoreState(final Bundle savedInstanceState) {
        // Arguments are read first. Saved state overrides them only when it contains the criteria
        // key, and then both values are taken from it.
        if (getArguments() != null) {
            final Bundle args = getArguments();

            this.criteriaType = (CriteriaType) args.getSerializable("CRITERIA_TYPE_KEY");
            this.ymmtWrapper = (YmmtWrapper) args.getSerializable("YMMT_WRAPPER_KEY");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("CRITERIA_TYPE_KEY")) {
            this.criteriaType = (CriteriaType) savedInstanceState.getSerializable("CRITERIA_TYPE_KEY");
            this.ymmtWrapper = (YmmtWrapper) savedInstanceState.getSerializable("YMMT_WRAPPER_KEY");
        }

        // Only positive years, non-null make and model, and non-empty trims are copied; anything
        // else leaves the field as it was.
        if (this.ymmtWrapper != null) {
            if (this.ymmtWrapper.getYearFrom() != null && this.ymmtWrapper.getYearFrom() > 0) {
                this.yearFrom = this.ymmtWrapper.getYearFrom();
            }
            if (this.ymmtWrapper.getYearTo() != null && this.ymmtWrapper.getYearTo() > 0) {
                this.yearTo = this.ymmtWrapper.getYearTo();
            }
            if (this.ymmtWrapper.getMake() != null) {
                this.make = this.ymmtWrapper.getMake();
            }
            if (this.ymmtWrapper.getModel() != null) {
                this.model = this.ymmtWrapper.getModel();
            }
            if (this.ymmtWrapper.getTrims() != null && !this.ymmtWrapper.getTrims().isEmpty()) {
                this.trims = this.ymmtWrapper.getTrims();
            }
        }
    }

    @Override
    public final ScreenName getScreenInfo() {
        return null;
    }

    @Override
    public final boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public final AppScreen getErrorInfo() {
        return null;
    }

    @Override
    public final void loadContent() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no listener set, tapping done does nothing and the dialog stays open.
                if (listener != null) {
                    YmmtWrapper wrapper = new YmmtWrapper();

                    // The 1900 floor also drops the -1 sentinel. For example, yearFrom = -1 leaves
                    // the wrapper's yearFrom null.
                    if (yearFrom != null && yearFrom >= 1900) {
                        wrapper.setYearFrom(yearFrom);
                    }
                    if (yearTo != null && yearTo >= 1900) {
                        wrapper.setYearTo(yearTo);
                    }
                    if (make != null) {
                        wrapper.setMake(make);
                    }
                    if (model != null) {
                        wrapper.setModel(model);
                    }
                    if (trims != null && !trims.isEmpty()) {
                        wrapper.setTrims(trims);
                    }

                    listener.onYmmtSelected(wrapper);
                    // Allowing state loss lets the dismiss go ahead even if the click arrives
                    // after the state has been saved.
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public final void showMakeSelection() {
        SearchCriteria makesMapping = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout,
                getString(R.string.make)), "mk", SelectionType.MULTIPLE_SELECTION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MAKE_MAPPING_KEY", makesMapping);
        // The current make goes in as the preselected value; it may be null.
        bundle.putSerializable("SELECTED_MAKE_KEY", make);
        makeFragment = new QuickSearchMakeFragment();
        makeFragment.setArguments(bundle);

        makeFragment.setListener(QuickSearchDialog.this);

        titleTextView.setText(getString(R.string.make));
        showFragment(makeFragment, "QuickSearchMakeSelectionFragment");
        this.criteriaType = CriteriaType.MAKE;
    }

    public final void showModelSelection(final VehicleMake make) {
        // A null make leaves the current step and fields unchanged.
        if (make == null) {
            return;
        }
        // The make is stored before the picker opens, so back from TRIM can reopen this step with
        // it.
        this.make = make;
        SearchCriteria modelsMapping = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout,
                getString(R.string.model)), "md", SelectionType.MULTIPLE_SELECTION);
        VehicleModel selectedModel = model;
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODEL_MAPPING_KEY", modelsMapping);
        bundle.putSerializable("SELECTED_MAKE_KEY", make);
        bundle.putSerializable("SELECTED_MODEL_KEY", selectedModel);
        modelFragment = new ModelPickerFragment();
        modelFragment.setArguments(bundle);

        modelFragment.setListener(QuickSearchDialog.this);

        titleTextView.setText(getString(R.string.model));
        showFragment(modelFragment, "QuickSearchModelSelectionFragment");
        this.criteriaType = CriteriaType.MODEL;
    }

    public final void showRenroLia(final VehicleModel model) {
        // A null model leaves the current step and fields unchanged.
        if (model == null) {
            return;
        }
        this.model = model;
        SearchCriteria trimsMapping = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout,
                getString(R.string.trim)), "trm", SelectionType.MULTIPLE_SELECTION);
        ArrayList<VehicleTrim> selectedTrims = trims;

        Bundle bundle = new Bundle();
        bundle.putSerializable("TRIM_MAPPING_KEY", trimsMapping);
        bundle.putSerializable("SELECTED_MODEL_KEY", model);
        bundle.putSerializable("SELECTED_TRIMS_KEY", selectedTrims);
        trimFragment = new RenroLiaFragment();
        trimFragment.setArguments(bundle);
        trimFragment.setSelectionListener(QuickSearchDialog.this);

        titleTextView.setText(getString(R.string.trim));
        showFragment(trimFragment, "QuickSearchRenroLiaFragment");
        this.criteriaType = CriteriaType.TRIM;
    }

    public final void showYearFromSelection() {
        SearchCriteria criteria = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout,
                getString(R.string.year)), "yr", SelectionType.RANGE_SELECTION);
        CriteriaType criteriaType = CriteriaType.YEAR_FROM;

        // Year-from passes yearFrom in both value positions of newInstance.
        yearFragment = YearPickerFragment.newInstance(criteria, criteriaType, yearFrom, yearFrom);
        yearFragment.setListener(QuickSearchDialog.this);

        titleTextView.setText(getString(R.string.yearFrom));
        showFragment(yearFragment, "QuickSearchYearSelectionFragment");
        this.criteriaType = criteriaType;
    }

    public final void showYearToSelection() {
        SearchCriteria criteria = new SearchCriteria(new SubtitleItem(R.layout.list_view_quick_search_criteria_layout,
                getString(R.string.year)), "yr", SelectionType.RANGE_SELECTION);
        CriteriaType criteriaType = CriteriaType.YEAR_TO;

        // Year-to passes its own value plus yearFrom, which remains set while going back from
        // here.
        yearFragment = YearPickerFragment.newInstance(criteria, criteriaType, yearTo, yearFrom);
        yearFragment.setListener(QuickSearchDialog.this);

        titleTextView.setText(getString(R.string.yearTo));
        showFragment(yearFragment, "QuickSearchYearSelectionFragment");
        this.criteriaType = criteriaType;
    }

    /**
     * Example: years 2015 and 2018, make "A", model "B" and trims "T1", "T2" give "2015 - 2018 A B
     * T1, T2". When yearFrom is unset, yearTo is not shown even if it is set.
     */
    public final void updateSummary() {
        StringBuilder builder = new StringBuilder();
        if (yearFrom != null && yearFrom > 0) {
            if (yearTo != null && yearTo > 0) {
                builder.append(yearFrom).append(" - ").append(yearTo).append(" ");
            } else {
                builder.append(yearFrom).append(" ");
            }
        }
        if (make != null) {
            builder.append(make.getName()).append(" ");
        }
        if (model != null) {
            builder.append(model.getName()).append(" ");
        }
        if (trims != null && !trims.isEmpty()) {
            StringBuilder trimsBuilder = new StringBuilder();

            for (VehicleTrim trim : trims) {
                trimsBuilder.append(trim.getName()).append(", ");
            }
            String trimsStr = trimsBuilder.toString();

            if (trimsStr != null && trimsStr.length() > 2) {
                // Cuts the trailing ", " left by the loop.
                builder.append(trimsStr.substring(0, trimsStr.length() - 2)).append(" ");
            }
        }
        // trim() removes the trailing space that each part appends.
        String summary = builder.toString().trim();
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(summary);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Installed again on every resume, replacing any earlier key listener.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) { //Back key pressed
                    // Only the key-down event is acted on, so the matching key-up returns false
                    // and does not repeat the step.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (criteriaType == CriteriaType.YEAR_FROM) {
                            // First step: let the dialog handle back itself
                            yearFrom = -1;
                            return false;
                        } else if (criteriaType == CriteriaType.YEAR_TO) {
                            // Going back to year-from keeps yearFrom, so that picker reopens with
                            // it.
                            yearTo = -1;
                            updateSummary();
                            showYearFromSelection();
                        } else if (criteriaType == CriteriaType.MAKE) {
                            make = null;
                            model = null;
                            trims = null;
                            if (yearFrom != null && yearFrom > 0) {
                                if (yearTo != null && yearTo > 0) {
                                    updateSummary();
                                    showYearToSelection();
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else if (criteriaType == CriteriaType.MODEL) {
                            // Model and trims are cleared, and the make picker reopens with the
                            // kept make preselected.
                            model = null;
                            trims = null;
                            updateSummary();
                            showMakeSelection();
                        } else if (criteriaType == CriteriaType.TRIM) {
                            // Only trims are cleared; the model picker reopens for the kept make,
                            // with the kept model preselected.
                            trims = null;
                            updateSummary();
                            showModelSelection(make);
                        }
                        // Returning true consumes the event, so the dialog itself does not react
                        // to it.
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        progressBar.setVisibility(View.GONE);

        //Config init FRAGMENT
        if (criteriaType == CriteriaType.YEAR_FROM) {
            showYearFromSelection();
        } else if (criteriaType == CriteriaType.YEAR_TO) {
            showYearToSelection();
        } else if (criteriaType == CriteriaType.MAKE) {
            showMakeSelection();
        } else if (criteriaType == CriteriaType.MODEL && make != null) {
            showModelSelection(make);
        } else if (criteriaType == CriteriaType.TRIM && model != null) {
            showRenroLia(model);
        }

        updateSummary();
    }
}
