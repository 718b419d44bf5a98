/*
 * Supplies null analytics screen name and app screen, which subclasses override with what they
 * report.
 */
package dashboard;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;

public class DashboardBaseFragment extends PartnerDrawerFragment {
	
	@Override
	public ScreenName getAnalyticsScreenName() {
		return null;
	}

	@Override
	public AppScreen getAnalyticsAppScreen() {
		return null;
	}
}
