/*
 * Handles the server's reply to an sssave request. Failures go through SharedSteps.notifyError
 * with the repository's error parser. A null body is reported as success with null, posted through
 * the repository. Otherwise the reply is parsed, given the position from index, written to the
 * database in place of the local copy and handed to the callback.
 */
package app.savedsearch3;

import androidx.emoji2.text.SharedSteps;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.savedsearch.SavedSearch;
import net.sydalor.HttpResponseData;

public final class SaveSearchCallback implements ResponseListener {
    public final ResultCallback2 callback;
    /**
     * Position copied onto the parsed search. It comes from the count that SaveSearchTask set and
     * onResult read back.
     */
    public final int index;
    public final SavedSearchRepository repo;
    /**
     * The locally stored copy. It is used only to find and delete the matching database row before
     * the server's version is saved.
     */
    public final SavedSearch savedSearch;

    public SaveSearchCallback(
            SavedSearchRepository savedSearchRepository,
            ResultCallback2 resultCallback2,
            int i,
            SavedSearch savedSearch) {
        this.repo = savedSearchRepository;
        this.callback = resultCallback2;
        this.index = i;
        this.savedSearch = savedSearch;
    }

    @Override // app.network2.ResponseListener
    public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
        ResultCallback2 resultCallback2 = this.callback;
        SharedSteps.notifyError(this.repo.errorParser, httpResponseData, exc, obj, resultCallback2);
    }

    @Override // app.network2.ResponseListener
    public final void onSuccess(HttpResponseData httpResponseData, Object obj) {
        // With no body there is nothing to store, so the local copy stays as saved and the
        // callback still receives success, which lets onResult discard the operation.
        if (obj == null) {
            ResultCallback2 resultCallback2 = this.callback;
            if (resultCallback2 != null) {
                this.repo.post(
                        new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                SaveSearchCallback.this.callback.onSuccess(null);
                            }
                        });
                return;
            }
            return;
        }
        SavedSearch parseSavedSearch =
                this.repo.parser.parseSavedSearch((JSONObject) obj);
        parseSavedSearch.setCount(this.index);
        SavedSearchRepository savedSearchRepository = this.repo;
        // Deleting before saving keeps the database from holding both the local copy and the
        // parsed server copy of the same search.
        savedSearchRepository.db.deleteMatching(
                savedSearchRepository.sessionManager.getPrivateLabelType(), this.savedSearch);
        SavedSearchRepository savedSearchRepository2 = this.repo;
        savedSearchRepository2.db.save(
                savedSearchRepository2.sessionManager.getPrivateLabelType(), parseSavedSearch);
        ResultCallback2 resultCallback22 = this.callback;
        if (resultCallback22 != null) {
            // Unlike the null-body case, this success is delivered by calling the callback
            // directly rather than through post.
            resultCallback22.onSuccess(parseSavedSearch);
        }
    }
}
