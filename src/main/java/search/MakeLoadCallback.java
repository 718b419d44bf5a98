/*
 * Receives the makes load result and forwards success or error to the wrapped result callback only
 * while the fragment reports an active activity; otherwise the result is dropped.
 */
package search;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import callbacks.ResultCallback;
import app.model.ServiceError;

public final class MakeLoadCallback implements ResultCallback2 {
    public final BaseSearchFragment fragment;
    public final ResultCallback resultCallback;

    public MakeLoadCallback(BaseSearchFragment baseSearchFragment, MakeResultCallback makeResultCallback) {
        this.fragment = baseSearchFragment;
        this.resultCallback = makeResultCallback;
    }

    @Override
    public final void onError(ServiceError serviceError) {
        if (fragment.isActivityActive()) {
            resultCallback.onError(serviceError);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null list is passed on as null, and MakeResultCallback then skips showResults.
        ArrayList arrayList = (ArrayList) obj;
        if (this.fragment.isActivityActive()) {
            this.resultCallback.onSuccess(arrayList);
        }
    }
}
