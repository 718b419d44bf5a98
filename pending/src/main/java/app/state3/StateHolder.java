package app.state3;

import app.auth5.BaseRequest;
import app.auth5.BearerAuthHeaders;
import app.auth5.ConversationRequest;
import app.auth5.LocaleRequest;
import app.auth5.StateRequest;
import app.config2.AppConfig;
import app.session2.SessionManager;
import app.ui.LocaleManager;

public final class StateHolder {

    public AppConfig appConfig;
    public LocaleManager localeManager;
    public SessionManager sessionManager;
    public BaseRequest baseRequest;
    public ConversationRequest errorState;
    public LocaleRequest cacheKeys;
    public StateRequest refreshRequest;
    public StateRequest logoutRequest;
    public ConversationRequest cacheEntry;
    public StateRequest featureFlags;
    public ConversationRequest pushRegistry;
    public ConversationRequest syncState;
    public LocaleRequest localeStore;
    public ConversationRequest analyticsTracker;
    public LocaleRequest deviceInfo;
    public LocaleRequest retryPolicy;
    public StateRequest stateRequest;
    public BearerAuthHeaders bearerAuthHeaders;

    public final void copyTo(BaseRequest request) {
        request.appConfig = this.appConfig;
        request.localeManager = this.localeManager;
        request.sessionManager = this.sessionManager;
    }
}
