/*
 * Last wrapper before AuchResultCallback. Results and errors coming back through
 * AuchSearchWrapperCallbackOuter reach it only while the fragment's activity is active, so no
 * views are touched after the activity is gone.
 */
package app.quicksearch2;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import callbacks.ResultCallback;

import java.util.ArrayList;

public final class AuchSearchWrapperCallback implements ResultCallback2 {
	public final SearchBaseFragment fragment;
	public final ResultCallback callback;
	
	public AuchSearchWrapperCallback(SearchBaseFragment fragment, AuchResultCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(Object result) {
		ArrayList<?> houses = (ArrayList<?>) result;
		if (!fragment.isActivityActive()) {
			return;
		}
		callback.onSuccess(houses);
	}
	
	@Override
	public final void onError(ServiceError error) {
		if (!fragment.isActivityActive()) {
			return;
		}
		callback.onError(error);
	}
}
