/*
 * Opens the link of a tapped sale-event row as an external document titled with the Details
 * string; headers and rows with an empty link are ignored.
 */
package app.ui.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import ui.listitem.ListItem;

import com.valnevex.marketplace.R;

public final class SaleEventClickListener implements AdapterView.OnItemClickListener {

    public final SaleEventsFragment owner;

    public SaleEventClickListener(final SaleEventsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {

        // The position indexes owner.items directly, the same list the adapter was given.
        ListItem item = owner.items.get(position);
        if (item instanceof SaleEventsFragment.SaleEventItem) {
            final SaleEventsFragment.SaleEventItem eventItem = (SaleEventsFragment.SaleEventItem) item;
            if (!TextUtils.isEmpty(eventItem.link)) {
                owner.openExternalDocument(eventItem.link, owner.getString(R.string.details));
            }
        }
    }
}
