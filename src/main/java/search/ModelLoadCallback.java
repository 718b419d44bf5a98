/*
 * Forwards the models load outcome to the wrapped result callback only while the fragment reports
 * an active activity, dropping it otherwise.
 */
package search;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import callbacks.ResultCallback;
import app.model.ServiceError;

public final class ModelLoadCallback implements ResultCallback2 {
	public final BaseSearchFragment fragment;
	public final ResultCallback resultCallback;

	public ModelLoadCallback(BaseSearchFragment baseSearchFragment, ModelResultCallback modelResultCallback) {
		fragment = baseSearchFragment;
		resultCallback = modelResultCallback;
	}

	@Override
	public final void onError(ServiceError serviceError) {
		if (fragment.isActivityActive()) {
			resultCallback.onError(serviceError);
		}
	}

	@Override
	public final void onSuccess(Object obj) {
		// A null list reaches ModelResultCallback as null, which then calls neither showResults
		// nor showError.
		ArrayList arrayList = (ArrayList) obj;
		if (fragment.isActivityActive()) {
			resultCallback.onSuccess(arrayList);
		}
	}
}
