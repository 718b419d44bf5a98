/*
 * Binds one inbox row. The constructor maps six slots into the base views, builds a click listener
 * with this binding as its host and requests the first bind, which attaches that listener to the
 * row's root layout. The setters store the message and view model and mark bits 1 and 2, but
 * executeBindings acts only on bit 4, so later setter calls change no view here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnevex.marketplace.R;

import app.inbox.ui.InboxClickListener;
import app.model.inbox.InboxMessage;
import viewmodel.WebViewModel;

public final class InboxItemBinding extends AbstractInboxItemBinding implements InboxClickListener.Host {
    /**
     * Slot 0, the root layout, is absent here and is filled by mapBindings from its binding tag.
     */
    public final static SparseIntArray viewIds;

    // Bit 1: view model, bit 2: inbox message, bit 4: initial bind.
    public long dirtyFlags = -1L;
    public final InboxClickListener clickListener;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.inbox_check_box, 1);
        _sparseIntArray.put(R.id.unread_message_icon, 2);
        _sparseIntArray.put(R.id.title_text_view, 3);
        _sparseIntArray.put(R.id.timestamp_text_view, 4);
        _sparseIntArray.put(R.id.divider, 5);
    }

    public InboxItemBinding(View rootView) {
        this(rootView, mapBindings(null, rootView, 6, null, viewIds));
    }

    private InboxItemBinding(View view, Object[] objArr) {
        super(view, (ImageView) objArr[1],
                (ConstraintLayout) objArr[0],
                (TextView) objArr[4],
                (TextView) objArr[3],
                (ImageView) objArr[2]);
        View divider = (View) objArr[5];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Built before the first bit is set and the rebind requested, so the listener exists when
        // executeBindings attaches it.
        clickListener = new InboxClickListener(this);
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long _dirtyFlags;
        synchronized (this) {
            _dirtyFlags = this.dirtyFlags;
            // Snapshot and reset happen together under the lock, so a bit set by a concurrent
            // setter survives into the next pass.
            this.dirtyFlags = 0L;
        }

        // The click listener is attached only on the initial bind.
        if (((_dirtyFlags & 4L) != 0L)) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setInboxMessage(InboxMessage value) {

        this.inboxMessage = value;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setInboxViewModel(WebViewModel value) {

        this.inboxViewModel = value;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }
}
