package app.payonline;

import com.valnevex.marketplace.R;

import app.callback.ResultCallback2;
import data.floorplan.FloorPlanResponse;
import app.model.ServiceError;

/**
 * Handles the payment options response, keeping the error for Pay Online and calling the
 * service again when a retry is pending.
 */
public final class ConfigCallback implements ResultCallback2
{

	public final PurchaseDetailFragment fragment;

	public ConfigCallback( PurchaseDetailFragment fragment )
	{

		this.fragment = fragment;
	}

	/**
	 * Preserves the error so Pay Online can display it if retry does not work.
	 */
	@Override
	public void onError( final ServiceError error )
	{

		// Nothing is recorded once the activity has gone.
		if (!fragment.isActivityActive())
			return;

		// Marks the call finished, so the Pay Online button stops showing the loading text.
		fragment.floorPlanLoaded = true;
		fragment.payOnlineError = error;

		if (error != null)
		{
			// Retry the request when the error is a not-found response.
			if (error.isNotFound())
			{
				// Only a not-found error schedules another attempt.
				fragment.retryPending = true;
			}

			final String title = fragment.payOnlineError.getErrorTitle();
			final String description = fragment.payOnlineError.getErrorDescription();

			// When either the title or the description is missing or empty, both are replaced by
			// the localized system-unavailable text.
			if ((title == null) || title.isEmpty() || (description == null) || description.isEmpty())
			{
				// Could not get a sensible error, show a localized fixed error
				fragment.payOnlineError.setErrorTitle( fragment.getString( R.string.system_unavailable ) );
				fragment.payOnlineError.setErrorDescription( fragment.getString( R.string
						                                                                 .poErrorMessageSystemUnavailable ) );
			}
			else
			{
				// Response was available, use/display its contents if necessary.
				fragment.payOnlineError.setErrorTitle( title );
				fragment.payOnlineError.setErrorDescription( description );
			}
		}

		// The flags are read when this runnable runs, not when the error arrived, so a tap in
		// between changes the outcome.
		fragment.runOnUiQueue( new Runnable()
		{

			@Override
			public void run()
			{

				if (!fragment.isActivityActive())
				{
					return;
				}

				// With a retry pending and no error shown, the summary is drawn once the limit is
				// hit. When the error is being shown, the error screen is opened instead.
				if (fragment.retryPending)
				{
					// Try again to get floor plan information if the retry limit has not been hit.
					if (!fragment.errorPending)
					{
						// After the first call the count is 1, so calls 2 and 3 are made, and the
						// count of 3 stops here.
						if (fragment.retryCount < PurchaseDetailFragment.SERVICE_CALL_LIMIT)
						{
							PurchaseDetailFragment.requestPurchaseSummary( fragment );
						}
						else
						{
							if (fragment.purchaseSummary != null)
							{
								fragment.showSummarySuccess();
							}
							else
							{
								fragment.showSummaryUnavailable();
							}
						}
					}
					else
						// Retry, or inform the user that an error has occurred.
						if (fragment.retryCount < PurchaseDetailFragment.SERVICE_CALL_LIMIT)
						{
							PurchaseDetailFragment.requestPurchaseSummary( fragment );
						}
						else
						{
							fragment.showPayOnlineError();
						}
				}
				else if (!fragment.errorPending)
				{
					if (fragment.purchaseSummary != null)
					{
						fragment.showSummarySuccess();
					}
					else
					{
						fragment.showSummaryUnavailable();
					}
				}
			}
		} );
	}

	/**
	 * Handles service response.
	 */
	@Override
	public void onSuccess( Object result )
	{
		// A null result leaves floorPlan null, and the button then shows the finished-call text.
		final FloorPlanResponse response = (FloorPlanResponse) result;

		// The activity check happens inside the task, on the UI queue.
		fragment.runOnUiQueue( new FloorPlanLoadedTask( this, response ) );
	}
}
