/*
 * Holds shared configuration, locale and session objects alongside many request and header
 * instances in public mutable fields. configure wires the first three into a request, so they must
 * be assigned before it is called.
 */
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

    /**
     * configure reads these three fields, handing each one to the request under a different field
     * name.
     */
    public AppConfig appConfig;
    public LocaleManager localeManager;
    public SessionManager sessionManager;
    public BaseRequest baseRequest;
    public ConversationRequest conversationRequest0;
    public ConversationRequest conversationRequest1;
    public ConversationRequest conversationRequest2;
    public ConversationRequest conversationRequest3;
    public ConversationRequest conversationRequest4;
    public LocaleRequest localeRequest0;
    public LocaleRequest localeRequest1;
    public LocaleRequest localeRequest2;
    public LocaleRequest localeRequest3;
    public BearerAuthHeaders bearerAuthHeaders0;
    public BearerAuthHeaders bearerAuthHeaders1;
    public BearerAuthHeaders bearerAuthHeaders2;
    public BearerAuthHeaders bearerAuthHeaders3;
    public StateRequest stateRequest;

    /**
     * Copies references only, overwriting whatever the request held. Fields still null here are
     * copied as null, and later changes to this holder do not reach a request configured earlier.
     */
    public final void configure(BaseRequest request) {
        request.contextProvider = this.appConfig;
        request.baseUrlProvider = this.localeManager;
        request.header = this.sessionManager;
    }
}
