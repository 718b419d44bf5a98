/*
 * Binds the Okta migration web view layout: mapBindings fills a four-slot array from the root
 * using the id-to-slot table, and slots 1 to 3 become the toolbar, web view and loading view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.valnevex.marketplace.R;

/** Binds okta_migration_toolbar's layout; nothing in it is data-bound beyond its views. */
public final class ActivityOktaMigrationWebViewBinding extends OktaMigrationBinding {
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.okta_migration_toolbar, 1);
        viewIds.put(R.id.webView, 2);
        viewIds.put(R.id.loadingView, 3);
    }

    public ActivityOktaMigrationWebViewBinding(View root) {
        this(root, mapBindings(null, root, 4, null, viewIds));
    }

    private ActivityOktaMigrationWebViewBinding(View root, Object[] views) {
        super(root, (Toolbar) views[1], (WebView) views[2], (ProgressBar) views[3]);
        // Clears the plain tag and stores the binding under R.id.dataBinding, where the data
        // binding library looks it up from its root view.
        root.setTag(null);
        root.setTag(R.id.dataBinding, this);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is bound from data, so no work is ever pending.
        return false;
    }
}
