/*
 * Handles the reply to an ssdel request. A failure is passed, with the repository's error parser,
 * to SharedSteps.notifyError. Any success reports null to the callback and ignores the response
 * body.
 */
package app.savedsearch3;

import androidx.emoji2.text.SharedSteps;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class DeleteSavedSearchCallback implements ResponseListener {
    public final ResultCallback2 callback;
    public final SavedSearchRepository repo;

    public DeleteSavedSearchCallback(
            SavedSearchRepository savedSearchRepository, ResultCallback2 resultCallback2) {
        this.repo = savedSearchRepository;
        this.callback = resultCallback2;
    }

    @Override // app.network2.ResponseListener
    public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
        SharedSteps.notifyError(this.repo.errorParser, httpResponseData, exc, obj, this.callback);
    }

    @Override // app.network2.ResponseListener
    public final void onSuccess(HttpResponseData httpResponseData, Object obj) {
        // The callback is called directly, not posted through the repository, and is not
        // null-checked, so it must be set; onResult always passes one.
        this.callback.onSuccess(null);
    }
}
