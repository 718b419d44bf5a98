/*
 * Extends AuthClient with session requests built from the inherited request sender, app config,
 * error parser and analytics tracker. onResult answers an operation of type 1 by sending its org
 * id to the set-default-org endpoint. fetchOktaToken exchanges the current OIDC access token for a
 * user id, token and expiry date. fetchUserContext loads the user's profile, organizations and
 * roles into a User. Each request answers through an anonymous or helper ResponseListener, which
 * reports to the caller's callback and, on some paths, logs a session analytics event.
 */
package app.account;

import android.os.Bundle;

import app.analytics3.AnalyticsEvent;
import app.api.errors.ErrorParser;
import app.auth3.AuthClient;
import app.bid.ServiceUtils;
import app.events2.PurchaseListener;
import app.events2.TokenCallback;
import app.json.JsonUtils;
import app.json.ModelStore;
import app.json.VehicleJsonParser;
import app.model.ServiceError;
import net.sydalor.HttpResponseData;
import app.network2.ResponseListener;
import operations.OperationState;
import app.organization.Organization;
import app.database.SearchDataStore;
import app.task.RequestContext;
import app.user.User;

import com.okta.oidc.Tokens;
import com.okta.oidc.clients.BaseAuth;
import com.okta.oidc.clients.sessions.SessionClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.util.CredentialCipher;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SessionPresenter extends AuthClient {
    public SearchDataStore repository;
    public VehicleJsonParser userMapper;
    public ModelStore sessionMapper;

    @Override
    public final void onResult(OperationState operation) {
        // Only operation type 1 sends a request; any other type returns without doing anything.
        switch (operation.operationType) {
            case 1:
                String orgId = (String) operation.params.get("orgId");
                // PendingAction keeps this presenter and the operation, and ActionCallback wraps
                // it as the listener for the request's answer.
                PendingAction callback = new PendingAction(this, operation);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("orgId", orgId);
                // The org id taken from the operation's params is the only parameter sent.
                requestSender.get(appConfig.buildLoginContextUrl("setDefaultOrg.json"), 3, hashMap, null, new ActionCallback(this, callback));
                return;
            default:
                return;
        }
    }

    public final void fetchOktaToken(final TokenCallback callback) {
        try {
            // Without a request sender or config the method returns quietly, and the callback is
            // never called.
            if (requestSender == null || appConfig == null) {
                return;
            }
            // Fetching Okta Token
            HashMap<String, String> headers = new HashMap<>();
            // The bearer value comes from the static web auth client's session tokens. When the
            // client, its session client or its tokens are missing, the access token is null.
            BaseAuth auth = CredentialCipher.webAuthClient;
            SessionClient sessionClient;
            Tokens tokens;
            String accessToken;
            if (auth != null && (sessionClient = (SessionClient) auth.getSessionClient()) != null
                    && (tokens = sessionClient.getTokens()) != null) {
                accessToken = tokens.getAccessToken();
            } else {
                accessToken = null;
            }
            headers.put("Authorization", "Bearer " + accessToken);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("borg", "dmp");
            // The request is posted as a form-encoded body, with the Authorization header built
            // above, and its answer goes to the listener below.
            requestSender.post(appConfig.buildSsoServerUrl("karGlobal/v1/token"), "application/x-www-form-urlencoded", 1, params, headers, new ResponseListener() {
                public final void onSuccess(HttpResponseData response, Object body) {
                    if (body != null) {
                        JSONObject jSONObject = (JSONObject) body;
                        String userId = jSONObject.optString("userid", null);
                        String token = jSONObject.optString("token", null);
                        // expires_in is read as seconds from now. With 3600 the date is the
                        // current time plus one hour, and an absent value gives 0, which is the
                        // current time.
                        int optInt = jSONObject.optInt("expires_in", 0);
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.SECOND, optInt);
                        Date time = calendar.getTime();
                        // With a null callback nothing is reported and no success event is logged.
                        if (callback != null) {
                            callback.onTokenReceived(userId, token, time);
                            Bundle bundle = new Bundle();
                            bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "OKTA_to_SSO_API_success");
                            if (analyticsTracker != null) analyticsTracker.logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, bundle);
                        }
                    }
                }

                public final void onFailure(HttpResponseData response, Exception ex, Object body) {
                    // Failure is reported only when the presenter has an error parser and there is
                    // a callback; otherwise it is dropped quietly.
                    if (errorParser != null && callback != null) {
                        ServiceError serviceError = ErrorParser.fromResponse(response, ex, body);
                        callback.onError(serviceError);
                        Bundle bundle = new Bundle();

                        // The logged action is Error_ followed by the service error's code, so a
                        // code of 401 reads Error_401.
                        bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), ServiceUtils.startBuilder("Error_").append(serviceError.getCode()).toString());

                        // service log
                        if (analyticsTracker != null) analyticsTracker.logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, bundle);
                    }
                }
            });
        } catch (Throwable thrown) {
            // Any throwable raised while building or sending the request leaves unchanged through
            // rethrowUnchecked, checked ones included, without being declared.
            throw rethrowUnchecked(thrown);
        }
    }


    /**
     * Sends plId, the current locale's language and userId. On success onUserContext is always
     * called, with a null user and conversation id when the body is null.
     */
    public final void fetchUserContext(String userId, int plId, final PurchaseListener callback) {
        HashMap hashMap = new HashMap();
        hashMap.put("plId", plId);
        // localeManager and its currentLocale must be set, or this throws before any request is
        // sent.
        hashMap.put("locale", localeManager.currentLocale.getLanguage());
        hashMap.put("userId", userId);

        // get user context by making a request on server
        requestSender.get(appConfig.buildLoginContextUrl("userinfocontext.json"), 2, hashMap, null, new ResponseListener() {
            public final void onSuccess(HttpResponseData httpResponseData, Object obj) {
                User user = null;
                String conversationId = null;
                if (obj != null) {
                    VehicleJsonParser jsonToUserMap = userMapper;
                    JSONObject userContextData = (JSONObject) obj;

                    User user2 = new User();
                    // getClass only checks that userMapper is set; the fields below are copied by
                    // hand, not through the mapper.
                    jsonToUserMap.getClass();
                    // load jsonObject data to User object
                    user2.setLoginName(JsonUtils.getString("loginName", userContextData));
                    user2.setAcceptedTou(userContextData.optBoolean("isAcceptedTermAndCondition"));
                    user2.setFirstName(JsonUtils.getString("firstName", userContextData));
                    user2.setLastName(JsonUtils.getString("lastName", userContextData));
                    user2.setEmail(JsonUtils.getString("email", userContextData));
                    ArrayList<Organization> organizations = new ArrayList<Organization>();
                    JSONArray organizationsJson = userContextData.optJSONArray("Organizations");


                    // Entries that fail to parse to an Organization are skipped. The first parsed
                    // one becomes the current organization until defaultOrg below overrides it.
                    if (organizationsJson != null && organizationsJson.length() > 0) {
                        for (int i = 0; i < organizationsJson.length(); i++) {
                            JSONObject organizationJson = organizationsJson.optJSONObject(i);
                            Organization jsonToOrganization = JsonUtils.parseOrganization(organizationJson);
                            if (jsonToOrganization != null) {
                                organizations.add(jsonToOrganization);
                            }
                        }
                        // set current selected organization
                        if (!organizations.isEmpty()) {
                            user2.setCurrentOrganization(organizations.get(0));
                        }
                    }
                    // An empty list is still set when Organizations is missing or empty.
                    user2.setOrganizations(organizations);
                    JSONObject defaultOrgJson = userContextData.optJSONObject("defaultOrg");
                    if (defaultOrgJson != null) {
                        String defaultOrgId = JsonUtils.getString("id", defaultOrgJson);
                        // The string id is parsed once per organization and compared with the int
                        // ids. With id "42" and organizations 7 and 42, organization 42 becomes
                        // current. If several match, the last match wins. A non-numeric id throws
                        // NumberFormatException as soon as there is at least one organization.
                        if (!(defaultOrgId == null || user2.getOrganizations() == null)) {
                            for (Organization organization2 : user2.getOrganizations()) {
                                if (organization2.getId() == Integer.parseInt(defaultOrgId)) {
                                    user2.setCurrentOrganization(organization2);
                                }
                            }
                        }
                    }
                    JSONArray rolesJson = userContextData.optJSONArray("roles");
                    // Roles stay unset when the key is missing, and optInt turns any non-numeric
                    // entry into 0.
                    if (rolesJson != null) {
                        ArrayList<Integer> roles = new ArrayList<Integer>();
                        for (int i2 = 0; i2 < rolesJson.length(); i2++) {
                            roles.add(rolesJson.optInt(i2));
                        }
                        user2.setRoles(roles);
                    }
                    user = user2;
                    // conversationId is read from the top level of the response, next to the user
                    // fields.
                    conversationId = userContextData.optString("conversationId", null);
                }

                // The callback is called without a null check, so callers must pass one.
                callback.onUserContext(user, conversationId);

                // The success event is logged only while the session manager reports login state
                // 3.
                if (sessionManager != null && sessionManager.getLoginState() == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "GetUserContext_success");
                    if (analyticsTracker != null) analyticsTracker.logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, bundle);
                }
            }

            public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
                // getClass throws NullPointerException when the presenter has no error parser, so
                // failure reporting needs both the parser and the callback.
                errorParser.getClass();
                callback.onError(ErrorParser.fromResponse(httpResponseData, exc, obj));
                if (sessionManager != null && sessionManager.getLoginState() == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "Error_Account_is_not_auth_GetUserContext");
                    if (analyticsTracker != null) analyticsTracker.logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, bundle);
                }
            }
        });
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type lets callers write throw rethrowUnchecked(...) to end their flow.
        throw (T) thrown;
    }

    /**
     * A queued operation (set default org) waiting for the server's answer: the queue drops it on
     * success and retries it on failure.
     */
    public static final class PendingAction {
        /**
         * Presenter that sent the set-default-org request.
         */
        public final SessionPresenter outer;
        /**
         * Operation whose params supplied the org id.
         */
        public final OperationState captured;

        public PendingAction(SessionPresenter outer, OperationState captured) {
            this.outer = outer;
            this.captured = captured;
        }
    }
}
