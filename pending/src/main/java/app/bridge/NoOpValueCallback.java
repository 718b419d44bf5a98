package app.bridge;

import android.webkit.ValueCallback;

import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;

public final class NoOpValueCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        int i = ValnevexClearWebViewActivity.Companion.classInit;
    }
}
