package app.payonline;

import data.floorplan.FloorPlanResponse;

/**
 * Handles floor plan loaded event.
 */
public final class FloorPlanLoadedTask implements Runnable
{

	public final ConfigCallback callback;

	public final FloorPlanResponse response;

	public FloorPlanLoadedTask( ConfigCallback callback,
		FloorPlanResponse response )
	{

		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run()
	{

		// The response is dropped if the activity has gone.
		if (!callback.fragment.isActivityActive())
		{
			return;
		}

		// Setting the count to the limit makes further requestPurchaseSummary calls return until a
		// tap or a new summary resets it.
		callback.fragment.retryCount = PurchaseDetailFragment.SERVICE_CALL_LIMIT;
		callback.fragment.floorPlan = this.response;

		// Without a loaded summary, nothing is redrawn here.
		if (callback.fragment.purchaseSummary != null)
		{
			// Has previously loaded purchase summary into the screen
			// Call depends upon whether the data could be retrieved or not.
			if (!Double.isNaN( callback.fragment.purchaseSummary.purchasePrice ))
			{
				callback.fragment.showSummarySuccess();
			}
			else
			{
				callback.fragment.showSummaryUnavailable();
			}
		}
	}
}
