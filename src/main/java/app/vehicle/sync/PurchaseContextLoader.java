/*
 * Requests purchaseContext.json for a vid with services included. The JSON is mapped by
 * purchaseMapper.parseAuction and recorded by historyRepo.insertAuction before the listener is
 * told. execute blocks on an emptied semaphore until a callback releases it. No cache is read
 * before the request.
 */
package app.vehicle.sync;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.offers.model.MelteNorInfo;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Loads purchase context information for a vehicle.
 * HTTP → mapper → save → notify success.
 */
public final class PurchaseContextLoader extends SafeTask {

    public final VehicleSyncManager repository;
    public final long vid;
    public final ResultCallback2 listener;

    public PurchaseContextLoader(VehicleSyncManager repository, long vid, ResultCallback2 listener) {
        this.repository = repository;
        this.vid = vid;
        this.listener = listener;
    }

    @Override
    public final void execute() throws Exception {
        // Emptied at once, so the final acquire waits for onSuccess or onFailure to release it.
        final Semaphore semaphore = new Semaphore(1);
        semaphore.acquire();

        HashMap<String, Object> parameters = VehicleSyncManager.buildVidParams(repository, vid);
        // Adds fetchServices, sent as the string "true", to the map returned by buildVidParams.
        parameters.put("fetchServices", String.valueOf(true));

        repository.requestSender.get(
                repository.appConfig.buildAuctionEngineUrl("purchaseContext.json"),
                4,
                parameters, null,
                new ResponseListener() {
                    @Override
                    public void onSuccess(HttpResponseData response, Object rootObject) {
                        MelteNorInfo info = repository.purchaseMapper
                                .parseAuction((JSONObject) rootObject);

                        // Stored under the vid before notifySuccess, so the history already holds
                        // the result when the listener runs.
                        repository.historyRepo.insertAuction(vid, info);
                        VehicleSyncManager.notifySuccess(repository, listener, info);
                        semaphore.release();
                    }

                    @Override
                    public void onFailure(HttpResponseData response, Exception error, Object rootObject) {
                        VehicleSyncManager.notifyFailure(repository, response, rootObject, error, listener);
                        // Releasing after notifyFailure lets execute return only once the failure
                        // has been reported.
                        semaphore.release();
                    }
                });

        semaphore.acquire();
    }

    @Override
    public final void onError(Exception e) {
        VehicleSyncManager.notifyFailure(repository, null, null, e, listener);
    }
}
