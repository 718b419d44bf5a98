package torronor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buttons of the web page's dialogs; kind 2 looks for a PDF reader in the app store.
 */
public final class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    public final TorroNorFragment fragment;
    public final int kind;

    public WebViewDialogClickListener(TorroNorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf%20reader")));
        }
    }
}
