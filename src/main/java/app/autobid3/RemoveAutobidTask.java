/*
 * Removes an autobid on the server and then updates local state. execute sends the vehicle params
 * of the AutoBidState to removeAutobid.json, parses the reply with the controller's parser, and
 * posts it to the callback. On a "SUCCESS" status it marks the vehicle's live-block info as
 * autobid removed and adds the vehicle to the watch list. Failures of the request or of the task
 * go through AutobidController.reportFailure.
 */
package app.autobid3;

import java.util.HashMap;

import org.json.JSONObject;

import app.auction.liveblock.LiveBlockInfo;
import app.autobid4.AutoBidResponse;
import app.autobid4.AutoBidState;
import app.callback.ResultCallback2;
import app.json.ModelStore;
import app.network2.ResponseListener;
import app.task.SafeTask;
import app.vehicle4.Vehicle;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import model.tracking.VehicleArea;
import net.sydalor.HttpResponseData;
import watchlist.WatchListVehicle;

public final class RemoveAutobidTask extends SafeTask {
    public final AutobidController controller;
    public final AutoBidState autobid;
    public final ResultCallback2 callback;

    public RemoveAutobidTask(AutobidController controller, AutoBidState autobid, ResultCallback2 callback) {
        this.controller = controller;
        this.autobid = autobid;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        // Only the vehicle params of the autobid state are sent. The price-bearing bid params are
        // used by the submit task instead.
        controller.requestSender.get(controller.appConfig.buildAuctionEngineUrl("removeAutobid.json"), 13, (HashMap) autobid.toVehicleParams(), null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                // A null body reaches the callback as a null AutoBidResponse, and the live-block
                // and watch-list steps are skipped.
                if (obj == null) {
                    AutobidController.postAutobidResult(controller, callback, null);
                    return;
                }

                ModelStore parser = controller.parser;
                JSONObject response = (JSONObject) obj;
                AutoBidResponse result = parser.parseAutoBidResponse(response);
                // The result is posted before any local changes, so the callback may run before
                // the live-block flags and watch list are updated.
                AutobidController.postAutobidResult(controller, callback, result);

                // Local updates need both a "SUCCESS" status and a vehicle. A missing auction
                // channel or live-block info skips only the flag update, not the watch-list step.
                if (result.getStatus().equals("SUCCESS") && autobid.getVehicle() != null) {
                    if (autobid.getVehicle().getAuctionChannelInfo() != null) {
                        LiveBlockInfo liveBlockInfo = autobid.getVehicle().getAuctionChannelInfo().getLiveBlockInfo();
                        if (liveBlockInfo != null) {
                            // Autobid stays allowed but is flagged as removed, and the amount is
                            // taken from the server reply rather than from the local state.
                            liveBlockInfo.setAutoBidAllowed(true);
                            liveBlockInfo.setAutoBidRemoved(true);
                            liveBlockInfo.setAutoBidAmount(result.getBidAmount());
                        }
                    }

                    Vehicle vehicle = autobid.getVehicle();
                    VehicleArea area = VehicleArea.VEHICLE_DETAILS;
                    // The vid is cached under the label before the add task is queued.
                    WatchListManager watchListManager = controller.watchListManager;
                    // The vehicle is converted to a watch-list entry with no second argument. Its
                    // vid is then registered under the private label id in the list cache.
                    WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(vehicle, null);
                    watchListManager.listCache.addId(watchListVehicle.getVid(), watchListManager.getPrivateLabelId());
                    watchListManager.execute(new AddToWatchListTask(watchListManager, watchListVehicle, area));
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
