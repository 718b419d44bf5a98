/*
 * Takes the queueLanguageLoad result for AuchSearchCallback and passes it, or an error, to that
 * callback's callback field, an AuchSearchWrapperCallback. Both this class and that wrapper check
 * isActivityActive, so a late result is dropped at the first check.
 */
package app.quicksearch2;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import java.util.ArrayList;

public final class AuchSearchWrapperCallbackOuter implements ResultCallback2 {
	public final AuchSearchCallback searchCallback;
	
	public AuchSearchWrapperCallbackOuter(AuchSearchCallback searchCallback) {
		this.searchCallback = searchCallback;
	}
	
	@Override
	public final void onSuccess(Object result) {
		ArrayList<?> houses = (ArrayList<?>) result;
		if (!searchCallback.fragment.isActivityActive()) {
			return;
		}
		searchCallback.callback.onSuccess(houses);
	}
	
	@Override
	public final void onError(ServiceError error) {
		if (!searchCallback.fragment.isActivityActive()) {
			return;
		}
		searchCallback.callback.onError(error);
	}
}
