/*
 * Binds the inbox screen. Each setter stores its value, sets a dirty bit, notifies observers and
 * requests a rebind. executeBindings snapshots and clears the bits under the lock and, if any bit
 * was set, gives the list a vertical layout manager and a new adapter built from the current
 * messages and view model. Both values must be non-null when that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnevex.marketplace.R;

import app.inbox2.InboxAdapter;
import app.model.inbox.InboxMessage;
import viewmodel.WebViewModel;

import java.util.ArrayList;

public final class InboxFragmentBinding extends BaseInboxBinding {

    /**
     * Maps layout view ids to slots in the array mapBindings returns; slots 0 and 1 are absent, so
     * mapBindings fills them from the views' binding tags.
     */
    public final static SparseIntArray viewIds;

    // Bit 1: inbox messages, bit 2: view model, bit 4: initial bind.
    public long dirtyFlags = -1L;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.inbox_swipe_refresh, 2);
        _sparseIntArray.put(R.id.inbox_empty_screen_layout, 3);
        _sparseIntArray.put(R.id.imageEmptyIcon, 4);
        _sparseIntArray.put(R.id.imageEmptyTitle, 5);
        _sparseIntArray.put(R.id.imageEmptyDescription, 6);
        _sparseIntArray.put(R.id.inbox_undo_container, 7);
        _sparseIntArray.put(R.id.inbox_undo_count, 8);
        _sparseIntArray.put(R.id.inbox_undo_button, 9);
    }

    public InboxFragmentBinding(View rootView) {
        this(rootView, mapBindings(null, rootView, 10, null, viewIds));
    }

    private InboxFragmentBinding(View view, Object[] objArr) {
        super(view, (ConstraintLayout) objArr[3], (RecyclerView) objArr[1], (SwipeRefreshLayout) objArr[2], (Button) objArr[9], (ConstraintLayout) objArr[7], (TextView) objArr[8]);
        TextView imageEmptyDescription = (TextView) objArr[6];
        ImageView imageEmptyIcon = (ImageView) objArr[4];
        TextView imageEmptyTitle = (TextView) objArr[5];
        this.list.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the initial-bind bit, so the first pass runs even if neither setter has been
            // called.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long _dirtyFlags;
        ArrayList<InboxMessage> _inboxMessages;
        WebViewModel _inboxViewModel;
        synchronized (this) {
            // Read and reset under the lock, so a bit a setter sets during this pass is kept for
            // the next one.
            _dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        _inboxMessages = this.inboxMessages;
        _inboxViewModel = this.inboxViewModel;

        // Mask 7 covers all three bits; for example, a later setInboxMessages leaves 1, and 1 & 7
        // = 1 rebuilds the list.
        if (((_dirtyFlags & 7) != 0L)) {
            RecyclerView rv = list;


            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rv, "recyclerView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(_inboxMessages, "inboxMessages");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(_inboxViewModel, "inboxViewModel");

            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
            // A fresh adapter replaces the old one on every pass, so any change reloads the whole
            // list.
            rv.setAdapter(new InboxAdapter(_inboxMessages, _inboxViewModel));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setInboxMessages(ArrayList<InboxMessage> value) {

        this.inboxMessages = value;
        synchronized (this) {
            // OR keeps other pending bits, so setting both values before the pass yields 3 and a
            // single rebuild.
            this.dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setInboxViewModel(WebViewModel value) {

        this.inboxViewModel = value;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyChange();
        requestRebind();
    }
}
