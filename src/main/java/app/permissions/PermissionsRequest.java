/*
 * Request context for the permissions fetch that adds the JSON parser field read by
 * PermissionsFetchTask; its onResult ignores the state it receives.
 */
package app.permissions;

import app.json.JsonUtils;
import operations.OperationState;
import app.task.RequestContext;

public final class PermissionsRequest extends RequestContext
{
    public JsonUtils parser;

    @Override
    public final void onResult(OperationState state)
    {

    }
}
