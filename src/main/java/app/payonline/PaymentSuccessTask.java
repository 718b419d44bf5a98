/*
 * Rebuilds the payment result screen once a charge has gone through, working on the fragment held
 * by the given charge listener. If that fragment's activity is still active, it logs the success
 * event and clears the processing state. It then appends, in order, a processed banner, a
 * separator, a fee list with a currency total, another separator and a button to pay for another
 * vehicle. It inflates and adds views, so it has to run on the UI thread.
 */
package app.payonline;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import data.floorplan.Fee;
import app.payresult.PaymentResultFragment;
import app.ui.listener.ClickDispatcher;
import app.util.AppUtils;

/**
 * Shows the payment result with the processed fees after a successful payment.
 */
public final class PaymentSuccessTask implements Runnable
{

	/**
	 * Listener whose fragment supplies the fee list, layouts and flags that this task reads and
	 * changes.
	 */
	public final PayOnlineResultFragment.ChargeResponseListener callback;

	public PaymentSuccessTask( PayOnlineResultFragment.ChargeResponseListener listener )
	{

		this.callback = listener;
	}

	@Override
	public void run()
	{

		// Stops here if the screen is gone, so nothing is logged, drawn or released for a closed
		// activity.
		if (!this.callback.fragment.isActivityActive())
		{
			return;
		}

		this.callback.fragment.getDialogHelper().logActionEvent( AnalyticsCategory.PAY_ONLINE,
		                                                     AnalyticsEvent.PAY_ONLINE_PAYMENT_COMPLETED_WITH_SUCCESS );

		// Update controls; failed also keeps a later onStart from submitting the charge again.
		this.callback.fragment.failed = true;
		// Clearing processing marks the charge as finished before any result views are shown.
		this.callback.fragment.processing = false;

		// Reset relevant controls on the screen.
		this.callback.fragment.hideViews();

		// Display wrapper for payment information.
		final LinearLayout initialLayout = (LinearLayout) LayoutInflater.from( this.callback.fragment.getActivity() )
				.inflate( R.layout.my_purchases_payment_successful_initial_layout,
				          this.callback.fragment.baseLayout, false );

		final TextView titleTextView = (TextView) initialLayout.findViewById( R.id.titleTextView );
		final TextView messageTextView = (TextView) initialLayout.findViewById( R.id.messageTextView );

		titleTextView.setText( this.callback.fragment.getString( R.string.paymentProcessed ) );
		messageTextView
				.setText( this.callback.fragment.getString( R.string.paymentProcessedMessage ) );

		// Each addButtonView call appends below the previous one, so the call order sets the
		// vertical order of the result screen.
		this.callback.fragment.addButtonView( initialLayout );

		// Reload fee list and post results into the screen.
		final ArrayList< Fee > result = this.callback.fragment.fees == null ? new ArrayList< Fee >() : this.callback.fragment.fees;

		final LinearLayout feeLayout = (LinearLayout) LayoutInflater.from( this.callback.fragment.getActivity() )
				.inflate( R.layout.my_purchases_payment_result_main_list_layout,
				          this.callback.fragment.baseLayout, false );
		final TextView paymentSummaryView = (TextView) feeLayout.findViewById( R.id.paymentSummaryView );
		final LinearLayout feeItemsLayout = (LinearLayout) feeLayout.findViewById( R.id.feeItemsLayout );
		final TextView totalProcessedPaymentViewValue = (TextView) feeLayout
				.findViewById( R.id.totalProcessedPaymentViewValue );

		// With result never null here, both counts end up as result.size(); for example, three
		// fees give 3 for each format argument, null entries included.
		final int noLenders = (result == null || result.isEmpty()) ? 0 : result.size();
		final int noFees = result == null ? 0 : result.size();
		paymentSummaryView
				.setText( this.callback.fragment.getString( R.string.paymentSummaryColon, noFees, noLenders ) );

		// result is non-null here, because the loop dereferences it.
		for (final Fee fee : result)
		{
			// Null entries are left out of the displayed rows but are still part of the counts
			// above and of the list summed below.
			if (fee != null)
			{
				final RelativeLayout lineItemLayout = (RelativeLayout) LayoutInflater
						.from( this.callback.fragment.getActivity() )
						.inflate( R.layout.my_purchases_online_payment_fee_items_layout,
						          this.callback.fragment.baseLayout, false );
				final TextView labelView = (TextView) lineItemLayout.findViewById( R.id.labelView );
				final TextView valueView = (TextView) lineItemLayout.findViewById( R.id.valueView );

				labelView.setText( fee.getName() );
				valueView.setText( AppUtils.formatCurrency( fee.getAmount() ) );

				feeItemsLayout.addView( lineItemLayout );
			}
		}

		// The total is computed by sumFees over the whole fee list, not from the rows drawn above.
		totalProcessedPaymentViewValue.setText( AppUtils.formatCurrency(
				PaymentResultFragment.sumFees( result ) ) );

		// The separator, fee block and separator are added as three separate views, each inflated
		// against baseLayout without attaching.
		this.callback.fragment.addButtonView(
				LayoutInflater.from( this.callback.fragment.getActivity() )
				              .inflate( R.layout.my_purchases_horizontal_line_view,
				                        this.callback.fragment.baseLayout, false ) );
		this.callback.fragment.addButtonView( feeLayout );
		this.callback.fragment.addButtonView(
				LayoutInflater.from( this.callback.fragment.getActivity() )
				              .inflate( R.layout.my_purchases_horizontal_line_view,
				                        this.callback.fragment.baseLayout, false ) );

		// Provide a way for the user to pay for another vehicle after submitting payment.
		this.callback.fragment.addSecondaryButton( this.callback.fragment.getString( R.string.payForAnotherVehicle ), 30,
		                     new ClickDispatcher( this.callback.fragment, 20 ) );
		// The scroll view is made visible only after all result views have been added.
		this.callback.fragment.scrollView.setVisibility( View.VISIBLE );
		// The wake lock is released as the last step, once the result screen has been built.
		this.callback.fragment.releaseWakeLock();
	}
}
