/*
 * Forwards the trims load outcome to the wrapped result callback only while the fragment reports
 * an active activity.
 */
package search;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import callbacks.ResultCallback;
import app.model.ServiceError;

public final class TrimLoadCallback implements ResultCallback2 {
	public final BaseSearchFragment fragment;
	public final ResultCallback resultCallback;

	public TrimLoadCallback(BaseSearchFragment baseSearchFragment, TrimResultCallback trimResultCallback) {
		fragment = baseSearchFragment;
		resultCallback = trimResultCallback;
	}

	@Override
	public final void onError(ServiceError serviceError) {
		if (fragment.isActivityActive()) {
			resultCallback.onError(serviceError);
		}
	}

	@Override
	public final void onSuccess(Object obj) {
		ArrayList arrayList = (ArrayList) obj;
		if (fragment.isActivityActive()) {
			// A null list becomes an empty one here, so TrimResultCallback still calls
			// showResults, which shows the not-found message when no earlier results exist.
			if (arrayList == null) {
				resultCallback.onSuccess(new ArrayList());
			} else {
				resultCallback.onSuccess(arrayList);
			}
		}
	}
}
