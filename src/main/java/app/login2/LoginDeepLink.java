package app.login2;

import android.net.Uri;
import android.text.TextUtils;

import app.session2.SessionManager;
import app.util.CredentialCipher;

import catalog.ChannelItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class LoginDeepLink implements ChannelItem {
    public String username = "";
    public String password = "";

    public LoginDeepLink(SessionManager sm) {
        if (sm != null) {
            this.username = sm.getUsername();
            this.password = sm.sessionContext.loginSource;
        }
    }

    @Override
    public final String getCategory() {
        return "com.nthgensoftware.traderev.android";
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String getName() {
        return "TradeRev";
    }

    @Override
    public final Uri getImageUri() {
        return Uri.parse("login://com.traderev");
    }

    @Override
    public final String getSubtitle() {
        // Returns the standard Android view intent action string.
        return "android.intent.action.VIEW";
    }

    @Override
    public final Uri getThumbnailUri() {
        StringBuilder link = new StringBuilder();
        try {
            link.append("login");
            link.append("://");
            link.append("com.traderev");
            link.append("?");
            String idEncoded = CredentialCipher.encrypt(this.username, CredentialCipher.KEY);
            if (!TextUtils.isEmpty(idEncoded)) {
                link.append("uid=");
                link.append(URLEncoder.encode(idEncoded, "utf-8"));
            }
            String str = CredentialCipher.encryptPassword(this.password, this.username, CredentialCipher.KEY);
            if (!TextUtils.isEmpty(str)) {
                link.append("&");
                link.append("pwd=");
                link.append(URLEncoder.encode(str, "utf-8"));
            }
        } catch (UnsupportedEncodingException unused_var) {
        }
        // Java guarantees support for "utf-8", so the catch does not cut the link short in
        // practice.
        return Uri.parse(link.toString());
    }
}
