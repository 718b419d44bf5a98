/*
 * Submits an autobid and then applies its effects locally. execute sends the bid params of the
 * AutoBidState to autobid.json, parses the reply with the controller's parser, and posts it to the
 * callback. On a "SUCCESS" status with a vehicle, it marks the live-block info as autobid active,
 * adds the vehicle to the watch list, and records the bid twice: once through
 * analyticsManager.logEvent and once as a Bundle given to analyticsTracker.trackBuyBid. Failures
 * go through AutobidController.reportFailure.
 */
package app.autobid3;

import java.util.HashMap;

import android.os.Bundle;

import org.json.JSONObject;

import app.analytics3.AnalyticsEvent;
import app.analytics3.ParamKey;

import app.auction.liveblock.LiveBlockInfo;
import app.autobid4.AutoBidResponse;
import app.autobid4.AutoBidState;
import app.callback.ResultCallback2;
import app.json.ModelStore;
import app.network2.ResponseListener;
import app.session2.SessionManager;
import app.task.SafeTask;
import app.vehicle4.Vehicle;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import model.tracking.VehicleArea;
import net.sydalor.HttpResponseData;
import watchlist.WatchListVehicle;

public final class SubmitAutobidTask extends SafeTask {
    public final AutobidController controller;
    public final AutoBidState autobid;
    public final ResultCallback2 callback;

    public SubmitAutobidTask(AutobidController controller, AutoBidState autobid, ResultCallback2 callback) {
        this.controller = controller;
        this.autobid = autobid;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // Unlike removal, this request carries the bid params, which include the price that is
        // later logged.
        controller.requestSender.get(controller.appConfig.buildAuctionEngineUrl("autobid.json"), 13, (HashMap) autobid.toBidParams(), null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                // A null body gives the callback a null response, and no local or analytics work
                // is done.
                if (obj == null) {
                    AutobidController.postAutobidResult(controller, callback, null);
                    return;
                }

                ModelStore parser = controller.parser;
                JSONObject response = (JSONObject) obj;
                AutoBidResponse result = parser.parseAutoBidResponse(response);
                // The callback is posted first. The flag, watch-list and analytics steps below run
                // afterwards in this listener.
                AutobidController.postAutobidResult(controller, callback, result);

                if (result.getStatus().equals("SUCCESS") && autobid.getVehicle() != null) {
                    if (autobid.getVehicle().getAuctionChannelInfo() != null) {
                        LiveBlockInfo liveBlockInfo = autobid.getVehicle().getAuctionChannelInfo().getLiveBlockInfo();
                        if (liveBlockInfo != null) {
                            // The removed flag is cleared, the opposite of the remove task, and
                            // the amount comes from the server reply.
                            liveBlockInfo.setAutoBidAllowed(true);
                            liveBlockInfo.setAutoBidRemoved(false);
                            liveBlockInfo.setAutoBidAmount(result.getBidAmount());
                        }
                    }

                    Vehicle vehicle = autobid.getVehicle();
                    VehicleArea area = VehicleArea.VEHICLE_DETAILS;
                    // The vid is cached under the label before the add task is queued.
                    WatchListManager watchListManager = controller.watchListManager;
                    WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(vehicle, null);
                    watchListManager.listCache.addId(watchListVehicle.getVid(), watchListManager.getPrivateLabelId());
                    watchListManager.execute(new AddToWatchListTask(watchListManager, watchListVehicle, area));

                    // The same AUTO_BID event name is used for both the logEvent call and the
                    // Bundle's action value.
                    AnalyticsEvent event = AnalyticsEvent.AUTO_BID;
                    // Price and vehicle id are passed as alternating key and value arguments, each
                    // key taken from ParamKey.
                    controller.analyticsManager.logEvent(event.getCName(), ParamKey.PRICE, autobid.getPrice(), ParamKey.VEHICLE_ID, autobid.getVehicle().getVid());

                    Bundle bundle = new Bundle();
                    bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), event.getCName());
                    SessionManager session = controller.sessionManager;
                    // The login id is added only when a session manager exists, so a tracked
                    // bundle may lack it.
                    if (session != null) {
                        bundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), session.sessionContext.username);
                    }
                    // The Bundle stores only strings, so the id and amount are converted with
                    // String.valueOf. A vid of 42 is stored as "42".
                    bundle.putString(AnalyticsEvent.PARAM_VEHICLE_ID.getCName(), String.valueOf(autobid.getVehicle().getVid()));
                    bundle.putString(AnalyticsEvent.PARAM_AMOUNT.getCName(), String.valueOf(autobid.getPrice()));
                    controller.analyticsTracker.trackBuyBid(bundle);
                }
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exception, Object obj) {
                AutobidController.reportFailure(responseData, controller, callback, exception, obj);
            }
        });
    }

    @Override
    public final void onError(Exception exception) {
        // Errors raised inside the task are reported with no response data or extra object.
        AutobidController.reportFailure(null, controller, callback, exception, null);
    }
}
