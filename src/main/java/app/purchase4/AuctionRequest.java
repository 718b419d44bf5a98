/*
 * Base for the bid, best-offer and buy flows. Each subclass supplies its endpoint names and a
 * response parser, and the request tasks in this package use an instance to send HTTP calls.
 * Results go back through the three static notify helpers, each of which skips posting when the
 * callback is null.
 */
package app.purchase4;

import java.util.ArrayList;

import app.auction.parse.BidDetailParser;
import app.bid.PurchaseContext;
import app.callback.ResultCallback2;
import app.contract.ValueProvider;
import tasks.JsCallTask;
import app.json.BannerJsonParser;
import app.marketplace.tasks.DispatchTask;
import app.task.RequestContext;
import net.sydalor.HttpResponseData;

public abstract class AuctionRequest extends RequestContext implements ValueProvider {

    public BannerJsonParser historyParser;

    /**
     * Returns the parser that turns a response JSON object into the payload handed to success
     * callbacks.
     */
    public abstract BidDetailParser getRepository();

    public static void notifyFailure(HttpResponseData responseData, AuctionRequest auctionRequest, ResultCallback2 resultCallback2, Exception exc, Object obj) {
        if (resultCallback2 != null) {
            auctionRequest.post(new DispatchTask(auctionRequest, resultCallback2, obj, responseData, exc, 2));
        }
    }

    public static void notifySuccess(AuctionRequest auctionRequest, ResultCallback2 callback, PurchaseContext bidContext) {
        if (callback != null) {
            auctionRequest.post(new JsCallTask(2, callback, bidContext));
        }
    }

    public static void notifyList(AuctionRequest auctionRequest, ResultCallback2 resultCallback2, ArrayList list) {
        if (resultCallback2 != null) {
            auctionRequest.post(new ListCallbackRunnable(resultCallback2, list, 0));
        }
    }

}
