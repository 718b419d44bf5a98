package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ProgressBar;
import android.webkit.WebView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.documents.SellerInvoiceFragment;
import app.dravivan.MvdaFragment;
import app.inspection.InspectionDetailFragment;
import app.rewards.load.RemoteDataFragment;
import app.screens.ScreenName;
import app.vehicle2.PageDetails;
import app.vehiclehistory.VehicleHistoryFragment;
import catalog2.VehicleListFragment;
import listing.AuctionListingFragment;

/**
 * Merged holder of two values. With a Context it lists the vehicle-details pages (first is unused,
 * second holds the PageDetails in tab order); with a web view and its progress bar it holds those
 * two for HtmlPageLoader (first the web view, second the progress bar).
 */
public final class ValuePair {

    public final Object first;
    public final Object second;

    public ValuePair(Context context) {
        ArrayList<PageDetails> pages = new ArrayList<>();
        pages.add(new PageDetails(context.getString(R.string.vdpOverview), ScreenName.VEHICLE_DETAILS_OVERVIEW, new app.vehicledetail.VehicleDetailsFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpVehicleInformation), ScreenName.VEHICLE_DETAILS_VEHICLE_INFORMATION, new app.vehicle.VehicleDetailsFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpInspectionSummary), ScreenName.VEHICLE_DETAILS_INSPECTION_SUMMARY, new InspectionDetailFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpHistoryReports), ScreenName.VEHICLE_DETAILS_VEHICLE_HISTORY_REPORT, new VehicleHistoryFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpAnnouncements), ScreenName.VEHICLE_DETAILS_ANNOUNCEMENTS, new AuctionListingFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpStatements), ScreenName.VEHICLE_DETAILS_STATEMENTS, new RemoteDataFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpBuildData), ScreenName.VEHICLE_DETAILS_ENRICHED_VEHICLE_INFORMATION, new VehicleListFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpAdditionalInformation), ScreenName.VEHICLE_DETAILS_ADDITIONAL_INFORMATION, new SellerInvoiceFragment()));
        pages.add(new PageDetails(context.getString(R.string.vdpMvda), ScreenName.VEHICLE_DETAILS_MVDA, new MvdaFragment()));
        this.first = null;
        this.second = pages;
    }

    /**
     * With the My Purchases container: first is the container, second its page states, which
     * setupPager fills.
     */
    public ValuePair(app.constants.PurchasesFragment fragment) {
        this.first = fragment;
        this.second = new ArrayList<>();
    }

    public ValuePair(WebView webView, ProgressBar progressBar) {
        this.first = webView;
        this.second = progressBar;
    }
}
