package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valnevex.marketplace.R;

/** Binds the activity_okta_login layout, which has no bound views of its own. */
public final class ActivityOktaLoginBinding extends ViewDataBinding {

    public ActivityOktaLoginBinding(View root) {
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
