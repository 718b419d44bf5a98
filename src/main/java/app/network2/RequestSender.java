/*
 * Builds HTTP requests and hands them to a dispatcher. enqueueRequest decides whether a request
 * must wait for a session refresh, using PendingRequest to replay it later, and otherwise calls
 * sendRequest. sendRequest picks a shared configuration by the type code in flags, merges the
 * caller's maps into it, builds a request object for the HTTP method, wraps the callback in a
 * BroadcastingListener, sets the User-Agent and broadcast sender, and submits it. The constructor
 * also creates a RequestMonitor so that requests sent here are timed from their broadcasts.
 */
package app.network2;

import android.content.Context;
import android.os.Build;

import app.analytics2.AnalyticsTracker;
import app.announcements.AnnouncementsPanel;
import app.api.errors.ErrorParser;
import app.auth5.BaseRequest;
import app.auth5.BearerAuthHeaders;
import app.auth5.ConversationRequest;
import app.auth5.LocaleRequest;
import app.auth5.StateRequest;
import broadcast.BroadcastSender;
import app.collections.AbstractCollectionBase;
import app.config2.AppConfig;
import app.core.AppComponents;
import app.session2.SessionManager;
import app.state3.StateHolder;
import net.sydalor.ResponseParser;
import network.request.ApiRequest;
import network.request.DeleteRequest;
import network.request.GetRequest;
import network.request.PostRequest;
import network.request.PutRequest;

import java.util.HashMap;
import java.util.Map;

public final class RequestSender {

    /**
     * Holds the lazily created request configurations. The constructor leaves it null, so it must
     * be set before sendRequest runs.
     */
    public StateHolder requestQueue;

    /**
     * Supplies appVersionName for the User-Agent; it must be set before any request is sent.
     */
    public AppConfig appInfo;

    public ErrorParser errorFactory;

    /**
     * Receives every built request through submit; it must be set before any request is sent.
     */
    public AnnouncementsPanel dispatcher;

    public final BroadcastSender broadcastManager;

    /**
     * The RequestMonitor is not stored; it works through the receivers its constructor registers.
     */
    public RequestSender(final Context context, final AnalyticsTracker metrics) {

        this.broadcastManager = BroadcastSender.getInstance(context);

        new RequestMonitor(context, metrics);
    }

