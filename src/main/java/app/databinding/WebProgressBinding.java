/*
 * Binds the web progress layout, passing its root, progress bar and web view to the base class. No
 * values are bound: the constructor sets one pending bit, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnevex.marketplace.R;

public final class WebProgressBinding extends AbstractWebProgressBinding {
    public final static SparseIntArray viewIds;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.webView, 1);
        _sparseIntArray.put(R.id.progressBar, 2);
    }

    public WebProgressBinding(View rootView) {
        this(rootView, mapBindings(null, rootView, 3, null, viewIds));
    }

    private WebProgressBinding(View view, Object[] objArr) {
        // Slot 2 is the progress bar and slot 1 the web view, the reverse of the parameter order.
        super(view, (ConstraintLayout) objArr[0], (ProgressBar) objArr[2], (WebView) objArr[1]);
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Nonzero until the first pass, so hasPendingBindings reports true only before it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
}
