/*
 * Renders each Service row with its name, its fee as whole currency, and a checkbox. The checkbox
 * is checked only when the service id equals selectedId, which HighResolutionOptionsFragment sets
 * from the purchase state and on clicks.
 */
package app.ui.highresolution;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.gartavan.GartaVanOptionAdapter;
import app.services.Service;
import app.util.AppUtils;

public final class HighResolutionOptionsAdapter extends GartaVanOptionAdapter<Service> {

    public String selectedId;
    public HighResolutionOptionsAdapter(FragmentActivity activity,BidRequest purchaseState,ArrayList items)
    {
        super(activity,purchaseState,items,0);
    }


    @Override
    public final void bindRow(ViewHolder holder,int position)
    {
        Service service=getItem(position);

        // Ids are compared as text, so selectedId holds the decimal string of the id.
        if ((selectedId!=null) && (selectedId.equals(String.valueOf(service.getServicesId())))) {
            holder.checkBox.setChecked(true);
        }
        else {
            holder.checkBox.setChecked(false);
        }

        holder.titleText.setText(service.getName());
        holder.subtitleText.setText(AppUtils.formatWholeCurrency(service.getDetails().getFee()));
    }
}
