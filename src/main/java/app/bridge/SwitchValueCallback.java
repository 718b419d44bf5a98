/*
 * String ValueCallback shared by two callers and told apart by caseIndex; in both branches the
 * received value is discarded.
 */
package app.bridge;

import android.webkit.ValueCallback;

import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;

import torronor.TorroNorFragment;

public final class SwitchValueCallback implements ValueCallback<String> {
    /**
     * 0 selects the first branch; any other value, negatives included, takes the default branch.
     */
    public final int caseIndex;

    public SwitchValueCallback(int i) {
        this.caseIndex = i;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        switch (this.caseIndex) {
            case 0:
                String str = (String) obj;
                int i = OKTAMigrationWebViewActivity.RESULT_CODE;
                return;
            default:
                String str2 = (String) obj;
                int i2 = TorroNorFragment.defaultIndex;
                return;
        }
    }
}
