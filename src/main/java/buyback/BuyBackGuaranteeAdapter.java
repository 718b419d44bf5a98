/*
 * Renders each buy back guarantee service type as a list row, and reads each row's selection state
 * from the shared purchase request. Each row uses the type's first service for its fee and its
 * selection id. Type six rows show an arrow instead of a check box and get a starred title. The
 * info icon on every row sends the row position, the plain title and a per-type document url back
 * to the RowActionListener, which the owning fragment supplies.
 */
package buyback;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.gartavan.GartaVanOptionAdapter;
import app.rowaction.InfoClickListener;
import app.rowaction.RowActionListener;
import app.services.Service;
import app.services.ServiceDetails;
import app.services.ServiceType;
import app.util.AppUtils;

/**
 * Adapter to display services on the Buy Back Guarantee screen.
 */
public final class BuyBackGuaranteeAdapter extends GartaVanOptionAdapter<ServiceType> {

	/**
	 * Receives info icon taps; the fragment passes itself here.
	 */
	public RowActionListener listener;

	public BuyBackGuaranteeAdapter(FragmentActivity activity, BidRequest purchaseState, ArrayList<ServiceType> items, RowActionListener listener) {
		super(activity, purchaseState, items, 1);
		this.listener = listener;
	}

	@Override
	public final void bindRow(ViewHolder holder, int position) {
		ServiceType serviceType = getItem(position);
		// Assumes every type has at least one service; an empty services list throws here.
		Service service = serviceType.services.get(0);

		// Handle check box or special badge
		if (serviceType.isTypeSix()) {
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.VISIBLE);

		} else {
			// Checked state is read from the purchase request on every bind, so a recycled view
			// never keeps a stale tick.
			if (purchaseState.isBuyBackGuaranteeOptionSelected(service.getServicesId())) {
				selectedPosition = position;
				holder.checkBox.setChecked(true);
			} else {
				selectedPosition = -1;
				holder.checkBox.setChecked(false);
			}
		}

		// Title
		String title = serviceType.getName();
		if (serviceType.isTypeSix()) {
			holder.titleText.setText("* " + title);
		} else {
			holder.titleText.setText(title);
		}

		// Price
		ServiceDetails details = service.getDetails();
		holder.subtitleText.setText(AppUtils.formatWholeCurrency(details.getFee()));

		// Information
		String url = "";
		holder.moreInfoIcon.setVisibility(View.VISIBLE);

		if (serviceType.isTypeThree()) {
			url = "https://images.auction.example/publicweb/docs/EBIZ-BUY-BACK-US-10.pdf";
		} else if (serviceType.isTypeFour()) {
			url = "https://images.auction.example/publicweb/docs/EBIZ-BUY-BACK-US-30.pdf";
		} else if (serviceType.isTypeSix()) {
			url = "https://images.auction.example/publicweb/docs/EBIZ-BUY-BACK-US-30-FOR-30.pdf";
		}

		InfoClickListener clickListener = new InfoClickListener(listener, position, title, url);
		holder.moreInfoIcon.setOnClickListener(clickListener);
	}

}
