package app.session2;

import app.callback2.ShareHandler;
import app.events2.PurchaseListener;
import app.model.ServiceError;
import app.user.User;

/**
 * Handles the login service call.
 */
public final class LoginCallback implements PurchaseListener {

    public final SessionManager2 manager;
    public final ShareHandler handler;

    public LoginCallback(SessionManager2 manager, ShareHandler handler) {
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
        if (account != null) {
            account.username = loginName;
            session.sessionContextStore.saveAuthenticationData(account);
        }
        SessionManager2.applyPrivateLabel(manager, userInfo, manager.session.getPrivateLabelType(), cid, handler);
    }
}
