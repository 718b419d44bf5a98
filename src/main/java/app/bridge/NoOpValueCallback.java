/*
 * String ValueCallback that takes the result it is given and discards it, with no other effect.
 */
package app.bridge;

import android.webkit.ValueCallback;

import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;

public final class NoOpValueCallback implements ValueCallback<String> {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        String str = (String) obj;
        int i = ValnevexClearWebViewActivity.RESULT_CODE;
    }
}
