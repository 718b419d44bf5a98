/*
 * Submits an offer with caller-supplied parameters to the endpoint named by the auction's
 * getType(), such as bidContext.json for BidRequest. It delivers the reply as parsed by the
 * auction's repository. A null body becomes a success with a null result, and failures and task
 * exceptions go to AuctionRequest.notifyFailure.
 */
package app.purchase4;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class OfferRequest extends SafeTask {

    public final AuctionRequest auction;
    /**
     * Sent unchanged as the GET query parameters.
     */
    public final Map params;
    public final ResultCallback2 callback;

    public OfferRequest(AuctionRequest auction, HashMap hashMap, ResultCallback2 resultCallback2) {
        this.auction = auction;
        this.params = hashMap;
        this.callback = resultCallback2;
    }

    @Override
    public final void execute() {
        AuctionRequest auctionRequest = this.auction;
        auctionRequest.requestSender.get(auctionRequest.appConfig.buildAuctionEngineUrl(auctionRequest.getType()), 10, (HashMap) this.params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                // No status check is made here, so any non-null reply is parsed and reported as a
                // success.
                if (obj == null) {
                    AuctionRequest auctionRequest = OfferRequest.this.auction;
                    AuctionRequest.notifySuccess(auctionRequest, OfferRequest.this.callback, null);
                } else {
                    AuctionRequest auctionRequest2 = OfferRequest.this.auction;
                    AuctionRequest.notifySuccess(auctionRequest2, OfferRequest.this.callback, auctionRequest2.getRepository().parse((JSONObject) obj));
                }
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exc, Object obj) {
                AuctionRequest.notifyFailure(responseData, OfferRequest.this.auction, OfferRequest.this.callback, exc, obj);
            }
        });
    }

    @Override
    public final void onError(Exception exc) {
        // Task exceptions reach the caller with no response data, the same way as network
        // failures.
        AuctionRequest.notifyFailure(null, this.auction, this.callback, exc, null);
    }

}
