package app.quicksearch2;

import app.model.ServiceError;

import java.util.ArrayList;

import callbacks.ResultCallback;

/**
 * Last step of the "md" chain. A null result is ignored and the progress bar stays visible.
 * Failures go to showSearchFailure.
 */
public final class MdResultCallback implements ResultCallback {
	
	public final SearchSelectionFragment fragment;
	
	public MdResultCallback(SearchSelectionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onSuccess(Object result) {
		// A result that is not a list throws here.
		ArrayList<?> criteria = (ArrayList<?>) result;
		if (criteria != null) {
			// Convert to array list of object,
			// then pass to our function
			// that takes the specific array list type.
			ArrayList<Object> objects = new ArrayList<Object>();
			for (Object c : criteria) {
				objects.add(c);
			}
			fragment.setCriterias(objects);
			fragment.updateCriteriaState();
		}
	}
	
	@Override
	public final void onError(ServiceError error) {
		fragment.showSearchFailure(error);
	}
}
