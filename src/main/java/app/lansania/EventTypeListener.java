/*
 * Applies the event types picked in the event dialog to the weekly report fragment. It shows their
 * names in the sale type text, stores the list on the fragment and updates the search icon.
 */
package app.lansania;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.weekly.EventPickerDialog;
import amg.sales.SaleType;

public final class EventTypeListener implements EventPickerDialog.EventListener {
    public final WeeklyReportFragment fragment;

    public EventTypeListener(WeeklyReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onEventsSelected(ArrayList<SaleType> selected) {
        this.fragment.saleTypeText.setVisibility(TextView.VISIBLE);
        StringBuilder text = new StringBuilder();

        // The break skips the separator after the last name, so types named A and B give "A, B".
        // An empty list gives an empty string.
        for(Iterator<SaleType> iterator = selected.iterator(); iterator.hasNext(); text.append(", ")) {
            SaleType saleType = iterator.next();
            text.append(saleType.getSaleTypeName());
            if(!iterator.hasNext()) {
                break;
            }
        }

        this.fragment.saleTypeText.setText(text.toString());
        this.fragment.eventTypes = selected;
        // The search icon is at full opacity only with a location and at least one type; otherwise
        // it is dimmed to alpha 100.
        if(this.fragment.location != null && !selected.isEmpty()) {
            this.fragment.showSearchIcon();
        } else {
            MenuItem searchItem = this.fragment.searchItem;
            if(searchItem != null && searchItem.getIcon() != null) {
                Drawable icon = searchItem.getIcon();
                icon.setAlpha(100);
            }
        }

    }
}
