/*
 * Routes callbacks from Google Maps, LiveData observers, Play services tasks, selection dialogs,
 * pull-to-refresh and the SFMCSdk ready listener to the object held in owner. Each method casts
 * owner to the one type it expects, so an instance must be built with the owner and switchId that
 * match the callback it is registered for. A mismatch shows up as a ClassCastException when the
 * callback fires. switchId picks the branch in then, onSelected, onChanged and onSuccess, while
 * onRefresh, onMapLoaded, onFailure and ready ignore it. Apart from its two final fields the class
 * holds no state, and every effect lands on the owner's fields or methods.
 */
package app.tasks;

import android.os.Bundle;

import androidx.activity.j_2;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.tabs.TabLayout;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener;
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;

import app.bid.BidRequest;
import gartavan.GartaVanFragment;
import app.callback.SuccessCallback;
import app.camera.ScanStateMachine;
import app.constants.PurchasesFragment;
import app.dorvetro.DorveTroFragment;
import app.organization.Organization;
import app.processing.MyPurchasesProcessingFragment;
import app.recentsearch.RecentSearchesFragment;
import app.runlist.RunListFragment;
import app.runlist.RunListLanesFragment;
import app.search.criteria.CriteriaSelectionDialogFragment;
import app.search2.SearchCriteria;
import app.search2.SearchCriteriaFragment;
import app.search2.SearchResultsFragment;
import app.search4.RunListFilterCriteria;
import app.util.RequestCode;
import vehicle.selection.SelectionListFragment;
import app.viewmodel.DataStore;
import ui.listitem.SubtitleItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;


/**
 * Shared callback object; {@code switchId} selects the branch taken by the multi-purpose callbacks.
 */
public final class AsyncCallbacks implements GoogleMap.OnMapLoadedCallback, Observer, OnFailureListener, CriteriaSelectionDialogFragment.SelectionCallback, SuccessCallback, SwipeRefreshLayout.OnRefreshListener, SelectionListFragment.SelectableItems, Continuation, SFMCSdkReadyListener {

    /**
     * Branch selector for the multi-purpose callbacks; a value that matches no case falls to that
     * method's default branch, so for example switchId 0 in onChanged updates the purchases tab
     * title.
     */
    public final int switchId;
    /**
     * Receiver of every callback; its runtime type must match the branch taken, since each branch
     * casts it without checking.
     */
    public final Object owner;

    /**
     * Argument order is owner first, then switchId, the reverse of the field declaration order.
     */
    public AsyncCallbacks(Object obj, int i) {
        this.switchId = i;
        this.owner = obj;
    }

    @Override
    public final void onRefresh() {
        // switchId is not consulted, so owner must be a MyPurchasesProcessingFragment whatever
        // value was passed; refreshPending is set before fetchPurchases runs, so the flag is
        // already true during that fetch.
        MyPurchasesProcessingFragment myPurchasesProcessingFragment = (MyPurchasesProcessingFragment) this.owner;
        myPurchasesProcessingFragment.refreshPending = true;
        myPurchasesProcessingFragment.fetchPurchases();
    }

    @Override
    public final void onFailure(Exception exc) {
        // Failures are ignored.
    }

