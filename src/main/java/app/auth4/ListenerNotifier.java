/*
 * Runnable that reports a bare outcome to a result callback: branches 0 to 3 call onError with no
 * error, and 4 or any other value calls onSuccess with no value. TokenRefreshTask posts branch 0
 * when a token cannot be fetched.
 */
package app.auth4;

import app.callback.ResultCallback2;

public final class ListenerNotifier implements Runnable
{

    public final int branch;
    public final ResultCallback2 listener;

    @Override
    public final void run()
    {
        switch(branch)
        {
        case 0:
            listener.onError(null);
            break;

        case 1:
            listener.onError(null);
            break;

        case 2:
            listener.onError(null);
            break;

        case 3:
            listener.onError(null);
            break;

        case 4:
            listener.onSuccess(null);
            break;

        default:
            listener.onSuccess(null);
            break;
        }
    }

    public ListenerNotifier(int i, ResultCallback2 resultcallback2)
    {
        branch = i;
        listener = resultcallback2;
    }
}
