package app.quicksearch2;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import java.util.ArrayList;

/**
 * Receives the LocationsByIdsTask result for TrmSearchCallback and forwards the list, or the
 * error, to its TrmResultCallback. Both are dropped once the fragment's activity is inactive, so
 * no views change after the activity is gone.
 */
public final class TrmSearchWrapperCallback implements ResultCallback2 {
	
	public final TrmSearchCallback searchCallback;
	
	public TrmSearchWrapperCallback(TrmSearchCallback searchCallback) {
		this.searchCallback = searchCallback;
	}
	
	@Override
	public final void onSuccess(Object result) {
		ArrayList<?> trims = (ArrayList<?>) result;
		if (!searchCallback.fragment.isActivityActive()) {
			return;
		}
		searchCallback.callback.onSuccess(trims);
	}
	
	@Override
	public final void onError(ServiceError error) {
		if (!searchCallback.fragment.isActivityActive()) {
			return;
		}
		searchCallback.callback.onError(error);
	}
}
