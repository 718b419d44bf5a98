/*
 * Copies a loaded models list into the fragment's results and shows it, or passes errors to
 * showError.
 */
package search;

import java.util.ArrayList;

import callbacks.ResultCallback;
import app.model.ServiceError;

public final class ModelResultCallback implements ResultCallback {
	public final SearchResultsFragment fragment;

	public ModelResultCallback(SearchResultsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onError(ServiceError serviceError) {
		fragment.showError(serviceError);
	}

	@Override
	public final void onSuccess(Object obj) {
		ArrayList arrayList = (ArrayList) obj;
		// A null list does nothing here, so the progress bar and message keep their current state.
		if (arrayList != null) {
			ArrayList arrayList2 = new ArrayList();
			for (Object item : arrayList) {
				arrayList2.add(item);
			}
			if (!arrayList2.isEmpty()) {
				this.fragment.results = arrayList2;
			}
			this.fragment.showResults();
		}
	}
}
