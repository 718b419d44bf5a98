/*
 * Adds the location database reader and the events bundle used by LocationSyncTask to a request
 * context whose onResult does nothing.
 */
package app.location3;

import app.location4.LocationReader;
import operations.OperationState;
import app.task.RequestContext;
import data.events.EventsBundle;

public final class LocationSyncContext extends RequestContext {
    public LocationReader database;
    public EventsBundle dealerMapper;

    @Override
    public final void onResult(OperationState operationState) {
    }
}
