package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valnevex.marketplace.R;

/** Binds the dialog_simulcast_new_token_instance layout, which has no bound views of its own. */
public final class DialogSimulcastNewTokenInstanceBinding extends ViewDataBinding {

    public DialogSimulcastNewTokenInstanceBinding(View root) {
        super(null, root, 0);
        root.setTag(null);
        root.setTag(R.id.dataBinding, this);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
