/*
 * Base binding for the purchases list screen: three final views plus three bound references. The
 * summary and view model go through abstract setters, which the subclass implements to mark dirty
 * bits and rebuild the list; the fragment is stored by a plain final setter.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.checkout.PreSaleSummary;
import app.mypurchases.MyPurchasesViewModel;
import app.processing.MyPurchasesProcessingFragment;

public abstract class AbstractPurchasesBinding extends ViewDataBinding {

    public final ConstraintLayout constraintLayout;
    public final RecyclerView purchasesList;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set it through setPurchases so the subclass marks the change. Direct assignment sets no
     * flag, so executeBindings skips it.
     */
    public PreSaleSummary purchases;
    /**
     * Like purchases, assign it through setPurchasesViewModel so a rebind follows.
     */
    public MyPurchasesViewModel purchasesViewModel;
    public MyPurchasesProcessingFragment fragment;

    public AbstractPurchasesBinding(
            View rootView,
            ConstraintLayout constraintLayout,
            RecyclerView purchasesList,
            SwipeRefreshLayout swipeRefreshLayout) {
        super(null, rootView, 0);
        this.constraintLayout = constraintLayout;
        this.purchasesList = purchasesList;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public abstract void setPurchases(PreSaleSummary preSales);

    public abstract void setPurchasesViewModel(MyPurchasesViewModel myPurchasesViewModel);

    /**
     * Only stores the reference: it sets no dirty bit and calls neither notifyChange nor a rebind,
     * and being final, subclasses cannot change that.
     */
    public final void setFragment(MyPurchasesProcessingFragment fragment) {
        this.fragment = fragment;
    }
}
