/*
 * Binds the home purchases beta section: mapBindings fills a three-slot array from the root, and
 * slots 1 and 2 are cast to the title and the button.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_home_purchases_beta: the section title and its button. It binds no values.
 */
public final class FragmentHomePurchasesBetaBinding extends ViewDataBinding {
    public final TextView title;
    public final Button button;

    public FragmentHomePurchasesBetaBinding(View root) {
        this(root, mapBindings(null, root, 3, null, null));
    }

    private FragmentHomePurchasesBetaBinding(View root, Object[] views) {
        super(null, root, 0);
        this.title = (TextView) views[1];
        this.button = (Button) views[2];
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
