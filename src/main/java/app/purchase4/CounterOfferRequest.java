/*
 * Sends a counter-offer with caller-supplied parameters to the endpoint named by the auction's
 * getValue() and delivers the parsed reply. Any non-null body is parsed by the auction's
 * repository and reported as a success. A null body is reported as a success with a null result.
 * Network or task errors go to notifyFailure.
 */
package app.purchase4;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class CounterOfferRequest extends SafeTask {

    public final AuctionRequest auction;
    /**
     * Passed unchanged as the query parameters; the caller builds them.
     */
    public final Map params;
    public final ResultCallback2 callback;

    public CounterOfferRequest(AuctionRequest auction, HashMap hashMap, ResultCallback2 resultCallback2) {
        this.auction = auction;
        this.params = hashMap;
        this.callback = resultCallback2;
    }

    @Override
    public final void execute() {
        AuctionRequest auctionRequest = this.auction;
        // Passes 11 where the other request tasks in this package pass 10.
        auctionRequest.requestSender.get(auctionRequest.appConfig.buildAuctionEngineUrl(auctionRequest.getValue()), 11, (HashMap) this.params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                // Unlike BidSubmitRequest, this does not inspect the reply's status field, so a
                // reply that carries a status is still parsed and reported as a success.
                if (obj == null) {
                    AuctionRequest auctionRequest = CounterOfferRequest.this.auction;
                    AuctionRequest.notifySuccess(auctionRequest, CounterOfferRequest.this.callback, null);
                } else {
                    AuctionRequest auctionRequest2 = CounterOfferRequest.this.auction;
                    AuctionRequest.notifySuccess(auctionRequest2, CounterOfferRequest.this.callback, auctionRequest2.getRepository().parse((JSONObject) obj));
                }
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exc, Object obj) {
                AuctionRequest.notifyFailure(responseData, CounterOfferRequest.this.auction, CounterOfferRequest.this.callback, exc, obj);
            }
        });
    }

    @Override
    public final void onError(Exception exc) {
        AuctionRequest.notifyFailure(null, this.auction, this.callback, exc, null);
    }

}
