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
 * Merged holder of two values. With a Context it lists the vehicle-details pages (a is unused, b
 * holds the PageDetails in tab order); with a web view and its progress bar it holds those two
 * for HtmlPageLoader (a the web view, b the progress bar).
 */
public final class l_2 {

    public final Object a;
    public final Object b;

    public l_2(Context context) {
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
        this.a = null;
        this.b = pages;
    }

    /**
     * With the My Purchases container: a is the container, b its page states, which setupPager
     * fills.
     */
    public l_2(app.constants.PurchasesFragment fragment) {
        this.a = fragment;
        this.b = new ArrayList<>();
    }

    public l_2(WebView webView, ProgressBar progressBar) {
        this.a = webView;
        this.b = progressBar;
    }
}
