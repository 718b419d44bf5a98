package app.view;

import android.content.Context;

import androidx.core.view.ActionProvider;

/** An action provider whose menu item opens a submenu that the subclass fills. */
public abstract class SubMenuActionProvider extends ActionProvider {

    public final Context context;

    public SubMenuActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }
}
