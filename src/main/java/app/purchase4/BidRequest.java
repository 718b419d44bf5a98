/*
 * Configures the bid flow: it names the endpoints for the request tasks, supplies a ModeParser for
 * replies, and records a placed bid through load. Four statuses move the vehicle into the watch
 * list's bids section. The bid's price and vehicle are logged to analytics whatever the status.
 */
package app.purchase4;

import android.os.Bundle;

import app.analytics3.AnalyticsEvent;
import app.analytics3.ParamKey;
import app.auction.parse.BidDetailParser;
import app.auction.parse.ModeParser;
import app.bid.PurchaseResponse;
import model.tracking.AuctionStatus;
import operations.OperationState;
import app.video.WatchListManager;
import app.session2.SessionManager;
import app.vehicle4.Vehicle;
import watchlist.WatchListVehicle;

public final class BidRequest extends AuctionRequest {

    public ModeParser repository;
    public WatchListManager watchListManager;

    @Override
    public final void load(PurchaseResponse purchaseResponse, app.bid.BidRequest bidRequest) {
        // For example, OUTBID or BELOW_RESERVE still update the watch list, while any other
        // status, or an empty one, only logs analytics.
        if (purchaseResponse.getStatus().equals("SUCCESS") ||
                purchaseResponse.getStatus().equals("OUTBID") ||
                purchaseResponse.getStatus().equals("BELOW_RESERVE") ||
                purchaseResponse.getStatus().equals("ABOVE_BUY_NOW")) {
            Vehicle vehicle = bidRequest.getVehicle();
            if (vehicle != null) {
                // Replace any earlier watch list entry with one in the bids section
                WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(vehicle, null);
                // Deleting by vid and label first removes any earlier entry for this vehicle, such
                // as one in another section, before the bids entry is written.
                watchListManager.database.deleteByVidAndLabel(watchListManager.sessionManager.getPrivateLabelType(), watchListVehicle.getVid());
                watchListVehicle.setSectionId(AuctionStatus.BIDS.getId());
                watchListManager.database.insert2(watchListManager.sessionManager.getPrivateLabelType(), watchListVehicle);
            }
        }
        if (bidRequest.getVehicle() != null) {
            // Event logging reads the vehicle id, so it runs only when a vehicle is attached.
            analyticsManager.logEvent(AnalyticsEvent.BID.getCName(), ParamKey.PRICE, Long.valueOf(bidRequest.getPrice()), ParamKey.VEHICLE_ID, bidRequest.getVehicle().getVid());
        }
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), AnalyticsEvent.BID.getCName());
        SessionManager sessionManager = this.sessionManager;
        if (sessionManager != null) {
            bundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), sessionManager.sessionContext.username);
        }
        if (bidRequest.getVehicle() != null) {
            bundle.putString(AnalyticsEvent.PARAM_VEHICLE_ID.getCName(), String.valueOf(bidRequest.getVehicle().getVid()));
        }
        bundle.putString(AnalyticsEvent.PARAM_AMOUNT.getCName(), String.valueOf(bidRequest.getPrice()));
        // The tracker gets the bundle even when the optional login and vehicle fields were left
        // out.
        analyticsTracker.trackBuyBid(bundle);
    }

    @Override
    public final BidDetailParser getRepository() {
        return this.repository;
    }

    @Override
    public final String getType() {
        // Endpoint that OfferRequest submits to.
        return "bidContext.json";
    }

    @Override
    public final String execute() {
        // Endpoint that BidStatusRequest sends the place-bid parameters to.
        return "restful/bid.json";
    }

    @Override
    public final void onResult(OperationState operationState) {
    }

    @Override
    public final String getValue() {
        // Endpoint used for validation by BidSubmitRequest, and also called by
        // CounterOfferRequest.
        return "updateBidContext.json";
    }
}
