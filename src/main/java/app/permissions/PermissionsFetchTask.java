/*
 * Fetches the permission list from the auction engine's getPermissions.json endpoint through the
 * request context's sender. It parses each entry into a PermissionItem and hands the list to the
 * callback through session.post. A null result is delivered as handleItems(null). An HTTP failure,
 * or an exception reaching onError, ends in callback.callback.onSecondaryAction, and no items are
 * delivered in that case. The callback object is used in two ways: as Keyed for results, and
 * through its inner callback field for errors.
 */
package app.permissions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.errors.ErrorParser;
import app.base3.AmgItemsCallback;
import app.network2.ResponseListener;
import app.permission.PermissionItem;
import app.task.RequestContext;
import app.task.SafeTask;
import app.types.Keyed;
import net.sydalor.HttpResponseData;

public final class PermissionsFetchTask extends SafeTask
{
    public final PermissionsRequest session;
    public final HashMap params;
    public final AmgItemsCallback callback;

    public PermissionsFetchTask(PermissionsRequest permissionsRequest, HashMap params, Keyed keyed) {
        this.session = permissionsRequest;
        this.params = params;
        // The cast throws ClassCastException unless the supplied Keyed is an AmgItemsCallback.
        this.callback = (AmgItemsCallback) keyed;
    }

    @Override
    public final void execute()
            throws Exception
    {
        // The stored PermissionsRequest is viewed as its RequestContext base to reach
        // requestSender and appConfig; params is forwarded unchanged.
        RequestContext permissionsRequest = this.session;
        permissionsRequest.requestSender.get(permissionsRequest.appConfig.buildAuctionEngineUrl("getPermissions.json"), 14, this.params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData httpResponseData, Object result) {
                // A null result is passed on as null, which differs from the empty list produced
                // when the response has no permissions array.
                if (result == null) {
                    PermissionsFetchTask.this.session.post(new Runnable() {
                        @Override
                        public final void run() {
                            ((Keyed) PermissionsFetchTask.this.callback).handleItems(null);
                        }
                    });
                    return;
                }
                // Dereferences the parser, which throws if it is null; the returned value is not
                // used.
                PermissionsFetchTask.this.session.parser.getClass();
                // The sender is expected to supply the parsed body as a JSONObject; any other type
                // makes this cast throw.
                JSONObject response = (JSONObject) result;
                ArrayList parsePermissions = new ArrayList();
                // A missing or non-array "permissions" value leaves the list empty rather than
                // failing.
                JSONArray permissionArray = response.optJSONArray("permissions");
                if (permissionArray != null) {
                    for (int i = 0; i < permissionArray.length(); i++) {
                        JSONObject permissionObject = permissionArray.optJSONObject(i);
                        // Entries that are not objects are skipped. Missing fields take org.json
                        // defaults, so {"permission":"x"} becomes permission "x" with allow false.
                        if (permissionObject != null) {
                            PermissionItem permissionItem = new PermissionItem();
                            permissionItem.setPermission(permissionObject.optString("permission"));
                            permissionItem.setAllow(permissionObject.optBoolean("allow"));
                            parsePermissions.add(permissionItem);
                        }
                    }
                }
                // The list is built on the response thread and only delivered through
                // session.post, so the callback never sees it half filled.
                PermissionsFetchTask.this.session.post(new Runnable() {
                    @Override
                    public final void run() {
                        ((Keyed) PermissionsFetchTask.this.callback).handleItems(parsePermissions);
                    }
                });
            }

            @Override
            public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object result) {
                PermissionsFetchTask.this.session.errorParser.getClass();
                // The ServiceError built from the response is handed to PermissionsErrorNotifier,
                // which is posted in place of any item delivery.
                PermissionsFetchTask.this.session.post(new PermissionsErrorNotifier(PermissionsFetchTask.this, ErrorParser.fromResponse(httpResponseData, exc, result)));
            }
        });
    }

    /**
     * Reports the failure to the callback's onSecondaryAction on the main thread. The parsed error is not
     * passed on.
     */
    @Override
    public final void onError(Exception exc) {
        this.session.errorParser.getClass();
        // The parsed error is discarded.
        ErrorParser.fromResponse(null, exc, null);
        this.session.post(new Runnable() {
            @Override
            public final void run() {
                PermissionsFetchTask.this.callback.callback.onSecondaryAction();
            }
        });
    }
}
