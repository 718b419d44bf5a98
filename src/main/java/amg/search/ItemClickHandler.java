/*
 * Routes taps on filter rows to the matching editor, and taps on promotion rows to a PDF download
 * or a web page. A filter tap is ignored while a selection or picker dialog is attached. Otherwise
 * the row's key picks a criteria dialog, a range picker, a location chooser or a generic id
 * selection. Each is shown as a child fragment under one of the two tags the guard checks. The
 * editors report back through PickerResultListener, DelegatingCallback or AsyncCallbacks, which
 * update the same SearchFragment.
 */
package amg.search;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.notifications2.DelegatingCallback;
import app.screens.ScreenName;
import app.search.criteria.PickerDialog;
import app.search2.CriteriaRange;
import app.tasks.AsyncCallbacks;
import app.ui.contact.PromotionsFragment;
import amg.sales.InventorySearch;
import amg.sales.AmgLocation;
import quicksearch.QuickSearchDialogFragment;
import ui.listitem.ListItem;
import vehicle.selection.AmgSelectionFragment;
import vehicle.selection.RefineLocationsDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Row click handler for two screens. Mode 0 treats the target as an SearchFragment filter list;
 * any other mode treats it as a PromotionsFragment. A mismatched target fails the cast.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {

    public final int mode;
    /**
     * Held as the common base type and cast per mode at click time.
     */
    public final PartnerDrawerFragment target;

    public ItemClickHandler(PartnerDrawerFragment fragment, int mode) {
        this.mode = mode;
        this.target = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, final long id) {
        switch (mode) {
            case 0: {
                SearchFragment targetFragment = (SearchFragment) target;

                // These are the two tags used for the dialogs shown below, so a second tap while
                // one of them is attached does nothing.
                if (targetFragment.hasChildFragment("SelectionDialogFragment") || targetFragment.hasChildFragment(
                        "PickerDialogFragment")) {
                    return;
                }

                FilterItem item = targetFragment.getField(position);

                // A position with no FilterItem behind it is ignored.
                if (item == null) {
                    return;
                }

                // keys: 0 year, 1 make, 2 model, 3 trim, 9 mileage, 5 locations
                if (item.getKey() == 0) {
                    targetFragment.resetApp();
                    targetFragment.showCriteriaDialog(QuickSearchDialogFragment.CriteriaType.YEAR_FROM);
                } else if (item.getKey() == 1) {
                    targetFragment.resetApp();
                    targetFragment.showCriteriaDialog(QuickSearchDialogFragment.CriteriaType.MAKE);
                } else if (item.getKey() == 2) {
                    // Model needs a selected make: with none, the tap only runs resetApp and no
                    // dialog appears.
                    if (targetFragment.isActivityActive()) {
                        targetFragment.resetApp();
                        if (targetFragment.criteria.getSelectedMake() != null) {
                            targetFragment.showCriteriaDialog(QuickSearchDialogFragment.CriteriaType.MODEL);
                        }
                    }
                } else if (item.getKey() == 3) {
                    if (targetFragment.isActivityActive()) {
                        targetFragment.resetApp();
                        // Trim needs both a make and a model; if either is missing, nothing is
                        // shown after resetApp.
                        if ((targetFragment.criteria.getSelectedMake() != null) && (targetFragment.criteria.getSelectedModel() != null)) {
                            targetFragment.showCriteriaDialog(QuickSearchDialogFragment.CriteriaType.TRIM);
                        }
                    }
                } else if (item.getKey() == 9) {
                    PickerDialog dialog = null;
                    if (item.getKey() == 0) {
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        dialog = new PickerDialog(item.getName(), currentYear + 1);
                        dialog.titleHelper = ScreenName.AMG_YEAR;
                    } else if (item.getKey() == 9) {
                        dialog = new PickerDialog(item.getName(), new Integer[] { 0, 1, 2 });
                        dialog.titleHelper = ScreenName.AMG_MILEAGE;
                    }

                    // A stored range preselects both picker ends; its values are cast to Integer,
                    // so ranges for this key must hold Integers.
                    CriteriaRange currentRange = targetFragment.criteria.getRange(item.getKey());
                    if (currentRange != null) {
                        dialog.initialLeft = (Integer) currentRange.getLowValue();
                        dialog.initialRight = (Integer) currentRange.getHighValue();
                    }

                    // The listener keeps the tapped row so the chosen range can be written into
                    // that row's subtitle and into criteria under its key.
                    dialog.listener = new PickerResultListener(targetFragment, item);
                    dialog.show(targetFragment.getChildFragmentManager(), "PickerDialogFragment");
                } else if (item.getKey() == 5) {
                    if (targetFragment.isActivityActive()) {
                        // Location results return through DelegatingCallback, which is given the
                        // fragment and the tapped row.
                        RefineLocationsDialogFragment dialog = new RefineLocationsDialogFragment(PartnerDrawerFragment.getSearchCache(),
                                new DelegatingCallback(1, targetFragment, item));
                        final InventorySearch criteria = targetFragment.criteria;
                        if ((criteria != null) && (criteria.getLocations() != null)) {
                            // preselect the locations already set in the criteria
                            ArrayList<AmgLocation> selectedLocations = new ArrayList<>();
                            // Only ids are stored in the criteria, so each preselected entry is a
                            // new AmgLocation carrying just its id.
                            for (Integer locationId : criteria.getLocations()) {
                                AmgLocation workingLocation = new AmgLocation();
                                workingLocation.setLocationId(locationId);
                                selectedLocations.add(workingLocation);
                            }
                            dialog.preselected = selectedLocations;
                        }

                        dialog.show(targetFragment.getChildFragmentManager(), "SelectionDialogFragment");
                    }
                } else {
                    if (targetFragment.isActivityActive()) {
                        // Every other key opens a generic selection dialog that receives the row
                        // position and item; results return through AsyncCallbacks to the
                        // fragment.
                        AmgSelectionFragment dialog = new AmgSelectionFragment(position, item, PartnerDrawerFragment.getSearchCache(),
                                new AsyncCallbacks(targetFragment, 3));
                        // Ids already stored for the key preselect entries; with none stored the
                        // dialog keeps its own default selection.
                        if (targetFragment.criteria.getIdList(item.getKey()) != null) {
                            dialog.selectedIds = targetFragment.criteria.getIdList(item.getKey());
                        }
                        dialog.show(targetFragment.getChildFragmentManager(), "SelectionDialogFragment");
                    }
                }
                return;
            }
            default: {
                PromotionsFragment promotionsFragment = (PromotionsFragment) target;
                ListItem listItem = promotionsFragment.items.get(position);
                // Only PromotionItem rows react; other row types and promotions with an empty url
                // do nothing.
                if (listItem instanceof PromotionsFragment.PromotionItem) {
                    PromotionsFragment.PromotionItem promotion = (PromotionsFragment.PromotionItem) listItem;
                    if (!TextUtils.isEmpty(promotion.url)) {
                        promotionsFragment.selectedUrl = promotion.url;
                        // The check ignores case and looks anywhere in the URL, so a path ending
                        // in offer.Pdf, or one with .pdf before a query string, counts as a PDF.
                        if (promotionsFragment.selectedUrl.toUpperCase().contains(".PDF")) {
                            // The file name is guessed from the URL with a PDF mime type, and
                            // promotions.pdf is used if the guess comes back empty.
                            String fileName = URLUtil.guessFileName(promotionsFragment.selectedUrl, "", "application/pdf");
                            promotionsFragment.downloadPdf(fileName.isEmpty() ? "promotions.pdf" : fileName);
                        } else {
                            // Non-PDF links open with the details string as the page title.
                            promotionsFragment.openUrl(promotionsFragment.selectedUrl, promotionsFragment.getString(R.string.details));
                        }
                    }
                }
                return;
            }
        }
    }
}
