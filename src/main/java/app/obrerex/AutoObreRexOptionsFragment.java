/*
 * Lists the payment methods from the auto-bid state's context for single choice, and on a tap
 * writes the chosen id into that state and closes the screen. buildOptions turns each
 * PaymentMethod into an IdNamePair in the same order, so list positions line up with the adapter
 * rows built in loadSelection.
 */
package app.obrerex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.autobid.AutoBidSelectionFragment;
import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;
import app.bid.PaymentMethod;
import app.screens.ScreenName;

public class AutoObreRexOptionsFragment  extends AutoBidSelectionFragment implements AdapterView.OnItemClickListener{

	public static final String TAG = AutoObreRexOptionsFragment.class.getCanonicalName();
	  
	  public static AutoObreRexOptionsFragment newInstance(final AutoBidState bidRequestState) {
		  AutoObreRexOptionsFragment fragment = new AutoObreRexOptionsFragment();
	    final Bundle arguments = new Bundle();
	    arguments.putSerializable("AUTO_BID_STATE_KEY", bidRequestState);
	    fragment.setArguments(arguments);
	    return fragment;
	  }
	  
	  @Override
	  public final String getTitle() {
		    return getString(R.string.paymentOptionsTitle);
		  }
	  
	  @Override
	  public final ScreenName getAnalyticsScreenName() {
		    return ScreenName.BID_BUY_PAYMENT_OPTIONS;
		  }
	

	@Override
	public final void loadSelection() {
		listView.setVisibility(View.VISIBLE);
		adapter = new AutoObreRexOptionsAdapter(getActivity(), autoBidState, buildOptions());
	    listView.setAdapter(adapter);
	    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    listView.setOnItemClickListener(this);
		
	}

	/**
	 * Replaces the rows field with a new list on every call.
	 */
	public final ArrayList<IdNamePair> buildOptions()
	  {
	    final ArrayList<PaymentMethod> methodsSorted = autoBidState.getContext().getPaymentMethods();
	    rows = new ArrayList<IdNamePair>();
	    for (final PaymentMethod pm : methodsSorted)
	    {
	      final IdNamePair row = new IdNamePair();
	      row.setPId(pm.getPaymentId());
	      row.setPName(pm.getName());
	      rows.add(row);
	    }
	    return rows;
	  }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rebuilt from the same source, so the position maps to the same method as long as the
		// context's list has not changed since loadSelection.
		final ArrayList<IdNamePair> options = buildOptions();
		IdNamePair pm = options.get(position);
		
		long changedValue = -1;
		if (pm != null && pm.getPId() != null) {
			final long selectedId = Long.parseLong(pm.getPId());
			adapter.notifyDataSetChanged();
			// Only a real change is written and published; e.g. with state 5, a tap on "7" sets 7
			// and pushes the state to the alert data, while a tap on "5" changes nothing.
			if (autoBidState.getPaymentMethodId() != selectedId) {
				changedValue = selectedId;
				autoBidState.setPaymentMethodId(changedValue);
				baseViewModel.getAlertData().setValue(autoBidState);
			}
		}
		
		// The screen is popped whether or not the value changed, but only while attached to an
		// activity.
		if (getActivity() != null) {
			getActivity().getSupportFragmentManager().popBackStackImmediate();
		}
		
	}
	
	
	
}
