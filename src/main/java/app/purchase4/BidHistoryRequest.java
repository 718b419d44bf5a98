/*
 * Fetches the bid history of one vehicle and delivers it as a list of BidHistory entries through
 * AuctionRequest.notifyList. execute sends the user id and vehicle id as a GET to the bidHistory
 * endpoint. The listener turns the bidHistory array into entries, and network or task errors go to
 * notifyFailure. Results are posted only when a callback was given.
 */
package app.purchase4;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import bidhistory.BidHistoryCallback;
import bidding.BidHistory;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.RequestContext;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class BidHistoryRequest extends SafeTask {

    public final AuctionRequest auction;
    public final String userId;
    /**
     * Sent as the vid query parameter.
     */
    public final String vehicleId;
    public final ResultCallback2 callback;

    public BidHistoryRequest(AuctionRequest auction, String bidderId2, String str, BidHistoryCallback bidHistoryCallback) {
        this.auction = auction;
        this.userId = bidderId2;
        this.vehicleId = str;
        this.callback = bidHistoryCallback;
    }

    @Override // app.task.SafeTask
    public final void execute() {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", this.userId);
        hashMap.put("vid", this.vehicleId);
        RequestContext requestContext = this.auction;
        requestContext.requestSender.get(requestContext.appConfig.buildAuctionEngineUrl("bidHistory.json"), 10, (HashMap) hashMap, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                ArrayList parse = null;
                // A missing body means a null list delivered as a success, never as a failure.
                if (obj == null) {
                    BidHistoryRequest bidHistoryRequest = BidHistoryRequest.this;
                    AuctionRequest auctionRequest = bidHistoryRequest.auction;
                    AuctionRequest.notifyList(auctionRequest, bidHistoryRequest.callback, null);
                    return;
                }
                AuctionRequest auctionRequest2 = BidHistoryRequest.this.auction;
                JSONArray optJSONArray = ((JSONObject) obj).optJSONArray("bidHistory");
                auctionRequest2.historyParser.getClass();
                // A missing array leaves the list null, whereas an empty array yields an empty
                // list.
                if (optJSONArray != null) {
                    parse = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // Elements that are not objects are dropped. Absent fields take the
                        // org.json defaults, so an entry holding only a bidder name gets an empty
                        // login id, a zero amount, false flags and a time of zero.
                        if (optJSONObject != null) {
                            BidHistory bidHistory = new BidHistory();
                            bidHistory.setBidder(optJSONObject.optString("bidder"));
                            bidHistory.setLoginId(optJSONObject.optString("loginId"));
                            bidHistory.setAmount(optJSONObject.optInt("amount"));
                            bidHistory.setHighBid(optJSONObject.optBoolean("highBid"));
                            bidHistory.setTime(optJSONObject.optLong("time"));
                            bidHistory.setFromMarketplace(optJSONObject.optBoolean("fromMarketplace"));
                            parse.add(bidHistory);
                        }
                    }
                }
                // Posts through the same auction the request was built with.
                AuctionRequest.notifyList(auctionRequest2, BidHistoryRequest.this.callback, parse);
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exc, Object obj) {
                BidHistoryRequest bidHistoryRequest = BidHistoryRequest.this;
                AuctionRequest auctionRequest = bidHistoryRequest.auction;
                AuctionRequest.notifyFailure(responseData, auctionRequest, bidHistoryRequest.callback, exc, obj);
            }
        });
    }

    @Override // app.task.SafeTask
    public final void onError(Exception exc) {
        // Exceptions from the task itself reach the caller as a failure with no response or
        // payload.
        AuctionRequest.notifyFailure(null, this.auction, this.callback, exc, null);
    }

}
