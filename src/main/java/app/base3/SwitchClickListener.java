/*
 * Maps a dialog click to one action chosen by switchId, applied to a target whose type each case
 * assumes through a cast. Actions range from re-enabling a view and finishing activities to saving
 * a search, collecting checked list positions and posting navigation events. Case 7 is the only
 * one that uses the clicked index. There is no case 8, so 8 and any value above 12 run the
 * vehicle-details default.
 */
package app.base3;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callbacks3.PartnerDrawerFragment;
import app.country.CountrySelectionDialog;
import app.listdialog.MultiChoiceListDialogFragment;
import app.bidding.AutoBidDetailsFragment;
import app.notifications.NotificationSettingsFragment;
import amg.sales.InventorySearch;
import amg.search.SearchFragment;
import amg.search.SavedSearchCallback;
import app.search.cache.ReplaceSavedSearchTask;
import app.search.cache.SearchCache;
import app.selection.SelectionCallback;
import app.vin.details.VehicleDetailsFragment;
import vehicle.selection.SelectionListFragment;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;
import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.fragments.mypurchases.purchased.MyPurchasesMoreDetailsDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; decides which cast and action onClick performs.
     */
    public final int switchId;
    public final Object target;

    public SwitchClickListener(Object target, int switchId) {
        this.switchId = switchId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int insertId) {
        switch (this.switchId) {
            case 0:
                View view = (View) target;

                // A null target is allowed in case 0 and skips the enable.
                if (view != null) {
                    view.setEnabled(true);
                }
                return;
            case 1:
                ValnevexClearWebViewActivity clearWebViewActivity = (ValnevexClearWebViewActivity) target;
                Intrinsics.checkNotNullParameter(clearWebViewActivity, "this$0");
                // The cancelled result is set before finish so the calling activity receives it.
                clearWebViewActivity.setResult(Activity.RESULT_CANCELED);
                clearWebViewActivity.finish();
                return;
            case 2:
                OKTAMigrationWebViewActivity migrationActivity = (OKTAMigrationWebViewActivity) target;
                Intrinsics.checkNotNullParameter(migrationActivity, "this$0");
                migrationActivity.finishWithResult(false);
                return;
            case 3:
                LoginActivity loginActivity = (LoginActivity) target;
                loginActivity.handlePhonePermission();
                return;
            case 4:
                SearchFragment msf = (SearchFragment) target;
                // The name is copied from the text field into the criteria before the task is
                // queued, so the replacement carries the typed name.
                msf.criteria.setName(msf.searchNameEditText.getText().toString());
                SearchCache sc = PartnerDrawerFragment.getSearchCache();
                InventorySearch criteria = msf.criteria;
                SavedSearchCallback ssc = new SavedSearchCallback(msf);
                // Null-checks the cache; a null cache throws here before a task is built.
                sc.getClass();
                // The replace runs as a task through the cache, and SavedSearchCallback receives
                // the outcome for the fragment.
                sc.execute(new ReplaceSavedSearchTask(sc, criteria, ssc));
                return;
            case 5:
                SelectionListFragment slf = (SelectionListFragment) target;
                slf.applySelection();
                return;
            case 6:
                AutoBidDetailsFragment autoBidFragment = (AutoBidDetailsFragment) target;
                autoBidFragment.dealershipPromptShown = false;
                autoBidFragment.rebuildDetails();
                return;
            case 7:
                CountrySelectionDialog csd = (CountrySelectionDialog) target;
                // Here insertId is the position of the clicked list item; it is only stored, and
                // nothing is applied yet.
                csd.selectedIndex = insertId;
                return;
            case 9:
                MultiChoiceListDialogFragment mcldf = (MultiChoiceListDialogFragment) target;

                // If the list reports no checked positions, the listener still gets called, with
                // null.
                int[] idsChecked = null;
                SelectionCallback bundle = mcldf.listener;
                SparseBooleanArray checkedItemsArray = mcldf.listView.getCheckedItemPositions();

                if (checkedItemsArray != null) {
                    // The array is sized by the checked count, and keys are kept only where the
                    // stored value is true. For entries {0:true, 2:false, 5:true} with count 2,
                    // the result is [0, 5].
                    idsChecked = new int[mcldf.listView.getCheckedItemCount()];
                    int i = 0;

                    for (int pos = 0; pos <= checkedItemsArray.size() - 1; ++pos) {
                        if (checkedItemsArray.get(checkedItemsArray.keyAt(pos))) {
                            idsChecked[i] = checkedItemsArray.keyAt(pos);
                            ++i;
                        }
                    }
                }

                // The first argument is always false from this dialog.
                bundle.onItemsChecked(false, idsChecked);

                return;
            case 10:
                // Any FragmentActivity target is just finished.
                Activity inbox = (FragmentActivity) target;
                inbox.finish();
                return;
            case 11:
                MyPurchasesMoreDetailsDialogFragment pmdf = (MyPurchasesMoreDetailsDialogFragment) target;
                pmdf.listener.launchPayOnlineIfAvailable();
                return;
            case 12:
                PartnerDrawerFragment pdf = (NotificationSettingsFragment) target;
                pdf.openAppSettings();
                return;
            default:
                // Posts the declined variant of the similar-vehicle event; the host activity must
                // be a BaseActivity or the cast throws.
                VehicleDetailsFragment vdf = (VehicleDetailsFragment) target;
                vdf.listener.onNavigationEvent(new NavigationEvent("OVERVIEW", "SIMILAR_VEHICLE_SEARCH_DECLINED"), (BaseActivity) vdf.getActivity());
        }
    }
}
