/*
 * Binds the purchases screen. Each setter stores the summary or view model, sets a dirty bit,
 * notifies observers and requests a rebind. executeBindings snapshots and clears the bits under
 * the lock and, on any set bit, gives the list a vertical layout manager and a new adapter built
 * from the current summary and view model. Only the list view is null-checked, so null values are
 * passed to the adapter unchanged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnevex.marketplace.R;

import app.model.checkout.PreSaleSummary;
import app.purchases.MyPurchasesAdapter;
import app.mypurchases.MyPurchasesViewModel;

public final class PurchasesBinding extends AbstractPurchasesBinding {
    /**
     * Only the swipe-refresh layout has an id entry; slots 0 and 1, the root and the list, come
     * from their binding tags.
     */
    public final static SparseIntArray viewIds;

    // Bit 1: purchases, bit 2: view model, bit 4: initial bind.
    public long dirtyFlags = -1L;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.purchases_swipe_refresh, 2);
    }

    public PurchasesBinding(View rootView) {
        this(rootView, mapBindings(null, rootView, 3, null, viewIds));
    }

    private PurchasesBinding(View view, Object[] objArr) {
        super(view, (ConstraintLayout) objArr[0], (RecyclerView) objArr[1], (SwipeRefreshLayout) objArr[2]);

        this.constraintLayout.setTag(null);
        // Clears the tags mapBindings used to locate these two views.
        this.purchasesList.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Initial-bind bit; 4 & 7 is nonzero, so the first pass builds the adapter even before
            // either setter runs.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long _dirtyFlags;
        PreSaleSummary _purchases;
        MyPurchasesViewModel _purchasesViewModel;
        synchronized (this) {
            _dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        _purchases = this.purchases;
        _purchasesViewModel = this.purchasesViewModel;

        if ((_dirtyFlags & 7L) != 0L) {
            RecyclerView rv = purchasesList;


            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rv, "recyclerView");

            rv.getContext();

            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
            // Rebuilt on every pass, so any setter call replaces the whole adapter.
            rv.setAdapter(new MyPurchasesAdapter(_purchases, _purchasesViewModel));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setPurchases(PreSaleSummary value) {

        this.purchases = value;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setPurchasesViewModel(MyPurchasesViewModel value) {

        this.purchasesViewModel = value;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyChange();
        requestRebind();
    }
}
