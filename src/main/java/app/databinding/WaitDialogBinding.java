/*
 * Binds the wait dialog layout. The constructor passes the root layout to the base class, clears
 * its binding tag, registers this binding on the root view and requests one pass. The progress bar
 * is looked up by id but not kept.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnevex.marketplace.R;

public final class WaitDialogBinding extends AbstractWaitDialogBinding {
    public final static SparseIntArray viewIds;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.wait_dialog_progress_bar, 1);
    }

    public WaitDialogBinding(View rootView) {
        // Two slots: the root from its binding tag and the progress bar from viewIds.
        this(rootView, mapBindings(null, rootView, 2, null, viewIds));
    }

    private WaitDialogBinding(View view, Object[] objArr) {
        super(view, (ConstraintLayout) objArr[0]);
        ProgressBar waitDialogProgressBar = (ProgressBar) objArr[1];
        this.waitDialogLayout.setTag(null);
        // Lets the library find this binding from the root view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Single pending bit, which executeBindings clears without updating any view.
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
