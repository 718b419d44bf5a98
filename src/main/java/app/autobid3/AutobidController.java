/*
 * Base class for the autobid tasks. It holds the helpers they read (profile, watchListManager and
 * parser) and has two static methods that hand a result or a failure to a callback through post.
 * Both methods do nothing when the callback is null, so a task may run without a listener.
 */
package app.autobid3;

import app.json.JsonUtils;
import app.json.ModelStore;
import app.autobid4.AutoBidResponse;
import app.callback.ResultCallback2;
import app.marketplace.tasks.DispatchTask;
import operations.OperationState;
import app.task.RequestContext;
import app.video.WatchListManager;
import color.appearance.DispatchRunnable;
import net.sydalor.HttpResponseData;

public final class AutobidController extends RequestContext {
    public JsonUtils profile;
    public WatchListManager watchListManager;
    public ModelStore parser;

    /**
     * Left empty, so a state passed here has no effect on this controller.
     */
    @Override
    public final void onResult(OperationState state) {
    }

    public static void postAutobidResult(AutobidController controller, ResultCallback2 callback, AutoBidResponse response) {
        if (callback != null) {
            controller.post(new DispatchRunnable(3, callback, response));
        }
    }

    /**
     * The failure is wrapped in a DispatchTask together with the controller, so the receiving code
     * gets the response data, exception and extra object unchanged.
     */
    public static void reportFailure(HttpResponseData responseData, AutobidController controller, ResultCallback2 callback, Exception exception, Object obj) {
        if (callback != null) {
            controller.post(new DispatchTask(controller, callback, obj, responseData, exception, 1));
        }
    }
}
