/*
 * Shows the settlement details of one bid as a list of header and text pairs. newInstance puts the
 * settlement into the arguments, and onCreateView reads it back. onStart rebuilds the rows and
 * adds a section only when its text is non-empty; arbitration process and notes share one section.
 * If no section qualifies, the list is hidden and a failure message is shown instead.
 */
package settlement;

import app.bid.Settlement;
import app.callbacks3.PartnerDrawerFragment;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.HeaderItem;
import ui.listitem.SimpleRowItem;
import app.screens.AppScreen;
import app.screens.ScreenName;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/**
 * Displays Settlement Information for a particular bid.
 */
public class SettlementFragment extends PartnerDrawerFragment {

	public static final String TAG = SettlementFragment.class.getCanonicalName();
	
	public Settlement settlement;
	public ListView settlementList;
	public ArrayList<ListItem> rows;

	/**
	 * Returns a new instance of this fragment showing the given settlement.
	 */
	public static SettlementFragment newInstance(Settlement settlement) {
		Bundle args = new Bundle();
		// Putting the settlement in the arguments rather than a field lets it be read back in
		// onCreateView when the fragment is recreated.
		args.putSerializable("SETTLEMENT_KEY", settlement);
		
		SettlementFragment fragment = new SettlementFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final AppScreen getAnalyticsAppScreen() {
		return AppScreen.BID_BUY;
	}
	
	@Override
	public final ScreenName getAnalyticsScreenName() {
		return ScreenName.SETTLEMENT_INFORMATION;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.settlement_fragment_layout, container, false);
		settlementList = (ListView) rootView.findViewById(R.id.listView);

		Bundle args = getArguments();
		if (args != null) {
			settlement = (Settlement) args.getSerializable("SETTLEMENT_KEY");
		}
		
		return rootView;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// A null settlement leaves the screen as inflated, with neither rows nor the failure
		// message.
		if (settlement != null) {
			// A fresh list on each onStart keeps rows from being added twice when the fragment
			// starts again.
			rows = new ArrayList<ListItem>();
			
			if (!TextUtils.isEmpty(settlement.getPaymentDescription())) {
				rows.add(new HeaderItem(R.layout.list_view_header_item, getString(R.string.paymentSettlementTitle)));
				rows.add(new SimpleRowItem(settlement.getPaymentDescription()));
			}
			
			if (!TextUtils.isEmpty(settlement.getTransportDescription())) {
				rows.add(new HeaderItem(R.layout.list_view_header_item, getString(R.string.transportationSettlementTitle)));
				rows.add(new SimpleRowItem(settlement.getTransportDescription()));
			}
			
			if (!TextUtils.isEmpty(settlement.getTitleDescription())) {
				rows.add(new HeaderItem(R.layout.list_view_header_item, getString(R.string.titleSettlementTitle)));
				rows.add(new SimpleRowItem(settlement.getTitleDescription()));
			}
			
			if (!TextUtils.isEmpty(settlement.getArbitrationProcess()) || !TextUtils.isEmpty(settlement.getNotes())) {
				// The two parts are joined with a space and then trimmed. For example, an
				// arbitration text "Binding" and empty notes give "Binding " and then "Binding".
				String moreInfo = String.format("%s %s", settlement.getArbitrationProcess(), settlement.getNotes());
				rows.add(new HeaderItem(R.layout.list_view_header_item, getString(R.string.moreInfoSettlementTitle)));
				rows.add(new SimpleRowItem(moreInfo.trim()));
			}
			
			// The message view and the list are used one at a time: the message is hidden when
			// there are rows and shown only when there are none.
			if (!rows.isEmpty()) {
				hideMessageView();
				settlementList.setVisibility(ListView.VISIBLE);
				settlementList.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), rows));
			} else {
				settlementList.setVisibility(ListView.GONE);
				showMessageView(null, getString(R.string.settlementFailure));
			}
		}
	}

}
