/*
 * Drives the bid/buy panel of the overview: the constructor finds the views, sets the label and
 * hides the panel and every action. bind later reveals the panel and, from a MelteNorInfo, chooses
 * which of the preview notice, proxy bid, bid, buy and best offer buttons and the end time or
 * status text to show. Each button it shows gets a listener (ProxyBidClickListener,
 * BidClickListener, BuyClickListener or MultiActionClickListener) that navigates with the vehicle.
 * bind can run repeatedly because it resets those views first.
 */
package app.overview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.offers.model.MelteNorInfo;
import app.util.AppUtils;
import app.vehicle4.Vehicle;
import navigation.NavigationHandler;

public final class OfferPanelHolder {
		public RelativeLayout root;

		public TextView melteNorView;
		public TextView previewStatusView;
		public TextView endTimeView;

		/**
		 * Bid or proxy bid button
		 */
		public Button bidButton;

		/**
		 * Direct Buy button
		 */
		public Button buyButton;

		public Button bestButton;

        public OfferPanelHolder(FragmentActivity activity, RelativeLayout root) {
			this.root = root;

			// The panel stays hidden until bind gets past its null checks, so an unbound holder
			// shows nothing.
			this.root.setVisibility(View.GONE);

			melteNorView = root.findViewById(R.id.melteNorTextView);
			previewStatusView = root.findViewById(R.id.previewStatus);
			endTimeView = root.findViewById(R.id.endTimeTextView);
			bidButton = root.findViewById(R.id.bidButton);
			buyButton = root.findViewById(R.id.buyButton);
			bestButton = root.findViewById(R.id.bestButton);

			melteNorView.setText(activity.getString(R.string.melteNor));
			previewStatusView.setVisibility(View.GONE);
			bidButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
			bestButton.setVisibility(View.GONE);
		}

