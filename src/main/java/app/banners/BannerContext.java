/*
 * Request context that adds a banner JSON parser and a search data store to RequestContext, and
 * ignores every operation state passed to onResult.
 */
package app.banners;

import app.database.SearchDataStore;
import app.json.BannerJsonParser;
import operations.OperationState;
import app.task.RequestContext;

public final class BannerContext extends RequestContext {
    public BannerJsonParser jsonParser;
    public SearchDataStore dbHelper;

    @Override
    public void onResult(OperationState state) {}
}
