/*
 * Coordinates sign-in, sign-out and private label switching around the shared SessionManager.
 * login purges the previous user's push registration and session when the user id changes, then
 * runs a SessionLoginRequest. switchPrivateLabel and LoginCallback both finish in
 * applyPrivateLabel, which checks organizations and roles, fills the current session, stores
 * organizations in SQLite and broadcasts LOGGED_IN_BROADCAST. logout clears state with a
 * broadcast, and revokeTokens signs out through the Okta web client and a logout endpoint. The
 * constructor sets only broadcaster, so session, oktaClient, pushClient, analytics and
 * labelRepository must be assigned before these methods run.
 */
package app.session2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.okta.oidc.RequestCallback;
import com.okta.oidc.Tokens;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.util.AuthorizationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.analytics.AnalyticsManager;
import app.analytics2.AnalyticsTracker;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.auth3.AuthClient;
import app.account.SessionPresenter;
import app.account.ForwardingCallback;
import app.base3.BaseActivity;
import broadcast.BroadcastSender;
import app.callback2.ActionCallback;
import app.callback2.LoginSheetListener;
import app.callback2.ShareHandler;
import app.config2.AppConfig;
import app.dao.BaseDao;
import app.events2.PurchaseListener;
import app.model.ServiceError;
import app.network2.RequestSender;
import aws.AwsRegistration;
import app.notifications2.DeleteDeviceTask;
import app.notifications2.NotificationRegistrar;
import app.organization.Organization;
import app.push.PushClient;
import app.ui.LocaleManager;
import app.user.User;
import app.util.CredentialCipher;
import lombok.SneakyThrows;

/**
 * Manages creating user session and related flows.
 */
public final class UserSession {

    public final BroadcastSender broadcaster;
    public SessionManager session;
    public AuthClient oktaClient;
    public LocaleManager labelRepository;
    public AnalyticsTracker analytics;
    public AnalyticsManager settings;
    public PushClient pushClient;

    /**
     * Compared case-insensitively with the incoming user id in login to decide on a purge.
     * switchPrivateLabel sets it to null, so the next login after a switch never purges.
     */
    public String currentUser;
    public List<String> organizations;

    // Track state to prevent race conditions.
    public boolean loggingIn;
    /** The private label that the last password sign-in was sent for. */
    public int loginLabelId;
    /**
     * Static, so every UserSession shares it; after the first logout sets it, later logout calls
     * return at once.
     */
    public static volatile boolean loggedOut;

    public UserSession(Context context) {
        broadcaster = BroadcastSender.getInstance(context);
    }

    /**
     * Logs in a user.
     *
     * @param callback the request callback
     * @param validUntil date the login expires
     * @param pvlId the private label ID
     */
    public void login(String ssoToken, String userId, String login, String pwd, ShareHandler callback,
                      List roles, Date validUntil, int pvlId) {
        // A call made while loggingIn is set is used up: the flag is cleared and the handler gets
        // onShareData(null), so the next call goes ahead normally.
        if (loggingIn) {
            // Don't do anything, just report to callback.
            loggingIn = false;
            callback.onShareData(null);
            return;
        }

        // The roles are stored before the branch, so both the purge path and the direct path see
        // them.
        session.cookies = roles;
        // Built once; it runs either right away or from SessionPurgeCallback after the purge.
        SessionLoginRequest onPurgeFinished = new SessionLoginRequest(this, ssoToken, userId, login, pwd, validUntil, pvlId, callback);
        // Clear all sessions if the user changed.
        if ((!TextUtils.isEmpty(currentUser) && !TextUtils.isEmpty(userId)) && !userId.equalsIgnoreCase(currentUser)) {
            // Captured so that DeleteDeviceTask removes the registration of the user being
            // replaced.
            String previousUser = currentUser;
            SessionPurgeCallback purgeCallback = new SessionPurgeCallback(this, onPurgeFinished);
            NotificationRegistrar registrar = (NotificationRegistrar) pushClient;
            // An unregistered device has no registration to delete, so notifyUnregistered gets
            // purgeCallback directly; otherwise a DeleteDeviceTask for the previous user is given
            // it.
            if (!registrar.isRegistered()) {
                registrar.registering = false;
                registrar.notifyUnregistered(null, purgeCallback);
            } else {
                registrar.runTask(new DeleteDeviceTask(registrar, previousUser, purgeCallback, true));
            }
        } else {
            // Register with AWS push when notifications are enabled but no AWS version is stored.
            NotificationRegistrar registrar = (NotificationRegistrar) pushClient;
            // Both conditions must hold. The AWS flag is written and applied before registerDevice
            // is called.
            if (registrar.getPref("AWSPushNotificationVersionKey") == null
                    && registrar.legacyPrefs.getBoolean("NOTIFICATIONS_ENABLED", false)) {
                SharedPreferences.Editor editor = registrar.prefs.edit();
                editor.putBoolean("AwsNotificationsEnabled", true);
                editor.apply();
                registrar.disablePopUp();
                registrar.registerDevice(new AwsRegistration());
            }
            // In this branch the login request runs right away, after any AWS registration call.
            onPurgeFinished.execute();
        }
    }

