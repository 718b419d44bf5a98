package app.base3;

import app.callbacks3.ActionCallbacks;
import app.permission.PermissionItem;
import app.types.Keyed;

import java.util.ArrayList;

public final class AmgItemsCallback implements Keyed<ArrayList<PermissionItem>> {
    public final ActionCallbacks callback;

    public AmgItemsCallback(ActionCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void handleItems(ArrayList<PermissionItem> items) {
        // Every item named "AMG", ignoring case, fires one callback, so duplicates fire several.
        // A null or empty list, or no match, fires none.
        if (items != null && !items.isEmpty()) {
            for (PermissionItem item : items) {
                if (item.getPermission().equalsIgnoreCase("AMG")) {
                    if (item.isAllow()) {
                        callback.onDismiss();
                    } else {
                        callback.onPrimaryAction();
                    }
                }
            }
        }
    }
}
