/*
 * Continues a login once the previous user's data has been purged. Both onSelected and onDismiss
 * log a SESSION_PURGE event, clear the session and run the pending SessionLoginRequest, so the
 * login goes ahead whichever way the purge ends.
 */
package app.session2;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.model.ServiceError;
import app.selection3.SelectionListener;

/**
 * Callback after purging a session.
 */
public final class SessionPurgeCallback implements SelectionListener {

    public final UserSession manager;
    public final SessionLoginRequest request;

    public SessionPurgeCallback(UserSession manager, SessionLoginRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onSelected(ServiceError errorMsg) {
        // errorMsg is not checked, so a purge error still leads to the login request.
        manager.analytics.logActionEvent(AnalyticsCategory.LIFECYCLE,
                AnalyticsEvent.SESSION_PURGE);
        manager.session.clearSession();
        request.execute();
    }

    @Override
    public void onDismiss() {
        manager.analytics.logActionEvent(AnalyticsCategory.LIFECYCLE,
                AnalyticsEvent.SESSION_PURGE);
        manager.session.clearSession();
        request.execute();
    }
}
