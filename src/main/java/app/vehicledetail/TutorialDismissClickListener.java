/*
 * Type 0 hides the tutorial overlay and stores SHOW_TUTORIAL as false so that it stays dismissed.
 * Other types open best-offer history with the argument false.
 */
package app.vehicledetail;

import android.content.SharedPreferences;
import android.view.View;

public final class TutorialDismissClickListener implements View.OnClickListener
{
	public final int type;
	public final VehicleDetailsFragment fragment;

	public TutorialDismissClickListener(VehicleDetailsFragment f, int t)
	{
		type = t;
		fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		if(type == 0)
		{
			fragment.tutorialLayout.setVisibility(View.GONE);
			SharedPreferences.Editor editor = fragment.preferences.edit();
			editor.putBoolean("SHOW_TUTORIAL", false);
			// apply queues the preference write in the background instead of blocking the click.
			editor.apply();
		}
		else
		{
			fragment.navigateToBestOfferHistory(false);
		}
	}
}
