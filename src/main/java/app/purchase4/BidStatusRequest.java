/*
 * Places a bid, offer or buy and turns the reply into a PurchaseResponse. execute sends the
 * request's place-bid parameters to the endpoint named by the auction's execute(). The listener
 * copies each field of the JSON reply into a PurchaseResponse, using the auction's repository
 * parsers for the nested arrays. It posts the result to the callback, then hands it to the
 * auction's load, which updates the watch list and logs analytics. Failures go through
 * AuctionRequest.notifyFailure.
 */
package app.purchase4;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.auction.parse.BidDetailParser;
import app.bid.BidRequest;
import app.bid.PurchaseResponse;
import app.callback.ResultCallback2;
import app.json.ModelStore;
import app.network2.ResponseListener;
import app.task.SafeTask;
import color.appearance.DispatchRunnable;
import net.sydalor.HttpResponseData;

public final class BidStatusRequest extends SafeTask {

    public final AuctionRequest auction;
    /**
     * Supplies the request parameters here and, later, the vehicle and price that load records.
     */
    public final BidRequest input;
    public final ResultCallback2 callback;

    public BidStatusRequest(AuctionRequest auction, BidRequest bidRequest, ResultCallback2 resultCallback2) {
        this.auction = auction;
        this.input = bidRequest;
        this.callback = resultCallback2;
    }

    @Override
    public final void execute() {
        AuctionRequest auctionRequest = this.auction;
        auctionRequest.requestSender.get(auctionRequest.appConfig.buildAuctionEngineUrl(auctionRequest.execute()), 10, (HashMap) this.input.buildPlaceBidParams(), null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                // A null body is posted as a null result and load is not called, so neither the
                // watch list nor analytics is updated.
                if (obj == null) {
                    BidStatusRequest bidStatusRequest = BidStatusRequest.this;
                    AuctionRequest auctionRequest = bidStatusRequest.auction;
                    ResultCallback2 resultCallback2 = bidStatusRequest.callback;
                    auctionRequest.getClass();
                    if (resultCallback2 != null) {
                        auctionRequest.post(new DispatchRunnable(4, resultCallback2, null));
                        return;
                    }
                    return;
                }
                // The subclass's parser decides how line items, payment methods and service types
                // are read, so the same task serves bid, best offer and buy.
                BidDetailParser repository = BidStatusRequest.this.auction.getRepository();
                JSONObject jSONObject = (JSONObject) obj;
                PurchaseResponse purchaseResponse = new PurchaseResponse();
                purchaseResponse.setBidPrice(jSONObject.optInt("bidPrice"));
                purchaseResponse.setBuyPrice(jSONObject.optInt("buyPrice"));
                purchaseResponse.setEmsg(jSONObject.optString("emsg"));
                purchaseResponse.setGroundingPrice(jSONObject.optInt("groundingPrice"));
                // optJSONArray returns null for a missing key, and that null is passed straight to
                // the parser.
                purchaseResponse.setLineItems(repository.lineItemParser.parseOffers(jSONObject.optJSONArray("lineItems")));
                JSONArray paymentMethods = jSONObject.optJSONArray("paymentMethods");
                purchaseResponse.setPaymentMethods(repository.paymentMethodParser.parsePaymentMethods(paymentMethods));
                purchaseResponse.setPmtInstr(jSONObject.optString("pmtInstr"));
                purchaseResponse.setRemainingAuctionTime(jSONObject.optString("remainingAuctionTime"));
                purchaseResponse.setReserveMet(jSONObject.optBoolean("reserveMet"));
                purchaseResponse.setServiceTypes(repository.serviceTypeParser.parseServiceGroups(jSONObject.optJSONArray("serviceTypes")));
                purchaseResponse.setPreProxyBid(jSONObject.optBoolean("preProxyBid"));
                purchaseResponse.setState(jSONObject.optString("state"));
                // optString gives an empty string for a missing status, so the equals checks in
                // load never see null and simply match nothing.
                purchaseResponse.setStatus(jSONObject.optString("status"));
                purchaseResponse.setTransportEstDeliveryDays(jSONObject.optString("transportEstDeliveryDays"));
                purchaseResponse.setTransportLineItems(repository.lineItemParser.parseOffers(jSONObject.optJSONArray("transportLineItems")));
                purchaseResponse.setBidIncrement(jSONObject.optInt("bidIncrement"));
                BidStatusRequest bidStatusRequest2 = BidStatusRequest.this;
                AuctionRequest auctionRequest2 = bidStatusRequest2.auction;
                ResultCallback2 resultCallback22 = bidStatusRequest2.callback;
                auctionRequest2.getClass();
                if (resultCallback22 != null) {
                    // The response is posted for the callback before load runs, and load is called
                    // even when there is no callback.
                    auctionRequest2.post(new DispatchRunnable(4, resultCallback22, purchaseResponse));
                }
                // Example: a status of OUTBID with BidRequest as the auction moves the vehicle
                // into the bids section, while with BuyRequest it only logs analytics.
                BidStatusRequest.this.auction.load(purchaseResponse, BidStatusRequest.this.input);
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exc, Object obj) {
                AuctionRequest.notifyFailure(responseData, BidStatusRequest.this.auction, BidStatusRequest.this.callback, exc, obj);
            }
        });
    }

    @Override
    public final void onError(Exception exc) {
        AuctionRequest.notifyFailure(null, this.auction, this.callback, exc, null);
    }

}