    public final void sendRequest(final String method, final String url, final String body, final int flags, final Map<String, ?> headers, final Map<String, String> parameters, final ResponseParser responseParser, final ResponseListener callback) {

        // Picks the shared request configuration for the request type, creating it on first use.
        final StateHolder configs = this.requestQueue;
        BaseRequest requestConfig;

        if (flags == 0) {
            if (null == configs.baseRequest) {
                configs.configure(configs.baseRequest = new BaseRequest());
            }
            requestConfig = configs.baseRequest;
        }
        else {
            // typeIndex is flags minus one. For example, flags 4 gives case 3, which selects
            // bearerAuthHeaders3. Flags 1 selects conversationRequest1 and flags 15 selects
            // stateRequest. Flags 2, negative values and anything above 15 fall back to
            // baseRequest. Each config is created once and then shared by all requests of that
            // type.
            final int typeIndex = flags - 1;

            if (typeIndex != 0) {
                switch (typeIndex) {
                    case 2:
                        if (null == configs.localeRequest1) {
                            configs.configure(configs.localeRequest1 = new LocaleRequest(1));
                        }
                        requestConfig = configs.localeRequest1;
                        break;
                    case 3:
                        if (null == configs.bearerAuthHeaders3) {
                            configs.configure(configs.bearerAuthHeaders3 = new BearerAuthHeaders());
                        }
                        requestConfig = configs.bearerAuthHeaders3;
                        break;
                    case 4:
                        if (null == configs.bearerAuthHeaders0) {
                            configs.configure(configs.bearerAuthHeaders0 = new BearerAuthHeaders());
                        }
                        requestConfig = configs.bearerAuthHeaders0;
                        break;
                    case 5:
                        if (null == configs.bearerAuthHeaders2) {
                            configs.configure(configs.bearerAuthHeaders2 = new BearerAuthHeaders());
                        }
                        requestConfig = configs.bearerAuthHeaders2;
                        break;
                    case 6:
                        if (null == configs.conversationRequest3) {
                            configs.configure(configs.conversationRequest3 = new ConversationRequest(3));
                        }
                        requestConfig = configs.conversationRequest3;
                        break;
                    case 7:
                        if (null == configs.conversationRequest4) {
                            configs.configure(configs.conversationRequest4 = new ConversationRequest(4));
                        }
                        requestConfig = configs.conversationRequest4;
                        break;
                    case 8:
                        if (null == configs.conversationRequest2) {
                            configs.configure(configs.conversationRequest2 = new ConversationRequest(2));
                        }
                        requestConfig = configs.conversationRequest2;
                        break;
                    case 9:
                        if (null == configs.localeRequest0) {
                            configs.configure(configs.localeRequest0 = new LocaleRequest(0));
                        }
                        requestConfig = configs.localeRequest0;
                        break;
                    case 10:
                        if (null == configs.localeRequest2) {
                            configs.configure(configs.localeRequest2 = new LocaleRequest(2));
                        }
                        requestConfig = configs.localeRequest2;
                        break;
                    case 11:
                        if (null == configs.localeRequest3) {
                            configs.configure(configs.localeRequest3 = new LocaleRequest(3));
                        }
                        requestConfig = configs.localeRequest3;
                        break;
                    case 12:
                        if (null == configs.conversationRequest0) {
                            configs.configure(configs.conversationRequest0 = new ConversationRequest(0));
                        }
                        requestConfig = configs.conversationRequest0;
                        break;
                    case 13:
                        if (null == configs.bearerAuthHeaders1) {
                            configs.configure(configs.bearerAuthHeaders1 = new BearerAuthHeaders());
                        }
                        requestConfig = configs.bearerAuthHeaders1;
                        break;
                    case 14:
                        if (null == configs.stateRequest) {
                            configs.configure(configs.stateRequest = new StateRequest(3));
                        }
                        requestConfig = configs.stateRequest;
                        break;
                    default:
                        if (null == configs.baseRequest) {
                            configs.configure(configs.baseRequest = new BaseRequest());
                        }
                        requestConfig = configs.baseRequest;
                        break;
                }
            }
            else {
                if (null == configs.conversationRequest1) {
                    configs.configure(configs.conversationRequest1 = new ConversationRequest(1));
                }
                requestConfig = configs.conversationRequest1;
            }
        }

        // The caller's headers argument is merged into the configuration's params map and the
        // parameters argument into its headers map; on equal keys the caller's entry wins, since
        // putAll overwrites.
        Map<String, Object> requestParams = requestConfig.getParams();

        if (headers != null) {
            requestParams.putAll(headers);
        }

        Map<String, String> requestHeaders = requestConfig.getHeaders();

        if (parameters != null) {
            requestHeaders.putAll(parameters);
        }

        ApiRequest request;

        // Methods are compared ignoring case, so "post" and "POST" both build a PostRequest; any
        // other method, such as HEAD, builds a GetRequest.
        if (method.equalsIgnoreCase("POST")) {

            request = new PostRequest(url, body, requestParams, requestHeaders, responseParser);
        }
        else if (method.equalsIgnoreCase("PUT")) {

            request = new PutRequest(url, body, requestParams, requestHeaders, responseParser);
        }
        else if (method.equalsIgnoreCase("DELETE")) {

            request = new DeleteRequest(url, body, requestParams, requestHeaders, responseParser);
        }
        else {

            request = new GetRequest(url, body, requestParams, requestHeaders, responseParser);
        }

        // Wrapping the callback makes failures broadcast before the callback sees them, and
        // passing the request itself lets the broadcast carry it.
        request.listener = new BroadcastingListener(this, callback, url, request);
        // Produces a string like Marketplace/5.2 (Maker Model; Android 14) from the app version,
        // device manufacturer, model and OS release.
        request.setUserAgent(String.format("Marketplace/%s (%s %s; Android %s)", this.appInfo.appVersionName, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE));
        request.setLocalBroadcastManager(this.broadcastManager);

        this.dispatcher.submit(request);
    }

    /**
     * Entry point for the helpers below. Types 0, 1 and 15 are the codes sendRequest maps to
     * baseRequest, conversationRequest1 and stateRequest, so those configurations are never held
     * back for a refresh.
     */
    public final void enqueueRequest(final String method, final String url, final String body, final int flags, final Map<String, ?> headers, final HashMap<String, String> params, final AbstractCollectionBase resultListener, final ResponseListener callback) {

        SessionManager sessionManager = AppComponents.getInstance().sessionManager;

        // In login state 3, requests other than types 0, 1 and 15 wait for an expired session to be refreshed.
        if (sessionManager.getLoginState() == 3 && flags != 0 && flags != 1 && flags != 15) {
            if (sessionManager.isSessionExpired()) {
                // Nothing is sent now; the request runs only if the refresher reports success to
                // the PendingRequest, which then calls sendRequest with the same arguments.
                AppComponents.getInstance().serviceContainer.provideSessionRefresher().refreshSession(new PendingRequest(this, method, url, body, flags, headers, params, resultListener, callback));
            }
            else {
                sendRequest(method, url, body, flags, headers, params, resultListener, callback);
            }
        }
        else {
            sendRequest(method, url, body, flags, headers, params, resultListener, callback);
        }
    }

    /**
     * Sends a GET with no body, using a new AbstractCollectionBase as the response parser on each
     * call.
     */
    public final void get(final String url, final int requestType, final Map<String, ?> headers, final HashMap<String, String> params, final ResponseListener callback) {

        this.enqueueRequest("GET", url, null, requestType, headers, params, new AbstractCollectionBase(), callback);
    }

    /**
     * Same as get but with POST and the given body.
     */
    public final void post(final String url, final String body, final int requestType, final Map<String, ?> headers, final HashMap<String, String> params, final ResponseListener callback) {

        this.enqueueRequest("POST", url, body, requestType, headers, params, new AbstractCollectionBase(), callback);
    }
}
