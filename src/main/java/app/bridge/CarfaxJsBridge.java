/*
 * Lets JavaScript in a WebView read and change session data through methods marked
 * @JavascriptInterface. A request for session details is answered only when the login state
 * allows. The answer posts a javascript: URL that calls the page's named function with
 * interfaceName, the SSO token, the stored loginMethod string and lastActivity in seconds. The
 * persist and remove methods write loginMethod and lastActivity on the shared SessionContext and
 * save it through sessionContextStore, so later calls to invokeJs see the new values.
 */
package app.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.emoji2.text.SharedSteps;

import java.util.Date;

import app.bid.ServiceUtils;
import app.callback.ResultCallback2;
import app.core.AppComponents;
import app.model.ServiceError;
import app.session2.SessionContext;
import app.session2.SessionManager;
import fragment.exceptions.ChargeResultWrapper;
import tasks.JsCallTask;

public final class CarfaxJsBridge {
    /**
     * Passed back as the first argument of the page function that invokeJs calls.
     */
    public final String interfaceName;
    public final WebView webView;

    public CarfaxJsBridge(WebView webView, String str) {
        this.webView = webView;
        this.interfaceName = str;
    }

    public static SessionManager getSessionManager() {
        return AppComponents.getInstance().sessionManager;
    }

    @JavascriptInterface
    public void getCarfaxRequestInfos(final String str) {
        // Only login states 3 and 1 lead to a reply; any other state returns without calling the
        // page function, so the page gets no answer.
        if (getSessionManager().getLoginState() == 3) {
            if (getSessionManager().isSessionExpired()) {
                // An expired session in state 3 is refreshed first, and the page function runs
                // only from onSuccess; on error nothing is sent to the page.
                AppComponents.getInstance().serviceContainer.provideSessionRefresher().refreshSession(new ResultCallback2<Object>() {
                    @Override // app.callback.ResultCallback2
                    public final void onError(ServiceError serviceError) {
                        // An unauthorized error logs the user out; other errors and a null error
                        // are dropped.
                        if (serviceError != null && serviceError.isUnauthorized()) {
                            AppComponents.getInstance().tokenManager.logout(null);
                        }
                    }

                    @Override // app.callback.ResultCallback2
                    public final void onSuccess(Object obj) {
                        CarfaxJsBridge.this.invokeJs(str);
                    }
                });
                return;
            } else {
                invokeJs(str);
                return;
            }
        }
        if (getSessionManager().getLoginState() == 1) {
            invokeJs(str);
        }
    }

    /**
     * For example, str "cb" and interfaceName "ui" start the URL as javascript:cb('ui',
     * '<ssoToken>', and a null loginMethod ends it with null, 0); The seconds come from long
     * division before boxing as a Double, so a lastActivity of 5999 ms gives 5.0.
     */
    public final void invokeJs(String str) {
        // The URL is posted to the WebView rather than loaded here, because JavascriptInterface
        // methods run off the UI thread while WebView calls belong on it.
        this.webView.post(new ChargeResultWrapper(8, this, ServiceUtils.startBuilder("javascript:").append(str + "(").append("'" + this.interfaceName + "', ").append("'" + getSessionManager().sessionContext.ssoToken + "', ").append(getSessionManager().sessionContext.loginMethod != null ? SharedSteps.appendStringAndString(ServiceUtils.startBuilder("'"), getSessionManager().sessionContext.loginMethod, "', ") : "null, ").append(getSessionManager().sessionContext.loginMethod != null ? (Object) Double.valueOf(getSessionManager().sessionContext.lastActivity.getTime() / 1000L) : "0").append(");").toString()));
    }

    @JavascriptInterface
    public void persistCarfaxToken(String str) {
        // Stores the page's string in loginMethod, with the current time as lastActivity, so a
        // later invokeJs reports both.
        SessionManager sessionManager = getSessionManager();
        Date date = new Date();
        SessionContext sessionContext = sessionManager.sessionContext;
        sessionContext.loginMethod = str;
        sessionContext.lastActivity = date;
        sessionManager.sessionContextStore.saveAuthenticationData(sessionContext);
    }

    @JavascriptInterface
    public void removeCarfaxToken(String str) {
        // Clears loginMethod and lastActivity and saves them. It then posts a call to the page
        // function named by str with 'SUCCESS'; a later invokeJs passes null, 0 for these two
        // values.
        SessionManager sessionManager = getSessionManager();
        SessionContext sessionContext = sessionManager.sessionContext;
        sessionContext.loginMethod = null;
        sessionContext.lastActivity = null;
        sessionManager.sessionContextStore.saveAuthenticationData(sessionContext);
        this.webView.post(new JsCallTask(8, this, "javascript:" + str + "('SUCCESS');"));
    }
}
