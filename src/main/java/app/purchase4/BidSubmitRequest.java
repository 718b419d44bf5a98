/*
 * Validates a bid before it is placed. execute sends the request's validate-bid parameters to the
 * endpoint named by the auction's getValue(). A reply without a status is parsed by the auction's
 * repository and passed on as a success. A reply that carries a status is passed on as a failure
 * together with the raw JSON.
 */
package app.purchase4;

import java.util.HashMap;

import org.json.JSONObject;

import app.bid.BidRequest;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class BidSubmitRequest extends SafeTask {

    public final AuctionRequest auction;
    public final BidRequest input;
    public final ResultCallback2 callback;

    public BidSubmitRequest(AuctionRequest auction, BidRequest bidRequest, ResultCallback2 resultCallback2) {
        this.auction = auction;
        this.input = bidRequest;
        this.callback = resultCallback2;
    }

    @Override
    public final void execute() {
        HashMap<String, Object> validateBidParams = this.input.buildValidateBidParams();
        AuctionRequest auctionRequest = this.auction;
        auctionRequest.requestSender.get(auctionRequest.appConfig.buildAuctionEngineUrl(auctionRequest.getValue()), 10, (HashMap) validateBidParams, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                // An empty body counts as a success with a null context.
                if (obj == null) {
                    AuctionRequest auctionRequest = BidSubmitRequest.this.auction;
                    AuctionRequest.notifySuccess(auctionRequest, BidSubmitRequest.this.callback, null);
                    return;
                }
                JSONObject jSONObject = (JSONObject) obj;
                // A non-blank status means the server rejected the bid
                if (!jSONObject.optString("status").isEmpty() && !jSONObject.optString("status").trim().equals("")) {
                    AuctionRequest auctionRequest = BidSubmitRequest.this.auction;
                    AuctionRequest.notifyFailure(responseData, auctionRequest, BidSubmitRequest.this.callback, null, obj);
                    return;
                }
                AuctionRequest auctionRequest2 = BidSubmitRequest.this.auction;
                // Only a reply without a status is parsed into a context for the callback.
                AuctionRequest.notifySuccess(auctionRequest2, BidSubmitRequest.this.callback, auctionRequest2.getRepository().parse(jSONObject));
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exc, Object obj) {
                AuctionRequest.notifyFailure(responseData, BidSubmitRequest.this.auction, BidSubmitRequest.this.callback, exc, obj);
            }
        });
    }

    @Override
    public final void onError(Exception exc) {
        // Task exceptions are reported like network failures, without response data.
        AuctionRequest.notifyFailure(null, this.auction, this.callback, exc, null);
    }

}
