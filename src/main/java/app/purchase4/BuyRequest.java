/*
 * Configures the buy flow: it names the endpoints for the request tasks, supplies a BidParser for
 * replies, and records a completed purchase through load. On a SUCCESS status the vehicle is
 * written to the watch list's purchased section with bidding and buying turned off. Analytics for
 * the buy are logged for every status.
 */
package app.purchase4;

import android.os.Bundle;

import app.analytics3.AnalyticsEvent;
import app.analytics3.ParamKey;
import app.auction.parse.BidDetailParser;
import app.auction.parse.BidParser;
import app.bid.PurchaseResponse;
import model.tracking.AuctionStatus;
import operations.OperationState;
import app.video.WatchListManager;
import app.session2.SessionManager;
import app.vehicle4.Vehicle;
import watchlist.WatchListVehicle;

public final class BuyRequest extends AuctionRequest {

    public BidParser repository;
    public WatchListManager watchListManager;

    @Override
    public final void load(PurchaseResponse purchaseResponse, app.bid.BidRequest bidRequest) {
        // Unlike the bid flow, no status other than SUCCESS changes the watch list.
        if (purchaseResponse.getStatus().equals("SUCCESS")) {
            Vehicle vehicle = bidRequest.getVehicle();
            if (vehicle != null) {
                // A purchased vehicle can no longer be bid on or bought
                WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(vehicle, null);
                watchListVehicle.setSectionId(AuctionStatus.PURCHASED.getId());
                // The purchased entry is stored with bidding and buying both set to false.
                watchListVehicle.setBiddingAllowed(false);
                watchListVehicle.setBuyingAllowed(false);
                watchListManager.database.insert2(watchListManager.sessionManager.getPrivateLabelType(), watchListVehicle);
            }
        }
        if (bidRequest.getVehicle() != null) {
            // Logged only when a vehicle is attached, since the event carries its id.
            analyticsManager.logEvent(AnalyticsEvent.BUY.getCName(), ParamKey.PRICE, Long.valueOf(bidRequest.getPrice()), ParamKey.VEHICLE_ID, bidRequest.getVehicle().getVid());
        }
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), AnalyticsEvent.BUY.getCName());
        SessionManager sessionManager = this.sessionManager;
        // The login id is added only when a session manager is set; the bundle is tracked either
        // way.
        if (sessionManager != null) {
            bundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), sessionManager.sessionContext.username);
        }
        if (bidRequest.getVehicle() != null) {
            bundle.putString(AnalyticsEvent.PARAM_VEHICLE_ID.getCName(), String.valueOf(bidRequest.getVehicle().getVid()));
        }
        bundle.putString(AnalyticsEvent.PARAM_AMOUNT.getCName(), String.valueOf(bidRequest.getPrice()));
        analyticsTracker.trackBuyBid(bundle);
    }

    @Override
    public final BidDetailParser getRepository() {
        return this.repository;
    }

    @Override
    public final String getType() {
        // Endpoint that OfferRequest submits a buy offer to.
        return "buyContext.json";
    }

    @Override
    public final String execute() {
        // Endpoint that BidStatusRequest uses to place the buy.
        return "restful/buy.json";
    }

    @Override
    public final void onResult(OperationState operationState) {
    }

    @Override
    public final String getValue() {
        // Endpoint called by BidSubmitRequest and CounterOfferRequest.
        return "updateBuyContext.json";
    }

}
