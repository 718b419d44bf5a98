/*
 * Opens the document URL stored in a section holder in that holder's web view. showDocument
 * chooses the route: a null URL shows an error dialog, the viewer flag embeds the URL in the
 * Google Docs viewer, .php and .htm URLs go through loadAfterLogin, and anything else goes to
 * HtmlPageLoader. loadAfterLogin and showDocumentWhenAuthed share one session check: login state 3
 * refreshes an expired session before continuing, state 1 continues at once, and any other state
 * does nothing. loadWithAuth then loads the page with the session token header.
 */
package app.document;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.ValuePair;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.callback.ResultCallback2;
import app.core.AppComponents;
import app.model.ServiceError;
import app.overview.AmgSectionHolder;
import app.session2.SessionManager;
import app.util.DialogUtils;

import com.valnevex.marketplace.R;

import java.util.HashMap;

public final class DocumentViewer {

    public static void showDocument(AmgSectionHolder holder, Boolean displayOnWebView) {
        // holder.amgView carries the URL, and holder.infoView must be an Activity for the error
        // dialog.
        if ((String) holder.amgView == null) {
            showLoadError((Activity) holder.infoView, holder.progressBar);
            return;
        }

        // bringToFront keeps the spinner drawn above the web view while the page loads.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.bringToFront();

        if (displayOnWebView) {
            ((WebView) holder.viewAmgButton).loadUrl("https://docs.google.com/gview?embedded=true&url=" + (String) holder.amgView);
        } else {
            // Script and HTML pages are loaded with the session, everything else through the page loader
            if (((String) holder.amgView).contains(".php") || ((String) holder.amgView).contains(".htm")) {
                loadAfterLogin((WebView) holder.viewAmgButton, (String) holder.amgView);
            } else {
                // All other documents go to HtmlPageLoader, started here, together with the web
                // view and progress bar as a pair.
                new HtmlPageLoader((String) holder.amgView, new ValuePair((WebView) holder.viewAmgButton, holder.progressBar)).execute();
            }
        }
    }

    static public void loadWithAuth(final SessionManager sessionManager, final WebView webView, String amgUrl) {
        // A null web view skips both the load and the analytics event.
        if(webView!=null) {
            HashMap<String, String> extraHeaders = new HashMap<>();

            // Pdf2.html pages are shown through the Google Docs viewer, which is not sent the session header
            if (amgUrl.contains("Pdf2.html")) {
                // The original URL is encoded so it travels as a single url parameter of the
                // viewer, and no token header is added for it.
                amgUrl = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(amgUrl);
            } else {
                extraHeaders.put("X-Alrafen-Authentication", sessionManager.sessionContext.ssoToken);
            }

            webView.loadUrl(amgUrl, extraHeaders);
            // The check runs on the final URL, which may have been rewritten above, and ignores
            // case.
            if (amgUrl.toUpperCase().contains("AFC")) {
                AppComponents.getInstance().analyticsTracker.logActionEvent(AnalyticsCategory.PAY_ONLINE, AnalyticsEvent.PAY_ONLINE_LANDING_SCREEN   );
            }
        }
    }

    static public void showDocumentWhenAuthed(final AmgSectionHolder holder, final Boolean loadWithGoogleViewer) {
        final SessionManager sessionManager = AppComponents.getInstance().sessionManager;

        if(sessionManager.getLoginState() == 3) {
            // If the refresh fails, only an unauthorized error logs out. In every failure case
            // nothing is shown, and the progress bar has not yet been made visible.
            if (sessionManager.isSessionExpired()) {
                AppComponents.getInstance().serviceContainer.provideSessionRefresher().refreshSession(new ResultCallback2<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        showDocument(holder, loadWithGoogleViewer);
                    }

                    @Override
                    public void onError(ServiceError error) {
                        if (error != null && error.isUnauthorized()) {
                            AppComponents.getInstance().tokenManager.logout(null);
                        }
                    }
                });
            } else {
                showDocument(holder, loadWithGoogleViewer);
            }
        } else if (sessionManager.getLoginState() == 1) {
            showDocument(holder, loadWithGoogleViewer);
        }
    }

    // Loads the page with the session's authentication header. An expired session is
    // refreshed first; a valid or anonymous session loads the page directly.
    static public void loadAfterLogin(final WebView webView, final String amgUrl) {
        final SessionManager sessionManager = AppComponents.getInstance().sessionManager;

        // Uses the same session check as showDocumentWhenAuthed, but ends in loadWithAuth instead
        // of showDocument.
        if(sessionManager.getLoginState() == 3) {
            if (sessionManager.isSessionExpired()) {
                AppComponents.getInstance().serviceContainer.provideSessionRefresher().refreshSession(new ResultCallback2<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        loadWithAuth(sessionManager, webView, amgUrl);
                    }

                    @Override
                    public void onError(ServiceError error) {
                        if (error != null && error.isUnauthorized()) {
                            AppComponents.getInstance().tokenManager.logout(null);
                        }
                    }
                });
            }
            else {
                loadWithAuth(sessionManager, webView, amgUrl);
            }
        }
        else if (sessionManager.getLoginState() == 1) {
            loadWithAuth(sessionManager, webView, amgUrl);
        }
    }

    static public void showLoadError(Activity activity, ProgressBar progress) {
        // Hides the spinner first, then shows a dialog with the error title and message and no
        // listener.
        progress.setVisibility(View.GONE);
        DialogUtils.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unableToLoadDocument), null);
    }
}