    /**
     * Broadcasts the logout once and clears the login state.
     */
    public void logout(ServiceError errorMsg) {
        // The unlocked check skips the lock once logged out; the second check inside the lock
        // stops a caller that waited on this instance from sending a second broadcast.
        if (loggedOut) {
            return;
        }

        synchronized (UserSession.this) {
            if (loggedOut) {
                return;
            }
            loggedOut = true;
            Intent intent = new Intent("LOGGED_OUT_BROADCAST");
            // The error extra is added only when one is given; otherwise the broadcast carries no
            // error.
            if (errorMsg != null) {
                intent.putExtra("LOGGED_OUT_ERROR", errorMsg);
            }
            broadcaster.sendBroadcast(intent);
            // Login state is cleared after the broadcast is sent, still inside the lock.
            session.clearLoginState();
        }
    }

    /**
     * Signs out of Okta and then sends the access token to the sign out endpoint.
     */
    @SneakyThrows
    public void revokeTokens(BaseActivity activity, final LoginSheetListener listener) {
        // The token is read before signOut starts, and stays null if the web client, its session
        // client or its tokens are missing.
        String accessToken = null;
        if (CredentialCipher.webAuthClient != null) {
            SessionClient sessionClient = CredentialCipher.webAuthClient.getSessionClient();
            if (sessionClient != null) {
                Tokens tokens = sessionClient.getTokens();
                if (tokens != null) {
                    accessToken = tokens.getAccessToken();
                }
            }
        }
        final String token = accessToken;
        // With no web client nothing happens, and the listener is never called.
        if (CredentialCipher.webAuthClient != null) {
            CredentialCipher.webAuthClient.signOut(activity, new RequestCallback<Integer, AuthorizationException>() {
                @Override
                public void onSuccess(Integer result) {
                    // Without a token, requestSender or config, a successful sign-out ends here
                    // and the listener is not called.
                    if (token != null) {
                        // Requires oktaClient to be a SessionPresenter, or the cast throws.
                        SessionPresenter authService = (SessionPresenter) oktaClient;
                        RequestSender requestSender = authService.requestSender;
                        AppConfig config = authService.appConfig;
                        if (requestSender != null && config != null) {
                            HashMap<String, String> headers = new HashMap<>();
                            // The token captured before sign-out is sent as a Bearer Authorization
                            // header to config.ccOrgLogoutUrl.
                            headers.put("Authorization", "Bearer " + token);
                            requestSender.post(config.ccOrgLogoutUrl, "application/x-www-form-urlencoded", 1, null,
                                    headers, new ForwardingCallback(authService, listener));
                        }
                    }

                }

                @Override
                public void onError(String error, AuthorizationException exception) {
                    // A sign-out failure is reported to the listener as onShareCancelled.
                    if (listener != null) {
                        listener.onShareCancelled();
                    }
                }
            });
        }
    }

