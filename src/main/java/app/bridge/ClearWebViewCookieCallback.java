/*
 * Runs when a WebView cookie operation reports its Boolean result, which it ignores. It puts the
 * saved parsed cookies back through SessionCookies.restoreCookies, then loads
 * oidc-landing.html?idp=cap from a base URL taken from the activity's AppConfig. The activity's
 * view binding must be set before the callback fires.
 */
package app.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;

import java.util.List;

import app.config2.AppConfig;
import app.databinding.ClearWebViewBinding;
import app.util.SessionCookies;
import kotlin.jvm.internal.Intrinsics;

public final class ClearWebViewCookieCallback implements ValueCallback<Boolean> {
    public final ValnevexClearWebViewActivity activity;
    public final List parsedCookies;

    public ClearWebViewCookieCallback(List list, ValnevexClearWebViewActivity valnevexClearWebViewActivity) {
        this.parsedCookies = list;
        this.activity = valnevexClearWebViewActivity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Boolean obj) {
        Boolean isSuccess = (Boolean) obj;
        int i = ValnevexClearWebViewActivity.RESULT_CODE;
        // Both checks throw if the captured list or activity is null, before any cookie is
        // restored.
        Intrinsics.checkNotNullParameter(this.parsedCookies, "$parsedCookies");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        // A copy is passed, so restoreCookies gets its own ArrayList rather than the captured
        // list.
        SessionCookies.restoreCookies(new java.util.ArrayList<>(this.parsedCookies));
        ClearWebViewBinding clearWebViewBinding = this.activity.binding;
        // An unset binding throws an uninitialized-property exception, so no page is loaded.
        if (clearWebViewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        WebView webView = clearWebViewBinding.webView;
        AppConfig settings2 = this.activity.getSettings2();
        boolean isAuthenticated = this.activity.getUserManager().isSpecialLabel();
        String str = "";
        // isSpecialLabel true selects valnevexBuyComUrl and false selects valnevexBuyCaUrl; the
        // path is joined with no separator, so the base needs a trailing slash.
        if (isAuthenticated) {
            str = settings2.valnevexBuyComUrl;
        } else {
            str = settings2.valnevexBuyCaUrl;
        }
        webView.loadUrl(str + "oidc-landing.html?idp=cap");
    }
}
