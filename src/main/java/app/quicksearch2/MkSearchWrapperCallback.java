package app.quicksearch2;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import java.util.ArrayList;

/**
 * Receives the MakeListTask result for MkSearchCallback and forwards the make list, or the error,
 * to its MkResultCallback. Both are dropped once the fragment's activity is inactive, so no views
 * change after the activity is gone.
 */
public final class MkSearchWrapperCallback implements ResultCallback2 {
	
	public final MkSearchCallback searchCallback;
	
	public MkSearchWrapperCallback(MkSearchCallback searchCallback) {
		this.searchCallback = searchCallback;
	}
	
	@Override
	public final void onSuccess(Object result) {
		ArrayList<?> makes = (ArrayList<?>) result;
		if (!searchCallback.fragment.isActivityActive()) {
			return;
		}
		searchCallback.callback.onSuccess(makes);
	}
	
	@Override
	public final void onError(ServiceError error) {
		if (!searchCallback.fragment.isActivityActive()) {
			return;
		}
		searchCallback.callback.onError(error);
	}
}