    @Override
    public final void onMapLoaded() {
        // Fits the camera to the vehicle markers once the map has loaded; the keys of
        // markerVehicles are the markers, so the bounds cover exactly the markers currently
        // mapped.
        MapActivity mapActivity = (MapActivity) this.owner;
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Iterator it = mapActivity.markerVehicles.keySet().iterator();
            while (it.hasNext()) {
                Marker marker = (Marker) it.next();
                // Markers with a null position are skipped rather than passed to include.
                if (marker.getPosition() != null) {
                    builder.include(marker.getPosition());
                }
            }
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
            // for example with zero markers, and the catch below logs that case instead of letting
            // it crash.
            LatLngBounds build = builder.build();
            // The 200 is padding in pixels between the bounds and the map edges, and the camera
            // animates to the new view rather than jumping.
            CameraUpdate newLatLngBounds = CameraUpdateFactory.newLatLngBounds(build, 200);
            mapActivity.googleMap.animateCamera(newLatLngBounds);
        } catch (IllegalStateException e2) {
            // The catch passes the marker count to j_2.log and the exception to j_2.logException.
            StringBuilder sb = new StringBuilder();
            sb.append("mapping count: ");
            sb.append(mapActivity.markerVehicles.size());
            j_2.log(sb.toString());
            j_2.logException(e2);
        }
    }

    @Override
    public final Object then(Task task) throws Exception {
        // switchId 16 forwards a finished task into a TaskCompletionSource; any other value reads
        // a registration Bundle and maps it to a token string or an IOException.
        switch (this.switchId) {
            case 16:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.owner;
                // trySetResult and trySetException return false instead of throwing when the
                // source is already complete, so a second outcome is silently dropped.
                if (task.isSuccessful()) {
                    taskCompletionSource.trySetResult(task.getResult());
                    return null;
                }
                Exception exception = task.getException();
                // A task that is not successful but carries no exception, such as a cancelled one,
                // makes requireNonNull throw NullPointerException out of then instead of
                // completing the source.
                Objects.requireNonNull(exception);
                taskCompletionSource.trySetException(exception);
                return null;
            default:
                // getResult(IOException.class) rethrows an IOException failure as it is, while
                // other failures surface as RuntimeExecutionException; a null Bundle is reported
                // as SERVICE_NOT_AVAILABLE.
                Bundle result = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (result == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Lookup order is registration_id first, then unregistered; the first non-null
                // value is returned, so a Bundle holding both yields registration_id.
                String string = result.getString("registration_id");
                if (string == null) {
                    string = result.getString("unregistered");
                    if (string == null) {
                        // With neither key present, error decides the exception: "RST" becomes
                        // INSTANCE_ID_RESET, any other non-null value becomes the message as is,
                        // and a missing error falls through to SERVICE_NOT_AVAILABLE.
                        String string1 = result.getString("error");
                        if ("RST".equals(string1)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (string1 != null) {
                            throw new IOException(string1);
                        }
                        result.toString();
                        new Throwable();
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return string;
        }
    }

    @Override
    public final void ready(SFMCSdk sFMCSdk) {
        // switchId is ignored here; owner must hold an Event array, which is passed along with the
        // ready SDK instance.
        SFMCSdk.Companion.d((Event[]) this.owner, sFMCSdk);
    }

    @Override
    public final void onSelected(ArrayList list, int i, int i2) {
        // switchId 11 serves SearchCriteriaFragment filters; every other value treats owner as a
        // SearchResultsFragment and the selection as the sort order.
        int i3 = this.switchId;
        switch (i3) {
            case 11:
                SearchCriteriaFragment searchCriteriaFragment = (SearchCriteriaFragment) this.owner;
                // i and i2 locate the filter row; i equal to 1 also sets groupExpanded to true,
                // and other values of i leave that flag as it was.
                SearchCriteria filterItem = searchCriteriaFragment.getFilterItem(i, i2);
                SubtitleItem item = filterItem.getItem();
                String key = filterItem.getKey();
                if (i == 1) {
                    searchCriteriaFragment.groupExpanded = true;
                }
                // A non-empty selection replaces the criterion under the filter's key and an empty
                // one removes it, so clearing every choice deletes the key rather than storing an
                // empty list.
                if (list.size() > 0) {
                    searchCriteriaFragment.criteria.putCriteria(key, list);
                } else {
                    searchCriteriaFragment.criteria.removeCriterion(key);
                }
                searchCriteriaFragment.setBasicValueText(item, list);
                searchCriteriaFragment.adapter.notifyDataSetChanged();
                return;
            default:
                SearchResultsFragment searchResultsFragment = (SearchResultsFragment) this.owner;
                // With null criteria the sort choice is dropped, yet the results below are still
                // cleared and reloaded.
                if (searchResultsFragment.criteria != null) {
                    if (list.size() > 0) {
                        searchResultsFragment.criteria.putCriteria("sort", list);
                    } else {
                        searchResultsFragment.criteria.removeCriterion("sort");
                    }
                }
                // hasResults, results and adapter are cleared before refresh, so refresh runs with
                // no cached results or adapter left from the previous sort.
                searchResultsFragment.hasResults = false;
                searchResultsFragment.results = null;
                searchResultsFragment.adapter = null;
                searchResultsFragment.refresh();
                return;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        // switchId 1 tracks scanner states, 4 applies option choices to a purchase, and any other
        // value sets a tab title.
        switch (this.switchId) {
            case 1:
                QRCodeScannerActivity qRCodeScannerActivity = (QRCodeScannerActivity) this.owner;
                ScanStateMachine.ScanState scanState = (ScanStateMachine.ScanState) obj;
                if (scanState != null) {
                    ScanStateMachine.ScanState scanState2 = qRCodeScannerActivity.scannerState;
                    // Returns early only when a stored state exists and equals the new one, so a
                    // repeated emission of the same state neither restarts nor stops the preview
                    // again.
                    if (!(scanState2 == null || scanState2 != scanState)) {
                        return;
                    }
                    qRCodeScannerActivity.scannerState = scanState;
                    // Ordinals 1 and 3 start the preview, 2, 5 and 6 stop it, and every other
                    // ordinal only records the state.
                    switch (scanState.ordinal()) {
                        case 1:
                        case 3:
                            qRCodeScannerActivity.startPreview();
                            return;
                        case 2:
                        case 5:
                        case 6:
                            qRCodeScannerActivity.stopPreview();
                            return;
                    }
                    return;
                }
                return;
            case 4:
                GartaVanFragment gartaVanFragment = (GartaVanFragment) this.owner;
                BidRequest bidInfo = (BidRequest) obj;
                if (bidInfo != null) {
                    // The request code says which option screen answered; only the matching fields
                    // are copied into purchaseState, and an unknown code copies nothing.
                    if (bidInfo.getRequestCode() == RequestCode.ORGANIZATION_OPTIONS_REQUEST_CODE.getValue()) {
                        Organization buyingAsOrganization = bidInfo.getBuyingAsOrganization();
                        // The organization-changed flag is set even when the result carries no
                        // organization, and reset runs afterwards in both cases.
                        gartaVanFragment.purchaseState.setDidChangeOrganizationId(true);
                        if (buyingAsOrganization != null) {
                            gartaVanFragment.purchaseState.setBuyingAsOrganizationId(String.valueOf(buyingAsOrganization.getId()));
                            gartaVanFragment.purchaseState.setBuyingAsOrganization(buyingAsOrganization);
                        }
                        gartaVanFragment.purchaseState.reset();
                    } else if (bidInfo.getRequestCode() == RequestCode.PAYMENT_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setPaymentOptionId(bidInfo.getPaymentOptionId());
                    } else if (bidInfo.getRequestCode() == RequestCode.TRANSPORTATION_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setTransportationOptionId(bidInfo.getTransportationOptionId());
                        gartaVanFragment.purchaseState.setDeliverToLocationId(bidInfo.getDeliverToLocationId());
                        gartaVanFragment.purchaseState.setMoveTypeId(bidInfo.getMoveTypeId());
                    } else if (bidInfo.getRequestCode() == RequestCode.BUY_BACK_GUARANTEE_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setPredeliveryInspectionOptionsId(bidInfo.getPredeliveryInspectionOptionsId());
                        gartaVanFragment.purchaseState.setSelectedBuyBackGuaranteeOptions(bidInfo.getSelectedBuyBackGuaranteeOptions());
                    } else if (bidInfo.getRequestCode() == RequestCode.BUY_BACK_GUARANTEE_VALNEVEX_ASSURANCE_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setValnevexAssuranceAnswerId(bidInfo.getValnevexAssuranceAnswerId());
                        gartaVanFragment.purchaseState.setPredeliveryInspectionOptionsId(bidInfo.getPredeliveryInspectionOptionsId());
                        gartaVanFragment.purchaseState.setSelectedBuyBackGuaranteeOptions(bidInfo.getSelectedBuyBackGuaranteeOptions());
                    } else if (bidInfo.getRequestCode() == RequestCode.POST_SALE_INSPECTIONS_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setPostInspectionId(bidInfo.getPostInspectionId());
                        gartaVanFragment.purchaseState.setPostInspectionServiceId(bidInfo.getPostInspectionId());
                    } else if (bidInfo.getRequestCode() == RequestCode.TITLE_SHIPPING_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setTitleShippingOptionId(bidInfo.getTitleShippingOptionId());
                    } else if (bidInfo.getRequestCode() == RequestCode.HIGH_RESOLUTION_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setHighResolutionOptionId(bidInfo.getHighResolutionOptionId());
                    } else if (bidInfo.getRequestCode() == RequestCode.VALNEVEX_DOLLARS_OPTIONS_REQUEST_CODE.getValue()) {
                        gartaVanFragment.purchaseState.setSelectedValnevexDollars(bidInfo.getSelectedValnevexDollars());
                    }
                    // Runs for every non-null result, matched code or not: the purchase context is
                    // marked dirty and the state LiveData is set to null.
                    gartaVanFragment.purchaseState.setContextDirty(true);
                    gartaVanFragment.baseViewModel.getStateData().setValue(null);
                    return;
                }
                return;
            default:
                PurchasesFragment purchasesFragment = (PurchasesFragment) this.owner;
                String str2 = (String) obj;
                // Index 1 is the second tab; getTabAt returns null when the layout has fewer tabs,
                // and then the string is dropped.
                TabLayout.Tab tab = purchasesFragment.tabLayout.getTabAt(1);
                if (tab != null) {
                    tab.setText(str2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Values 5 and 6 hand the list to static handlers on their fragments, 9 drives the
        // run-list filter, and any other value stores lane locations.
        int i = this.switchId;
        if (i == 5) {
            DorveTroFragment.onAmgSearchesLoaded((DorveTroFragment) this.owner, (ArrayList) obj);
        } else if (i == 6) {
            RecentSearchesFragment.setRecentSearches((RecentSearchesFragment) this.owner, (ArrayList) obj);
        } else if (i == 9) {
            RunListFragment runListFragment = (RunListFragment) this.owner;
            ArrayList arrayList = (ArrayList) obj;
            // Nothing happens unless the fragment's activity is active, so a result that arrives
            // after that is discarded.
            if (runListFragment.isActivityActive()) {
                RunListFilterCriteria runListFilterCriteria = null;
                if (arrayList != null) {
                    runListFragment.filterView.setCriteria(arrayList);
                    // The first enabled criterion becomes both the selected position and the new
                    // active filter; if none is enabled the active filter becomes null.
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        RunListFilterCriteria runListFilterCriteria2 = (RunListFilterCriteria) it.next();
                        if (runListFilterCriteria2.isEnabled()) {
                            runListFragment.filterView.setSelectedPosition(arrayList.indexOf(runListFilterCriteria2));
                            runListFilterCriteria = runListFilterCriteria2;
                            break;
                        }
                    }
                    RunListFilterCriteria runListFilterCriteria3 = runListFragment.activeFilter;
                    // isReady is true exactly when the active filter changes. Traced: previous A
                    // and new A give false, previous A and new B give true, previous A and new
                    // null give true, previous null and new A give true, and both null give false.
                    runListFragment.isReady = (runListFilterCriteria3 != null || runListFilterCriteria != null) && (runListFilterCriteria == null || !runListFilterCriteria.equals(runListFilterCriteria3));
                    runListFragment.activeFilter = runListFilterCriteria;
                } else {
                    if (runListFragment.activeFilter != null) {
                        // A null list clears the filter; isReady becomes true only if a filter was
                        // active, and otherwise it keeps its earlier value.
                        runListFragment.isReady = true;
                    }
                    runListFragment.activeFilter = null;
                    runListFragment.filterView.setCriteria(new ArrayList<>());
                }
                // fetchData receives the negation of isReady, so a changed filter passes false and
                // an unchanged one passes true.
                runListFragment.fetchData(!runListFragment.isReady);
            }
        } else {
            RunListLanesFragment runListLanesFragment = (RunListLanesFragment) this.owner;
            ArrayList arrayList2 = (ArrayList) obj;
            // A null list and an empty one both leave a fresh empty list, so locations is never
            // null after this callback.
            if (arrayList2 == null || arrayList2.size() <= 0) {
                runListLanesFragment.locations = new ArrayList<>();
            } else {
                runListLanesFragment.locations = arrayList2;
            }
        }
    }
}
