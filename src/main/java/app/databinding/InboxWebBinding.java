/*
 * Binds the inbox web layout, which has no bound values. The constructor hands the web view to the
 * base class, sets one pending bit and requests a bind, and executeBindings only clears that bit.
 * hasPendingBindings is true only between construction and that pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnevex.marketplace.R;

public final class InboxWebBinding extends AbstractInboxWebBinding {
    public final static SparseIntArray viewIds;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.inbox_web_view, 1);
    }

    public InboxWebBinding(View rootView) {
        // Two slots: the root, found by its binding tag, and the web view from viewIds.
        this(rootView, mapBindings(null, rootView, 2, null, viewIds));
    }

    private InboxWebBinding(View view, Object[] objArr) {
        super(view, (WebView) objArr[1]);
        ((ConstraintLayout) objArr[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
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
