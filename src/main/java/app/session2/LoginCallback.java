/*
 * Handles the result of the login user-context request for UserSession. An error goes straight to
 * the ShareHandler. A user context first stores the login name in the saved authentication data,
 * then calls UserSession.applyPrivateLabel with the session's current private label type, which
 * reports the outcome to the same handler.
 */
package app.session2;

import app.callback2.ShareHandler;
import app.events2.PurchaseListener;
import app.model.ServiceError;
import app.user.User;

/**
 * Handles the login service call.
 */
public final class LoginCallback implements PurchaseListener {

    public final UserSession manager;
    public final ShareHandler handler;

    public LoginCallback(UserSession manager, ShareHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    /**
     * The error is forwarded unchanged.
     */
    @Override
    public void onError(ServiceError errorMsg) {
        handler.onShareData(errorMsg);
    }

    @Override
    public void onUserContext(User userInfo, String cid) {
        SessionManager session = manager.session;
        String loginName = userInfo.getLoginName();
        SessionContext account = session.sessionContext;
        // With no session context no username is saved, but the private label step still runs.
        if (account != null) {
            account.username = loginName;
            session.sessionContextStore.saveAuthenticationData(account);
        }
        UserSession.applyPrivateLabel(manager, userInfo, manager.session.getPrivateLabelType(), cid, handler);
    }
}
