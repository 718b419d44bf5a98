/*
 * Loads the vehicle's MVDA disclosures on a sync-manager executor and renders them as rows.
 * startLoad submits an MvdaDataLoader for the view model's vehicle, and its callback either shows
 * the no-information or error state or clears the page and rebuilds it. Each source gives one
 * label row followed by its disclosure rows, and a document link comes last when the data has a
 * PDF URL.
 */
package app.dravivan;

import app.bidding.LinkClickListener;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.screens.ScreenName;
import app.vehicle.sync.MvdaDataLoader;
import app.vehicle.sync.VehicleSyncManager;
import ui.widget.HtmlLabel;
import vehicledetails.BaseDetailsFragment;

/**
 * The MVDA disclosures page of the vehicle details: each source with its disclosures, and a link
 * to the disclosure document when there is one.
 */
public class MvdaFragment extends BaseDetailsFragment {

    /** The document that openDocument shows; LinkClickListener sets it. */
    public String documentUrl;

    @Override
    public final void startLoad(boolean forceUpdate) {
        super.startLoad(forceUpdate);
        VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
        syncManager.executors.get(2).submit(new MvdaDataLoader(syncManager, forceUpdate, viewModel.vehicleId, new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                MvdaData data = (MvdaData) result;
                // A reply that arrives after the screen has gone away is dropped before any view
                // is touched.
                if (!isActivityActive()) {
                    return;
                }
                // No data, or data with neither sources nor a PDF URL, shows the no-information
                // state.
                if (data == null || (!data.hasSources() && !data.hasPdfUrl())) {
                    showNoInformation();
                    return;
                }
                showEmptyState();
                clearViews();
                if (data.hasSources()) {
                    // Example: source A with two disclosures and source B with none give the rows
                    // A, disclosure, disclosure, B.
                    for (MvdaSource source : data.getSources()) {
                        addLabelRow(0, source.getName());
                        if (source.hasDisclosures()) {
                            for (MvdaDisclosure disclosure : source.getDisclosures()) {
                                addValueRow(0, disclosure.getText());
                            }
                        }
                    }
                }
                if (data.hasPdfUrl()) {
                    HtmlLabel documentLink = addValueRow(0, getString(com.valnevex.marketplace.R.string.mvdaDocument));
                    // The link's listener is given kind 4, this fragment and the whole reply.
                    documentLink.setOnClickListener(new LinkClickListener(4, MvdaFragment.this, data));
                }
                showDelayedContent();
            }

            @Override
            public void onError(ServiceError error) {
                // The error is shown only while the screen is active and not already in error.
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
        return ScreenName.VEHICLE_DETAILS_MVDA;
    }
}
