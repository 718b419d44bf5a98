/*
 * Keeps the app's signed-in state: the SessionContext with tokens and identity, the stored
 * sessions with the current one, its private label and organizations, and flags in a
 * SharedPreferences file. Logins are written through storeLogin. Logout uses clearLoginState,
 * which can keep the user's identity, or clearSession, which also wipes the organization tables,
 * terms-of-use acceptance and every session's conversation. selectPrivateLabel marks one session
 * active and calls loadOrganizations to reload the label and organizations from the database. The
 * constructor sets only the broadcaster and preferences, so the other fields must be assigned
 * before the methods that read them run.
 */
package app.session2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.okta.oidc.Tokens;
import com.okta.oidc.clients.BaseAuth;
import com.okta.oidc.clients.sessions.SessionClient;

import app.config2.AppConfig;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.organization.Organization;
import app.privatelabel.PrivateLabel;
import app.util.CredentialCipher;
import app.util.LoginPrefsFile;
import app.util.LoginStateKey;
import broadcast.BroadcastSender;
import data.sqlite.LocalDataStore;
import app.flags.FlagUtils;
import reporting.ErrorReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SessionManager {
    public Session currentSession;
    public final SharedPreferences preferences;

    public final BroadcastSender broadcaster;

    public String activeConversationId;

    /**
     * When null, clearSession returns right after its broadcast and selectPrivateLabel does
     * nothing.
     */
    public ArrayList<Session> sessions;

    public PrivateLabel privateLabel;

    public SessionContext sessionContext;

    public AppDatabaseWriter sessionContextStore;
    public AppDatabaseWriter sessionStore;
    public LocalDataStore databaseHelper;
    public SearchDataStore privateLabelStore;
    public AppConfig config;

    /**
     * Null when the active session's private label has no linked organizations, as set by
     * loadOrganizations.
     */
    public ArrayList<Organization> organizations;
    public Organization organization;
    /** Cookies of the web sign-on (Clear), handed on to the Okta migration web view. */
    public List<String> cookies;
    /** The token that authenticated (Simulcast) requests send; fetched again when missing. */
    public String token;


    public SessionManager(Context context) {
        this.broadcaster = BroadcastSender.getInstance(context);
        this.preferences = context.getSharedPreferences(LoginPrefsFile.IS_LOGGED_IN_FILE_NAME.getKey(), Context.MODE_PRIVATE);
    }

    public final String getConversationId() {
        return currentSession == null ? null : currentSession.conversationId;
    }

    public final boolean isStandardLabel() {
        // True only for a loaded label whose id equals 29; a null label gives false.
        return privateLabel != null && privateLabel.getPrivateLabelId() == 29;
    }

    public final boolean isSpecialLabel() {
        return privateLabel != null && privateLabel.getPrivateLabelId() == 1;
    }

    public final boolean hasActiveOrganization() {
        if (this.organizations != null) {
            for (Organization organization : this.organizations) {
                // True as soon as any loaded organization has id 1; a null list or no match gives
                // false.
                if (organization.getId() == 1L) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int getLoginState() {
        // The state is stored as a string, and a missing entry reads as "NA".
        // ErrorReporter.parseLoginState turns the string into the int state, which setLoginState
        // writes back with formatLoginState.
        String loginStrValue = preferences.getString(LoginStateKey.KAR_ID_LOGIN_STATE.getKey(), "NA");
        return ErrorReporter.parseLoginState(loginStrValue);
    }

    public final String getAccessToken() {
        try {
            final int loginState = FlagUtils.ordinal(getLoginState());
            // Only these login states take the token from the Okta session
            if (loginState != 1 && loginState != 2) {
                return sessionContext.accessToken;
            }
            // Each link can be missing: the web auth client, its session client or its tokens. Any
            // missing link yields null rather than an exception.
            BaseAuth baseAuth = CredentialCipher.webAuthClient;
            if (baseAuth != null) {
                SessionClient sessionClient = (SessionClient) baseAuth.getSessionClient();

                if (sessionClient != null) {
                    Tokens sessionTokens = sessionClient.getTokens();

                    if (sessionTokens != null) {
                        return sessionTokens.getAccessToken();
                    }
                }
            }
            return null;
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves unchanged through rethrow; the throw
            // keyword only satisfies the compiler, since rethrow never returns.
            throw rethrow(throwable);
        }
    }

    public final String getOrganizationName() {
        return currentSession == null ? null : privateLabel.getPhone();
    }

    public final int getPrivateLabelId() {
        return privateLabel == null ? 0 : privateLabel.getPrivateLabelId();
    }

    public final int getPrivateLabelType() {
        return privateLabel == null ? 0 : privateLabel.getPrivateLabelId();
    }

    public final String getPrivateLabelName() {
        return currentSession == null ? null : privateLabel.getCountry();
    }

    public final String getUsername() {
        return sessionContext == null ? null : sessionContext.username;
    }

    /**
     * A context with no expiry counts as expired; otherwise it is expired only strictly after
     * expiresAt. Needs a non-null sessionContext.
     */
    public final boolean isSessionExpired() {
        Date currentDate = new Date();
        Date expirationDate = sessionContext.expiresAt;
        if  (expirationDate == null) return true;
        return currentDate.after(expirationDate);
    }

    /**
     * Fills the context with the new login, stamps lastLogin with the current time, and sets the
     * login flags in preferences before saving the context. The fourth argument is kept in
     * loginSource, and the last one is stored as the login state.
     */
    public final void storeLogin(String accessToken, String userId, String userName, String password, Date expiresIn, int privateLabelType) {
        sessionContext.ssoToken = accessToken;
        sessionContext.userId = userId;
        sessionContext.username = userName;
        sessionContext.loginSource = password;
        sessionContext.lastLogin = new Date();
        sessionContext.loggedIn = true;
        sessionContext.expiresAt = expiresIn;
        setLoggedIn(true);
        setLoginState(privateLabelType);
        sessionContextStore.saveAuthenticationData(sessionContext);
    }

    public final void clearLoginState() {
        sessionContext.loggedIn = false;
        sessionContext.ssoToken = null;
        sessionContext.newWaveToken = null;
        sessionContext.tokenType = null;
        sessionContext.accessToken = null;
        sessionContext.refreshToken = null;
        sessionContext.lastLogin = null;

        // With the stored flag true, userId and username are cleared; with it false or absent,
        // both stay in the saved context.
        if (preferences != null) {
            boolean isLegacyLogin = preferences.getBoolean(LoginStateKey.VALNEVEX_CLEAR_LOGIN_STATE.getKey(), false);
            if (isLegacyLogin) {
                sessionContext.userId = null;
                sessionContext.username = null;
            }
        }

        sessionContext.loginSource = null;
        sessionContext.loginMethod = null;
        sessionContext.lastActivity = null;
        sessionContext.expiresAt = null;
        setLoggedIn(false);

        // The flag is reset after being read, so the identity is cleared only on the first logout
        // after the flag was set.
        preferences.edit().putBoolean(LoginStateKey.VALNEVEX_CLEAR_LOGIN_STATE.getKey(), false).apply();
        setLoginState(4);
        sessionContextStore.saveAuthenticationData(sessionContext);
        // currentSession must be non-null here. Only its conversation id is dropped before the row
        // is saved, and it stays active.
        currentSession.conversationId = null;
        sessionStore.saveSession(currentSession);
    }

    public final void clearSession() {
        // The purge broadcast goes out before the null check, so listeners receive it even when no
        // sessions are loaded and nothing else is cleared.
        broadcaster.sendBroadcast(new Intent("SESSION_PURGE_BROADCAST"));
        if (sessions == null) {
            return;
        }
        // Unlike clearLoginState, this clears userId and username regardless of any flag.
        sessionContext.ssoToken = null;
        sessionContext.newWaveToken = null;
        sessionContext.userId = null;
        sessionContext.username = null;
        sessionContext.lastLogin = null;
        sessionContext.loggedIn = false;
        sessionContext.loginSource = null;
        sessionContext.expiresAt = null;
        sessionContextStore.saveAuthenticationData(sessionContext);
        setLoggedIn(false);
        setLoginState(4);
        // privateLabel must be non-null. The in-memory current label is reset here, and every
        // label from the store is reset and updated in the store too.
        privateLabel.setAcceptedTou(false);
        for (PrivateLabel privateLabel : (ArrayList<PrivateLabel>) privateLabelStore.getPrivateLabels()) {
            privateLabel.setAcceptedTou(false);
            privateLabelStore.updateAcceptedTou(privateLabel.getPrivateLabelId(), false);
        }
        organization = null;
        // Both organization tables are emptied outright, so loadOrganizations finds no
        // organizations until they are written again.
        databaseHelper.database.delete("Organizations", null, null);
        databaseHelper.database.delete("PrivateLabels_Organizations", null, null);
        // Every session is deactivated and saved without its conversation, so a later
        // loadOrganizations finds no active session.
        for (Session session : this.sessions) {
            session.conversationId = null;
            session.active = false;
            sessionStore.saveSession(session);
        }
        activeConversationId = null;
    }

    public final void setLoggedIn(boolean value) {
        // apply writes asynchronously, but readers of these preferences in the same process see
        // the new value at once.
        preferences.edit().putBoolean(LoginStateKey.IS_LOGGED_IN.getKey(), value).apply();
    }

    public final void setLoginState(int loginState) {
        preferences.edit().putString(LoginStateKey.KAR_ID_LOGIN_STATE.getKey(), ErrorReporter.formatLoginState(loginState)).apply();
    }

    public final void loadOrganizations() {
        // Each active session overwrites currentSession, privateLabel and the organization fields,
        // so with several active the last one wins; with none active, all stay as they were.
        for (Session session : sessions) {
            if (session.active) {
                currentSession = session;
                this.privateLabel = privateLabelStore.getPrivateLabel(session.privateLabelId);

                Cursor cursor = databaseHelper.database
                        .query("Organizations", null, "id = ?",
                                new String[]{Long.toString(session.currentOrganizationId)}, null, null, null);
                Organization currentOrganization;
                // Only the first row is used; no matching row leaves organization null.
                if (cursor.moveToFirst()) {
                    currentOrganization = new Organization();
                    currentOrganization.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    currentOrganization.setName(cursor.getString(cursor.getColumnIndex("name")));
                } else {
                    currentOrganization = null;
                }
                cursor.close();
                this.organization = currentOrganization;

                // Gather the organization ids linked to the private label, then load those organizations
                long privateLabelId = session.privateLabelId;
                SQLiteDatabase database = databaseHelper.database;
                StringBuilder query = new StringBuilder("select * from Organizations where id in (");
                StringBuilder organizationIds = new StringBuilder();
                try {
                    databaseHelper.database.beginTransaction();
                    Cursor idCursor = databaseHelper.database
                            .query("PrivateLabels_Organizations", null, "privateLabelId = ?",
                                    new String[]{Long.toString(privateLabelId)}, null, null, null);
                    if (idCursor.moveToFirst()) {
                        do {
                            // Ids are joined with commas, with none after the last row. For
                            // example, rows 7 and 12 give 7,12, and the query becomes select *
                            // from Organizations where id in (7,12).
                            organizationIds.append(idCursor.getString(idCursor.getColumnIndex("organizationId")));
                            if (!idCursor.isLast()) {
                                organizationIds.append(",");
                            }
                        } while (idCursor.moveToNext());
                    }
                    idCursor.close();
                    databaseHelper.database.setTransactionSuccessful();
                } finally {
                    databaseHelper.database.endTransaction();
                }
                ArrayList<Organization> organizationList = null;
                // organizationList stays null when this query returns no rows, so organizations
                // ends up null rather than empty.
                Cursor organizationCursor = database.rawQuery(query.append(organizationIds.toString()).append(")").toString(), null);
                if (organizationCursor.moveToFirst()) {
                    organizationList = new ArrayList<>();
                    do {
                        Organization item = new Organization();
                        item.setId(organizationCursor.getInt(organizationCursor.getColumnIndex("id")));
                        item.setName(organizationCursor.getString(organizationCursor.getColumnIndex("name")));
                        organizationList.add(item);
                    } while (organizationCursor.moveToNext());
                }
                organizationCursor.close();
                this.organizations = organizationList;
            }
        }
    }

    public final void selectPrivateLabel(int privateLabelId) {
        if (sessions == null) {
            return;
        }
        for (Session session : sessions) {
            // Every session is deactivated and saved, and those whose label matches are
            // reactivated. With no match, none is active and currentSession keeps its old value.
            session.active = false;
            if (session.privateLabelId == privateLabelId) {
                session.active = true;
                currentSession = session;
            }
            sessionStore.saveSession(session);
        }
        // Reloading makes privateLabel and the organizations follow the newly active session.
        loadOrganizations();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable is thrown as it is and the compiler
        // does not require a throws clause for checked types.
        throw (T) thrown;
    }

    /** The private label serves the Canadian market: distances in kilometres, postal codes. */
    public final boolean isCanadianMarket() {
        // Exact, case-sensitive match on country CA. A null label counts as outside the Canadian
        // market, so assurance is shown and isValnevexDollarsEnabled returns true.
        return privateLabel != null && "CA".equals(privateLabel.getCountry());
    }

    /** Result rows show the assurance icon outside the Canadian market (as the run-list results do). */
    public final boolean isShowAssurance() {
        return !isCanadianMarket();
    }

    /** Result rows show the MVDA clean icon in the Canadian market. */
    public final boolean isShowMvdaClean() {
        return isCanadianMarket();
    }

    /**
     * Valnevex Dollars (buyer-fee credits) are offered on the purchase screens. No flag for it is in the tree
     * (config, private label, organization); decided: the program runs outside the Canadian market, like
     * assurance. The screens still need rewards in the purchase context to show anything.
     */
    public final boolean isValnevexDollarsEnabled() {
        return !isCanadianMarket();
    }
}
