/*
 * Adapts the network response of a note upload to a ResultCallback2. NoteStore passes a callback
 * that discards the queued operation on success and retries it on error.
 */
package app.notes;

import androidx.emoji2.text.SharedSteps;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class NoteRequestCallback implements ResponseListener {

	public final NoteStore store;
	public final ResultCallback2 callback;

	public NoteRequestCallback(NoteStore store, ResultCallback2 callback) {
		this.store = store;
		this.callback = callback;
	}

	@Override
	public void onSuccess(HttpResponseData response, Object parsedData) {
		// The response and parsed data are ignored, so success carries no result.
		callback.onSuccess(null);
	}

	@Override
	public void onFailure(HttpResponseData response, Exception error, Object parsedData) {
		// Failures are handed on with the store's error parser and the same callback.
		SharedSteps.notifyError(store.errorParser, response, error, parsedData, callback);
	}
}
