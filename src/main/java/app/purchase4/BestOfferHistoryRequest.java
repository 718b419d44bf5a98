/*
 * Fetches the best-offer history of one vehicle from the auction engine and delivers it as a list
 * of BidHistory entries. execute builds the query from the user id, the vid and the session's
 * private label type, then sends a GET through the auction's request sender. The listener converts
 * the JSON reply. Success and failure both go back through AuctionRequest's notify helpers, so
 * nothing reaches the caller when the callback is null.
 */
package app.purchase4;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import bidding.BidHistory;
import bidhistory.BestOfferHistoryCallback;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.RequestContext;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class BestOfferHistoryRequest extends SafeTask {

    public final AuctionRequest auction;
    public final String userId;
    public final String vid;
    public final ResultCallback2 callback;

    public BestOfferHistoryRequest(AuctionRequest auction, String bidderId2, String str, BestOfferHistoryCallback callback) {
        this.auction = auction;
        this.userId = bidderId2;
        this.vid = str;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        HashMap params = new HashMap();
        params.put("userId", userId);
        params.put("vid", vid);
        // The private label type is a long and is sent as its decimal string.
        params.put("plId", Long.toString(auction.sessionManager.getPrivateLabelType()));
        RequestContext requestContext = auction;
        requestContext.requestSender.get(requestContext.appConfig.buildAuctionEngineUrl("bestOfferHistory.json"), 10, (HashMap) params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                ArrayList parse = null;
                // A null body is reported as a success with a null list, not as a failure.
                if (obj == null) {
                    AuctionRequest auctionRequest = BestOfferHistoryRequest.this.auction;
                    AuctionRequest.notifyList(auctionRequest, BestOfferHistoryRequest.this.callback, null);
                    return;
                }
                AuctionRequest auctionRequest2 = BestOfferHistoryRequest.this.auction;
                JSONArray optJSONArray = ((JSONObject) obj).optJSONArray("bestOfferHistory");
                auctionRequest2.historyParser.getClass();
                // A missing bestOfferHistory key also leaves the list null, while an empty array
                // gives an empty list, so callers can tell the two cases apart.
                if (optJSONArray != null) {
                    parse = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // Elements that are not JSON objects are skipped, so three elements with
                        // one string among them give a list of two. Missing fields fall back to
                        // the org.json defaults: an empty name, a zero amount and a zero time.
                        if (optJSONObject != null) {
                            BidHistory bidHistory = new BidHistory();
                            bidHistory.setBidder(optJSONObject.optString("userName"));
                            bidHistory.setAmount(optJSONObject.optInt("amount"));
                            bidHistory.setTime(optJSONObject.optLong("date"));
                            parse.add(bidHistory);
                        }
                    }
                }
                AuctionRequest.notifyList(BestOfferHistoryRequest.this.auction, BestOfferHistoryRequest.this.callback, parse);
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exc, Object obj) {
                AuctionRequest.notifyFailure(responseData, BestOfferHistoryRequest.this.auction, BestOfferHistoryRequest.this.callback, exc, obj);
            }
        });
    }

    @Override
    public final void onError(Exception exc) {
        // Exceptions from the task take the same failure path as network errors, with no response
        // data or payload.
        AuctionRequest.notifyFailure(null, auction, callback, exc, null);
    }

}
