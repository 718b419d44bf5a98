package app.session2;

import java.util.Date;

public final class SessionContext {

    public String ssoToken;
    public String newWaveToken;

    public String userId;
    public String newWaveUserId;

    public String username;

    public Date lastLogin;                // Last login time

    public boolean loggedIn;              // Logged in flag

    public String accessToken;
    public String refreshToken;
    public String tokenType;

    public String loginSource;
    public String loginMethod;
    public Date lastActivity;
    public Date expiresAt;

    public long idleTimeoutMillis;

    @Override
    public final String toString() {
        // Only identity and login fields are listed, with the login tokens masked. accessToken,
        // refreshToken, tokenType, loginSource and the timing fields are left out.
        return "SessionContext ["
                + "ssoToken=" + (ssoToken == null ? "null" : "****")
                + ", newWaveToken=" + (newWaveToken == null ? "null" : "****")
                + ", userId=" + userId
                + ", newWaveUserId=" + newWaveUserId
                + ", username=" + username
                + ", lastLogin=" + lastLogin
                + ", loggedIn=" + loggedIn
                + "]";
    }
}
