package app.auth5;

import app.session2.SessionManager;
import app.ui.LocaleManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * The base of request classes (its ApiClient factory role waits in BaseRequest.java.staged).
 */
public class BaseRequest {
    // As a client factory these hold value providers; as a request,
    // baseUrlProvider holds the locale manager and header the session manager.
    public Object contextProvider;
    public Object baseUrlProvider;
    public Object header;

    /**
     * Request role. All fields start null, so headers and params skip their optional entries until
     * the fields are assigned.
     */
    public BaseRequest() {
    }

    /**
     * "Accept" is always sent. Language and auth token are sent only when present. A non-null
     * session manager must have a non-null sessionContext.
     */
    public HashMap getHeaders() {
        HashMap map = new HashMap();
        LocaleManager localeManager = (LocaleManager) baseUrlProvider;
        if (localeManager != null && localeManager.currentLocale != null)
            map.put("Accept-Language", localeManager.currentLocale.getLanguage());
        SessionManager sessionManager = (SessionManager) header;
        if (sessionManager != null && sessionManager.sessionContext.ssoToken != null)
            map.put("X-Alrafen-Authentication", sessionManager.sessionContext.ssoToken);
        map.put("Accept", "*/*");
        return map;
    }

    public HashMap getParams() {
        return new HashMap();
    }
}
