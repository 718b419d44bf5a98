/*
 * Loads the vehicle's additional information and seller invoice on a sync-manager executor and
 * turns the reply into rows. startLoad submits an AdditionalInfoSyncTask for the view model's
 * vehicle, and its callback either shows the no-information or error state or clears the page and
 * rebuilds it. The invoice row gets a LinkClickListener built from the reply, and openDocument
 * opens whatever documentUrl holds.
 */
package app.documents;

import app.bidding.LinkClickListener;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.screens.ScreenName;
import app.vehicle.sync.AdditionalInfoSyncTask;
import app.vehicle.sync.VehicleSyncManager;
import app.vehicle5.AdditionalVehicleInfo;
import ui.widget.HtmlLabel;
import vehicledetails.BaseDetailsFragment;

/**
 * The additional-information page of the vehicle details: one row per item of
 * additionalVehicleInfo.json and, when the seller sent one, a link to the seller's invoice.
 */
public class SellerInvoiceFragment extends BaseDetailsFragment {

    /** The document that openDocument shows; LinkClickListener sets it to the invoice. */
    public String documentUrl;

    @Override
    public final void startLoad(boolean forceUpdate) {
        super.startLoad(forceUpdate);
        VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
        syncManager.executors.get(12).submit(new AdditionalInfoSyncTask(syncManager, forceUpdate, viewModel.vehicleId, new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                AdditionalVehicleInfo info = (AdditionalVehicleInfo) result;
                // A reply that arrives after the screen has gone away is dropped before any view
                // is touched.
                if (!isActivityActive()) {
                    return;
                }
                // A null reply, or one with neither info lines nor an invoice URL, shows the
                // no-information state.
                if (info == null || (!info.hasAdditionalVehicleInfo() && !info.hasSellerInvoiceUrl())) {
                    showNoInformation();
                    return;
                }
                showEmptyState();
                // Old rows are removed so a reload does not append a second copy of them.
                clearViews();
                if (info.hasAdditionalVehicleInfo()) {
                    for (String line : info.getAdditionalVehicleInfo()) {
                        addValueRow(0, line);
                    }
                }
                if (info.hasSellerInvoiceUrl()) {
                    HtmlLabel invoiceLink = addValueRow(0, info.getSellerInvoiceTitle());
                    // The listener is given kind 3, this fragment and the whole reply, not only
                    // the URL.
                    invoiceLink.setOnClickListener(new LinkClickListener(3, SellerInvoiceFragment.this, info));
                }
                showDelayedContent();
            }

            @Override
            public void onError(ServiceError error) {
                // The error is shown only while the screen is active and not already in error, so
                // a second failure does not show it again.
                if (isActivityActive() && !hasError) {
                    showLoadError();
                }
            }
        }));
    }

    /** Opens documentUrl in the external document screen, titled with the file name. */
    public final void openDocument(String fileName) {
        openExternalDocument(documentUrl, fileName);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.VEHICLE_DETAILS_ADDITIONAL_INFORMATION;
    }
}
