/*
 * Configures the best-offer flow. It names the auction-engine endpoints that the request tasks
 * call, and through load it records the outcome of a placed offer. On a SUCCESS status the vehicle
 * is written into the watch list's offers section along with the offered amount. Analytics for the
 * offer are logged whatever the status.
 */
package app.purchase4;

import android.os.Bundle;

import app.analytics3.AnalyticsEvent;
import app.analytics3.ParamKey;
import app.auction.parse.BestOfferParser;
import app.auction.parse.BidDetailParser;
import app.bid.PurchaseResponse;
import model.tracking.AuctionStatus;
import operations.OperationState;
import app.video.WatchListManager;
import app.session2.SessionManager;
import app.vehicle4.Vehicle;
import watchlist.WatchListVehicle;

public final class BestOfferRequest extends AuctionRequest {

    public BestOfferParser repository;
    public WatchListManager watchListManager;

    @Override
    public final void load(PurchaseResponse purchaseResponse, app.bid.BidRequest bidRequest) {
        // Only an exact SUCCESS status touches the watch list; any other status, including an
        // empty one, goes straight to analytics.
        if (purchaseResponse.getStatus().equals("SUCCESS")) {
            Vehicle vehicle = bidRequest.getVehicle();
            int bestOffer = bidRequest.getBestOffer();
            if (vehicle != null) {
                // Store the vehicle under the offers section of the watch list
                WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(vehicle, null);
                watchListVehicle.setSectionId(AuctionStatus.OFFERS.getId());
                watchListVehicle.setBestOffer(bestOffer);
                // The entry is keyed by the session's private label type.
                watchListManager.database.insert2(watchListManager.sessionManager.getPrivateLabelType(), watchListVehicle);
            }
        }
        Vehicle vehicle = bidRequest.getVehicle();
        if (vehicle != null) {
            // The logged event carries the vehicle id, so it is only written when the request has
            // a vehicle.
            analyticsManager.logEvent(AnalyticsEvent.BEST_OFFER.getCName(), ParamKey.PRICE, Long.valueOf(bidRequest.getPrice()), ParamKey.VEHICLE_ID, vehicle.getVid());
        }
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), AnalyticsEvent.BEST_OFFER.getCName());
        SessionManager sessionManager = this.sessionManager;
        // The tracker bundle is always sent; the login id and vehicle id are added only when their
        // sources exist.
        if (sessionManager != null) {
            bundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), sessionManager.sessionContext.username);
        }
        if (vehicle != null) {
            bundle.putString(AnalyticsEvent.PARAM_VEHICLE_ID.getCName(), String.valueOf(vehicle.getVid()));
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
        // Endpoint that OfferRequest submits the offer to.
        return "bestOfferContext.json";
    }

    @Override
    public final String execute() {
        // Endpoint that BidStatusRequest calls with the place-bid parameters.
        return "restful/bestOffer.json";
    }

    @Override
    public final void onResult(OperationState operationState) {
    }

    @Override
    public final String getValue() {
        // Endpoint used by BidSubmitRequest to validate the offer and by CounterOfferRequest.
        return "updateBestOfferContext.json";
    }

}
