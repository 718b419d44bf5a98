package app.auth5;

import android.content.Context;

import app.api.ApiClient;
import app.api.BaseUrlFactory;
import app.api.IntValueFactory;
import app.di.ClientFactory;
import app.inject.ValueProvider;
import app.session2.SessionManager;
import app.ui.LocaleManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * The same class serves both as an ApiClient factory and as the base of request classes.
 */
public class BaseRequest implements ClientFactory {
    // As a client factory these hold value providers; as a request,
    // baseUrlProvider holds the locale manager and header the session manager.
    public Object contextProvider;
    public Object baseUrlProvider;
    public Object header;

    /**
     * Factory role. The base URL and int value come from process-wide singleton factories.
     */
    public BaseRequest(ValueProvider contextProvider) {
        BaseUrlFactory baseUrlFactory = BaseUrlFactory.InstanceHolder.INSTANCE;
        IntValueFactory intValueFactory = IntValueFactory.InstanceHolder.INSTANCE;
        this.contextProvider = contextProvider;
        this.baseUrlProvider = baseUrlFactory;
        this.header = intValueFactory;
    }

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

    /**
     * Valid only in the factory role, and builds a new ApiClient on each call. A null int value
     * fails on unboxing.
     */
    @Override
    public final Object get() {
        Context context = (Context) ((ValueProvider) contextProvider).get();
        String baseUrl = (String) ((ValueProvider) baseUrlProvider).get();
        int intValue = (Integer) ((ValueProvider) header).get();
        return new ApiClient(context, intValue, baseUrl);
    }
}
