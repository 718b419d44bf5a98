/*
 * Runnable whose kind picks one of three deferred jobs. Kind 0 parses an error and passes it to a
 * ResultCallback2. Kind 1 reports a loaded list and its total count to a ResultListener. Kind 2
 * copies the web view's cookies to the user manager and finishes the clear web view activity with
 * the SSO token, user id and user name as result extras. The generic fields change type with the
 * kind and are cast in run, so callers must pass the types that kind expects.
 */
package app.async2;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import app.api.errors.ErrorParser;
import app.bid.ServiceUtils;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import kotlin.text.StringsKt;


import callbacks.ResultListener;

import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;



import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;


public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object listener;
    public final Object payload;
    public final Object value;
    public final Object owner;

    /**
     * The argument order differs from the field order: owner comes second and payload fourth.
     */
    public DeferredAction(Object listener, Object owner, Object value, Object payload, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.owner = owner;
        this.value = value;
        this.payload = payload;
    }

    /**
     * Fixes kind 1, storing the items in payload and the response JSON in value.
     */
    public DeferredAction(ResultListener listener, ArrayList items, Object response, SearchRepository owner) {
        kind = 1;
        this.listener = listener;
        this.payload = items;
        this.value = response;
        this.owner = owner;
    }

    public final void run() {
        ServiceError serviceError = null;
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ResultCallback2 listener = (ResultCallback2) this.listener;
                SearchRepository owner = (SearchRepository) this.owner;
                Object value = this.value;
                Exception error = (Exception) this.payload;
                if (listener != null) {
                    // The error is only parsed when the owner has an error parser
                    if (owner.errorParser != null) {
                        // fromResponse gets no HTTP response, only the exception and the value.
                        // Without a parser the listener receives null.
                        serviceError = ErrorParser.fromResponse(null, error, value);
                    }
                    listener.onError(serviceError);
                }
                return;
            }
            case 1: {
                ResultListener listener = (ResultListener) this.listener;
                ArrayList items = (ArrayList) this.payload;
                Object response = this.value;
                // All three must be present; a missing list or response drops the report without
                // notice.
                if (listener != null && items != null && response != null) {
                    // The count comes from totalVehicles in the response and is 0 when that key is
                    // absent.
                    listener.onListLoaded(((JSONObject) response).optInt("totalVehicles"), items);
                }
                return;
            }
            case 2: {
                ValnevexClearWebViewActivity activity = (ValnevexClearWebViewActivity) this.listener;
                String ssoToken = (String) this.owner;
                String userId = (String) this.value;
                String userName = (String) this.payload;
                int i = ValnevexClearWebViewActivity.RESULT_CODE;
                CookieManager cookieManager = CookieManager.getInstance();

                cookieManager.acceptThirdPartyCookies(
                        activity.binding.webView);

                String cookies = cookieManager.getCookie(activity.binding.webView.getUrl());
                // Splits the cookie string on semicolons without trimming, so "a=1; b=2" becomes
                // "a=1" and " b=2".
                List cl = StringsKt.split(cookies, new String[]{";"}, false, 0);
                ArrayList cookieList = new ArrayList();
                Iterator itr = cl.iterator();
                while (itr.hasNext()) {
                    String cn = (String) itr.next();
                    // The login cookie gets a domain, prefixed by the environment when there is one
                    if (StringsKt.contains(cn, "AtcServerLogin", false)) {
                        cn = cn + "; Domain="
                                + (activity.getSettings2().isNonReleaseEnvironment()
                                        ? "." + activity.getSettings2().activeEnvironment
                                        : "")
                                + ".auction.example";
                    }
                    cookieList.add(cn);
                }
                // The whole list replaces the user manager's cookies, one entry per split piece.
                activity.getUserManager().cookies = cookieList;
                Intent intent = new Intent();
                intent.putExtra("SSO_TOKEN_KEY", ssoToken);
                intent.putExtra("USER_ID_KEY", userId);
                intent.putExtra("USER_NAME_KEY", userName);
                // RESULT_OK with the three extras is set before finish, so the calling screen
                // receives them.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }
        // Any other kind scheduled a datatransport event: that case waits in DeferredAction.java.staged.
        throw new IllegalStateException("No task of kind " + kind);
    }
}
