/*
 * Marks an organization row as selected when its PId equals the organization id held in the shared
 * AutoBidState.
 */
package ui.autobid;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.autobid.AutoBidSelectionAdapter;
import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;

public final class OrganizationAdapter extends AutoBidSelectionAdapter {

   public OrganizationAdapter(FragmentActivity fragActivity, AutoBidState autoBidState, ArrayList availableOrgs) {
      super(fragActivity, autoBidState, availableOrgs);
   }

   @Override
   public final boolean isRowSelected(int row){
      IdNamePair org = this.rows.get(row);

      // A null row or a null PId gives false, and a PId that is not a number makes Long.parseLong
      // throw NumberFormatException.
      return org != null && org.getPId() != null &&
            Long.parseLong(org.getPId()) == autoBidState.getOrganizationId();
   }
}