    /**
     * Changes the user's current private label.
     * @param pvlId the private label ID
     * @param callback if set, callback is invoked when the private label change finishes or fails
     */
    public void switchPrivateLabel(final int pvlId, final ActionCallback callback) {
        Session existingSession = null;
        // Cleared so that the next login does not purge sessions for a user change.
        currentUser = null;
        // If no session with a context exists for the private label, retrieve one first.
        if (session.sessionContext.loggedIn) {
            if (session.currentSession != null) {
                // Takes the first stored session whose privateLabelId matches; with no current
                // session the search is skipped and a context is fetched.
                for (Session labelSession : session.sessions) {
                    if (labelSession.privateLabelId == pvlId) {
                        existingSession = labelSession;
                        break;
                    }
                }
            }
            // A context is fetched when no session exists for pvlId or it has no context id. In
            // this listener onError carries the error and onUserContext the user and context id.
            if (existingSession == null || existingSession.conversationId == null) {
                ((SessionPresenter) oktaClient).fetchUserContext(session.sessionContext.userId, pvlId,
                        new PurchaseListener() {
                            @Override
                            public void onError(ServiceError error) {
                                // Throughout this method onConfirm reports failure and onCancel
                                // reports success; a fetch error ends with onConfirm and no label
                                // change.
                                if (callback != null) {
                                    callback.onConfirm();
                                }
                            }

                            @Override
                            public void onUserContext(User context, String cid) {
                                applyPrivateLabel(UserSession.this, context, pvlId, cid, new ShareHandler() {
                                    @Override
                                    public void onShareData(ServiceError error) {
                                        // A failed applyPrivateLabel, such as the 403 for missing
                                        // organizations or roles, or the loggingIn guard, also
                                        // ends with onConfirm.
                                        if (callback != null) {
                                            callback.onConfirm();
                                        }
                                    }

                                    @Override
                                    public void onShareCancelled() {
                                        // This is the success path: the config and broadcast use
                                        // the privateLabel that applyPrivateLabel selected, then
                                        // onCancel reports completion.
                                        labelRepository.setConfig(session.privateLabel);
                                        broadcaster.sendBroadcast(new Intent("PRIVATE_LABEL_CHANGED_BROADCAST").
                                                putExtra("PRIVATE_LABEL", session.privateLabel));
                                        analytics.logActionEvent(AnalyticsCategory.LIFECYCLE,
                                                AnalyticsEvent.PRIVATE_LABEL_CHANGED);
                                        if (callback != null) {
                                            callback.onCancel();
                                        }
                                    }
                                });
                            }
                        });
                // The return keeps the direct switch below from running; the outcome reaches the
                // caller only through the listener.
                return;
            }
        }

        // Reached when not logged in or when the target label already has a session with a context
        // id.
        analytics.logActionEvent(AnalyticsCategory.LIFECYCLE, AnalyticsEvent.PRIVATE_LABEL_CHANGED);
        session.selectPrivateLabel(pvlId);
        labelRepository.setConfig(session.privateLabel);
        broadcaster.sendBroadcast(new Intent("PRIVATE_LABEL_CHANGED_BROADCAST").
                putExtra("PRIVATE_LABEL", session.privateLabel));
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Completes a login or a label switch from a fetched user. Success calls onShareCancelled;
     * failure calls onShareData with null or a 403 error. The session, the organization tables and
     * LOGGED_IN_BROADCAST change only on success.
     */
    public static void applyPrivateLabel(UserSession session, User userInfo, int pvlId,
                                         String cid, ShareHandler callback) {
        // Same one-shot guard as in login: the flag is cleared and null is reported.
        if (session.loggingIn) {
            session.loggingIn = false;
            callback.onShareData(null);
            return;
        }

        boolean certifiedUser = true;
        // The user needs organizations and one of the roles 2 or 26.
        if (userInfo.getOrganizations() == null || userInfo.getOrganizations().size() == 0) {
            session.analytics.logActionEvent(AnalyticsCategory.DEVELOPER, AnalyticsEvent.NO_ORGS);
            certifiedUser = false;
        } else if (!userInfo.hasRole(2) && !userInfo.hasRole(26)) {
            session.analytics.logActionEvent(AnalyticsCategory.DEVELOPER,
                    AnalyticsEvent.INVALID_ROLES);
            certifiedUser = false;
        }

        if (!certifiedUser) {
            // Nothing is stored for an uncertified user; the caller gets a 403 ServiceError.
            callback.onShareData(new ServiceError(403));
            return;
        }

        // Runs before anything below reads session1.currentSession and session1.privateLabel.
        session.session.selectPrivateLabel(pvlId);
        SessionManager session1 = session.session;
        session1.organization = userInfo.getCurrentOrganization();
        session1.organizations = userInfo.getOrganizations();
        Session currentSession = session1.currentSession;
        currentSession.conversationId = cid;
        // Requires the user's current organization, assigned just above, to be non-null.
        currentSession.currentOrganizationId = session1.organization.getId();
        session1.currentSession.firstName = userInfo.getFirstName();
        session1.currentSession.lastName = userInfo.getLastName();
        session1.currentSession.email = userInfo.getEmail();
        // Saved after the names and email are set, so they are part of it.
        session1.sessionStore.saveSession(session1.currentSession);
        // The accepted terms-of-use flag is updated both in memory and in the store for this
        // label's id.
        session1.privateLabel.setAcceptedTou(userInfo.isAcceptedTou());
        session1.privateLabelStore.updateAcceptedTou(session1.privateLabel.getPrivateLabelId(), userInfo.isAcceptedTou());

        // Store the user's organizations.
        BaseDao organizationDao = session1.databaseHelper;
        ArrayList<Organization> organizations = userInfo.getOrganizations();
        if (organizations != null) {
            // All organization rows are written in one transaction, and endTransaction in finally
            // rolls it back if a write throws. replace overwrites a row that conflicts on a unique
            // key, so repeated logins update names.
            try {
                ((SQLiteDatabase) organizationDao.database).beginTransaction();
                ContentValues values = new ContentValues();
                for (Organization organization : organizations) {
                    values.clear();
                    values.put("id", Long.valueOf(organization.getId()));
                    values.put("name", organization.getName());
                    ((SQLiteDatabase) organizationDao.database).replace("Organizations", null, values);
                }
                ((SQLiteDatabase) organizationDao.database).setTransactionSuccessful();
            } finally {
                ((SQLiteDatabase) organizationDao.database).endTransaction();
            }
        }

        // Replace the organizations linked to the current private label.
        BaseDao labelDao = session1.databaseHelper;
        ArrayList<Organization> labelOrganizations = userInfo.getOrganizations();
        // This label's old links are deleted before, and outside, the insert transaction, so links
        // from earlier logins do not remain.
        long privateLabelId = session1.privateLabel.getPrivateLabelId();
        ((SQLiteDatabase) labelDao.database)
                .delete("PrivateLabels_Organizations", "privateLabelId = ?", new String[]{String.valueOf(privateLabelId)});
        if (labelOrganizations != null) {
            try {
                ((SQLiteDatabase) labelDao.database).beginTransaction();
                ContentValues values = new ContentValues();
                for (Organization organization : labelOrganizations) {
                    values.clear();
                    values.put("privateLabelId", Long.valueOf(privateLabelId));
                    values.put("organizationId", Long.valueOf(organization.getId()));
                    ((SQLiteDatabase) labelDao.database).insert("PrivateLabels_Organizations", null, values);
                }
                ((SQLiteDatabase) labelDao.database).setTransactionSuccessful();
            } finally {
                ((SQLiteDatabase) labelDao.database).endTransaction();
            }
        }

        // Sent only after the session and both tables are written, then onShareCancelled signals
        // success to the caller.
        session.broadcaster.sendBroadcast(new Intent("LOGGED_IN_BROADCAST"));
        callback.onShareCancelled();
    }

    /** The listener of a sign-in that a deep link asked for; cleared once the sheet is done. */
    public LoginSheetListener callback;

    public void setCallback(LoginSheetListener callback) {
        this.callback = callback;
    }

    /** Asks the user to sign in again with Okta ID; the listener hears how it ended. */
    public void requestLogin(Activity activity, LoginSheetListener listener) {
        // The listener is stored before signIn. With no web client it is still stored, but no
        // sign-in starts.
        setCallback(listener);
        if (CredentialCipher.webAuthClient != null) {
            CredentialCipher.webAuthClient.signIn(activity, null);
        }
    }
}
