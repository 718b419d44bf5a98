/*
 * Fills an action's submenu from an ordered set of options each time the submenu is prepared, and
 * forwards item taps to a MenuSelectionListener. addOption creates the set on first use;
 * onPrepareSubMenu clears the menu and re-adds one item per option, asking the listener whether
 * each option is checked and enabled. With no listener, items show their own icons, stay enabled
 * and taps return false.
 */
package app.ui.menu;

import android.view.MenuItem;
import android.view.View;

import android.view.SubMenu;

import androidx.fragment.app.FragmentActivity;

import app.view.SubMenuActionProvider;

import com.valnevex.marketplace.R;

import java.util.LinkedHashSet;

/**
 * Builds its submenu from options and sends item clicks to selectionListener; options and selectionListener are
 * public and may be set at any time before the menu is prepared.
 */
public final class SelectableMenuProvider extends SubMenuActionProvider implements MenuItem.OnMenuItemClickListener {

    public MenuSelectionListener selectionListener;
    /**
     * Insertion-ordered, so submenu items appear in the order options were added; null until the
     * first addOption or a direct assignment.
     */
    public LinkedHashSet<MenuOption> options;

    public SelectableMenuProvider(FragmentActivity fm) {
        super(fm);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public void onPrepareSubMenu(SubMenu menu) {
        menu.clear();
        if (options == null) return;
        for (int i = 0; i < options.size(); i++) {
            MenuOption option = (MenuOption) options.toArray()[i];
            menu.add(0, option.itemId, 0, context.getString(option.titleResId));
            // getItem(i) returns the item just added because the menu was cleared first and items
            // are added in order.
            MenuItem menuItem = menu.getItem(i);
            // In checkable mode only checked options get the check icon and unchecked ones get
            // none; otherwise each shows its own iconResId.
            if (selectionListener != null && selectionListener.isCheckable()) {
                if (selectionListener.isOptionChecked(option.itemId)) {
                    menuItem.setIcon(R.drawable.ic_check);
                }
            } else {
                menuItem.setIcon(option.iconResId);
            }
            menuItem.setOnMenuItemClickListener(this);
            if (selectionListener != null) {
                menuItem.setEnabled(selectionListener.isOptionEnabled(option.itemId));
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return selectionListener != null && selectionListener.onMenuItemClick(item);
    }

    public void addOption(int itemId, int titleResId, int iconResId) {
        if (options == null) {
            options = new LinkedHashSet<>();
        }
        // MenuOption does not override equals, so adding the same ids twice creates two entries
        // and two menu items.
        options.add(new MenuOption(itemId, titleResId, iconResId));
    }

    public final class MenuOption {
        public int itemId;
        public int titleResId;
        public int iconResId;

        public MenuOption(int itemId, int titleResId, int iconResId) {
            this.itemId = itemId;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
        }
    }

    public interface MenuSelectionListener {

        boolean onMenuItemClick(MenuItem item);

        boolean isOptionChecked(int itemId);

        boolean isOptionEnabled(int itemId);

        boolean isCheckable();
    }
}
