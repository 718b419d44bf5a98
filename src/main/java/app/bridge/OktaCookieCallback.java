/*
 * Runs when a WebView cookie operation reports back, ignoring its Boolean. It restores the parsed
 * cookies through SessionCookies, then copies every cookie header string held by the user manager
 * into the given CookieManager. Last, it loads the migration page with migrationByPass=1 from a
 * base URL chosen by label. The activity's binding must already be set.
 */
package app.bridge;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;

import java.net.HttpCookie;
import java.util.Iterator;
import java.util.List;

import app.config2.AppConfig;
import app.databinding.OktaMigrationBinding;
import app.util.SessionCookies;
import kotlin.jvm.internal.Intrinsics;

public final class OktaCookieCallback implements ValueCallback<Boolean> {
    public final OKTAMigrationWebViewActivity activity;
    public final CookieManager cookieManager;
    public final List parsedCookies;

    public OktaCookieCallback(List list, OKTAMigrationWebViewActivity oKTAMigrationWebViewActivity, CookieManager cookieManager) {
        this.parsedCookies = list;
        this.activity = oKTAMigrationWebViewActivity;
        this.cookieManager = cookieManager;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Boolean obj) {
        Boolean isSuccess = (Boolean) obj;
        int i = OKTAMigrationWebViewActivity.RESULT_CODE;
        Intrinsics.checkNotNullParameter(this.parsedCookies, "$parsedCookies");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        // The captured list is handed over as it is, not copied.
        SessionCookies.restoreCookies(this.parsedCookies);
        List<String> list = this.activity.getUserManager().cookies;
        // A null cookie list skips the copy step, and the page still loads.
        if (list != null) {
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                // One header string can yield several cookies. HttpCookie.parse throws
                // IllegalArgumentException on a malformed header, which ends the callback before
                // the page loads.
                for (HttpCookie httpCookie : HttpCookie.parse(it.next())) {
                    String domain = httpCookie.getDomain();
                    // Cookies without a domain are skipped, because the domain is the URL argument
                    // that setCookie needs.
                    if (domain != null) {
                        this.cookieManager.setCookie(domain, httpCookie.toString());
                    }
                }
            }
        }
        OktaMigrationBinding oktaMigrationBinding = this.activity.binding;
        if (oktaMigrationBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        WebView webView = oktaMigrationBinding.webView;
        AppConfig settings2 = this.activity.getSettings2();
        // isStandardLabel true selects valnevexBuyCaUrl, otherwise valnevexBuyComUrl; the page
        // path is appended with no separator.
        String str = this.activity.getUserManager().isStandardLabel() ? settings2.valnevexBuyCaUrl : settings2.valnevexBuyComUrl;
        webView.loadUrl(str + "oktaMigration.html?migrationByPass=1");
    }
}
