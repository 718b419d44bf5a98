/*
 * Runnable that delivers a ServiceError to a result callback through onError; every branch value,
 * including those outside 0 to 6, ends in that same call. ResponseHandler posts branch 0 for any
 * failure it does not redirect or retry.
 */
package app.auth4;

import app.callback.ResultCallback2;
import app.floorplan.FloorplanChargeManager;
import app.model.ServiceError;
import app.notifications2.NotificationRegistrar;

public final class ResultDispatchTask implements Runnable
{
    public final int branch;
    public final ResultCallback2 listener;
    public final ServiceError result;

    public ResultDispatchTask(ResultCallback2 listener, ServiceError result, int branch)
    {
        this.branch = branch;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run()
    {
        switch (branch)
        {
        case 0:
            listener.onError(result);
            return;

        case 1:
        {
            int state = FloorplanChargeManager.DEFAULT_ERROR_CODE;
            // Branch 1 is the only branch that checks for a null listener, and it skips the call
            // in that case.
            if (listener != null)
            {
                listener.onError(result);
            }
            return;
        }

        case 2:
            listener.onError(result);
            return;

        case 3:
        {
            int state = NotificationRegistrar.state;
            listener.onError(result);
            return;
        }

        case 4:
            listener.onError(result);
            return;

        case 5:
            listener.onError(result);
            return;

        case 6:
            listener.onError(result);
            return;

        default:
            listener.onError(result);
            return;
        }
    }
}
