/*
 * Lists the post-sale inspection options from the auto-bid state and lets the user pick one.
 * loadSelection builds a single-choice list from getOptions. A tap stores the chosen id in the
 * state and publishes the state through the view model's alert data if it changed, then closes
 * this screen by popping the back stack.
 */
package app.autobid2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.autobid.AutoBidSelectionFragment;
import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;
import app.screens.ScreenName;

public class AutoBidOptionsFragment extends AutoBidSelectionFragment implements AdapterView.OnItemClickListener
{

	public static final String TAG = AutoBidOptionsFragment.class.getCanonicalName();

	public static AutoBidOptionsFragment newInstance(AutoBidState autoBidState)
	{
		Bundle args = new Bundle();
		args.putSerializable("AUTO_BID_STATE_KEY", autoBidState);
		AutoBidOptionsFragment fragment = new AutoBidOptionsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final String getTitle()
	{
		return getString(R.string.postSaleInspectionOption);
	}

	@Override
	public final void loadSelection()
	{
		listView.setVisibility(View.VISIBLE);
		// A new adapter is made on each load and reads the state's current options and selected
		// id.
		adapter = new AutoBidOptionAdapter(getActivity(), autoBidState, getOptions());

		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Returns null when the state, its context or the post-sale inspection info is missing.
	 */
	public final ArrayList<IdNamePair> getOptions()
	{
		if (autoBidState != null && autoBidState.getContext() != null &&
			autoBidState.getContext().getPsiInfo() != null)
		{
			return autoBidState.getContext().getPsiInfo().getPsiOptions();
		}
		else
		{
			return null;
		}
	}

	@Override
	public final ScreenName getAnalyticsScreenName()
	{
		return ScreenName.AUTO_BID_POST_SALE_INSPECTION_OPTIONS;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		IdNamePair row;
		int postSaleId = 0;
		row = getOptions().get(position);

		if (row != null && row.getPId() != null)
		{
			postSaleId = Integer.parseInt(row.getPId());
			adapter.notifyDataSetChanged();

			// The state is published only on a real change: with id 3 stored, tapping the row for
			// 3 posts nothing, while tapping 5 stores and posts 5.
			if (autoBidState.getPostSaleInspectionId() != postSaleId)
			{
				autoBidState.setPostSaleInspectionId(postSaleId);
				baseViewModel.getAlertData().setValue(autoBidState);
			}
		}

		// The back stack is popped even when the row had no id, so any tap leaves this screen.
		if (getActivity() != null)
		{
			getActivity().getSupportFragmentManager().popBackStackImmediate();
		}
	}
}