	/**
	 * Sets data on the Bid / Buy Section with actions and indicators.
	 * Does nothing if any argument is null.
	 *
	 * @param activity        the host Activity
	 * @param melteNorInfo the values
	 * @param navigator       handles the navigation of the actions
	 * @param vehicle         the vehicle the actions open
	 */
		public final void bind(
				final FragmentActivity activity,
				final MelteNorInfo melteNorInfo,
				final NavigationHandler navigator,
				final Vehicle vehicle
			) {
			// A null argument returns before anything changes, leaving the panel as it was, which
			// is hidden if bind never completed.
			if (activity == null) return;
			if (melteNorInfo == null) return;
			if (navigator == null) return;
			if (vehicle == null) return;

			root.setVisibility(View.VISIBLE);

			// default values
			previewStatusView.setVisibility(View.GONE);
			endTimeView.setVisibility(View.GONE);
			bidButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
			bestButton.setVisibility(View.GONE);

			// proxyBidEnabled is read once here and reused further down, where it also suppresses
			// the end time line.
			boolean inPreview = melteNorInfo.getIsPreviewPeriod();
			boolean proxyBidEnabled = melteNorInfo.getAllowProxyBid();

			if (inPreview) {
				previewStatusView.setVisibility(View.VISIBLE);
				previewStatusView.setText(activity.getString(R.string.inPreview));

				if (proxyBidEnabled) {
					bidButton.setVisibility(View.VISIBLE);
					String minimumBid = melteNorInfo.getMinimumBid();
					// The button shows the minimum bid unless an earlier proxy amount is positive;
					// for example, a previous amount of 0 keeps the minimum bid text.
					String proxyBidAmount = minimumBid;

					if (melteNorInfo.getPrevProxyBidAmt() > 0) {
						proxyBidAmount = String.valueOf(melteNorInfo.getPrevProxyBidAmt());
					}
					bidButton.setText(activity.getString(R.string.proxyBid, AppUtils.formatWholeCurrency(proxyBidAmount)));
					bidButton.setOnClickListener(new ProxyBidClickListener(vehicle, melteNorInfo, navigator, activity));
				}
			}

			// This block runs after the preview block, so when bidding is also allowed, the bid
			// button's proxy text and ProxyBidClickListener are replaced by the bid-now text and a
			// BidClickListener.
			if (melteNorInfo.canBidOrBuy()) {
				boolean isBidAllowed = melteNorInfo.getBidAllowed();
				boolean isBuyAllowed = melteNorInfo.getBuyAllowed();
				boolean isBestOfferAllowed = melteNorInfo.getBestOfferAllowed();

				// Bid
				if (isBidAllowed) {
					bidButton.setVisibility(View.VISIBLE);
					bidButton.setText(activity.getString(R.string.bidNow,
							AppUtils.formatWholeCurrency(melteNorInfo.getMinimumBid())));

					// Status one is checked first, so it wins over status zero; a user with
					// neither gets the main colour.
					if (melteNorInfo.isUserBiddingStatusOne()) {
						// green background
						bidButton.setBackgroundColor(activity.getResources().getColor(R.color.Green));
					} else if (melteNorInfo.isUserBiddingStatusZero()) {
						// red background
						bidButton.setBackgroundColor(activity.getResources().getColor(R.color.Red));
					} else {
						bidButton.setBackgroundColor(activity.getResources().getColor(R.color.MainColor));
					}

					bidButton.setOnClickListener(new BidClickListener(vehicle, navigator, activity, 0));
				}

				// Buy
				if (isBuyAllowed) {
					// Without a bid button, RIGHT_OF is cleared so buy doesn't sit beside a hidden
					// view. With a bid button, the rule is set again on each bind.
					if (!isBidAllowed) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
						layoutParams.addRule(RelativeLayout.RIGHT_OF, 0); // 0 to unset
						buyButton.setLayoutParams(layoutParams);
					} else {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
						layoutParams.addRule(RelativeLayout.RIGHT_OF, bidButton.getId());
						buyButton.setLayoutParams(layoutParams);
					}
					buyButton.setVisibility(View.VISIBLE);
					buyButton.setText(activity.getString(R.string.buyNow,
							AppUtils.formatWholeCurrency(melteNorInfo.getPurchasePrice())));
					buyButton.setOnClickListener(new BuyClickListener(vehicle, navigator, activity, 0));
				}

				// Best Offer
				if (isBestOfferAllowed) {
					// The three branches cover every case except bid and buy both allowed; in that
					// case no rule is touched, and the button keeps whatever rules its layout
					// params already hold.
					if (!isBidAllowed && !isBuyAllowed) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bestButton.getLayoutParams();
						layoutParams.addRule(RelativeLayout.BELOW, endTimeView.getId());
						bestButton.setLayoutParams(layoutParams);
					} else if (!isBidAllowed && isBuyAllowed) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bestButton.getLayoutParams();
						layoutParams.addRule(RelativeLayout.BELOW, endTimeView.getId());
						layoutParams.addRule(RelativeLayout.RIGHT_OF, buyButton.getId());
						bestButton.setLayoutParams(layoutParams);
					} else if (isBidAllowed && !isBuyAllowed) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bestButton.getLayoutParams();
						layoutParams.addRule(RelativeLayout.BELOW, endTimeView.getId());
						layoutParams.addRule(RelativeLayout.RIGHT_OF, bidButton.getId());
						bestButton.setLayoutParams(layoutParams);
					}
					bestButton.setVisibility(View.VISIBLE);
					bestButton.setText(activity.getString(R.string.bestOffer));

					// This constructor fixes mode 1, so the click opens the best offer screen with
					// this vehicle.
					bestButton.setOnClickListener(new MultiActionClickListener(activity, vehicle, navigator));
				}

				// The end time is shown only without proxy bidding and with a positive time, as
				// the end time label, a colon and the formatted date.
				if (!proxyBidEnabled && melteNorInfo.getAuctionEndTime() > 0) {
					endTimeView.setVisibility(View.VISIBLE);
					endTimeView.setText(String.format("%s: %s", activity.getString(R.string.endTime),
							AppUtils.formatDateTime(melteNorInfo.getAuctionEndTime())));
				}
			} else {
				// When neither bidding nor buying is possible, the end time view carries the
				// status text instead; a proxy bid button from the preview block can still be
				// visible.
				endTimeView.setVisibility(View.VISIBLE);
				endTimeView.setText(melteNorInfo.getStatusText(activity));
			}
		}
}
