/*
 * Shows the organizations from the auto-bid state's context as a single-choice list and writes the
 * tapped one back into that state. newInstance stores the state in the arguments under
 * AUTO_BID_STATE_KEY. loadSelection builds the adapter and registers this fragment as the click
 * listener. A tap updates the state, publishes it through the view model if it changed, then pops
 * this screen.
 */
package ui.autobid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import app.autobid.AutoBidSelectionFragment;
import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;
import app.screens.ScreenName;

public class OrganizationSelectionFragment extends AutoBidSelectionFragment implements AdapterView.OnItemClickListener {
   public static final String TAG = OrganizationSelectionFragment.class.getCanonicalName();

   public static OrganizationSelectionFragment newInstance(AutoBidState autoBidState) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("AUTO_BID_STATE_KEY", autoBidState);

      OrganizationSelectionFragment frag = new OrganizationSelectionFragment();
      frag.setArguments(bundle);

      return frag;
   }

   @Override
   public final String getTitle() {
      return getString(R.string.organization);
   }

   @Override
   public final void loadSelection() {
      listView.setVisibility(View.VISIBLE);
      this.adapter = new OrganizationAdapter( getActivity(), super.autoBidState, autoBidState.getContext().getOrganizations());
      if (autoBidState != null && autoBidState.getOrganizationId() > 0) {
         // The adapter marks the row of the selected organization itself.
      }
      listView.setAdapter(adapter);
      listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      listView.setOnItemClickListener(this);
   }

   @Override
   public final ScreenName getAnalyticsScreenName() {
      return ScreenName.AUTO_BID_ORGANIZATION_SELECTION;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long itemId) {
      // Indexes the same organizations list the adapter was built from, so click positions line up
      // with rows.
      IdNamePair org = autoBidState.getContext().getOrganizations().get(pos);
      if (org != null && org.getPId() != null) {
         int orgId = Integer.parseInt( org.getPId());

         adapter.notifyDataSetChanged();

         // Only a different id updates and republishes the state, so tapping the current
         // organization just closes the screen.
         if (autoBidState.getOrganizationId() != orgId) {
            autoBidState.setOrganizationId( orgId);
            baseViewModel.getAlertData().setValue(autoBidState);
         }
      }

      // The screen is popped even when the tapped row has no PId, and getActivity is null once the
      // fragment is detached.
      if (getActivity() != null)
         getActivity().getSupportFragmentManager().popBackStackImmediate();
   }
}
