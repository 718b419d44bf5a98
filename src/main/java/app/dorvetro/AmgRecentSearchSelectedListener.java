/*
 * Reacts to a tap in the horizontal list of recent AMG searches by logging an analytics action and
 * asking the fragment's listener to navigate with a "HOME_SCREEN" / "AMG_RECENT_SEARCH_SELECTED"
 * event. The tapped position is used as an index into the fragment's amgRecentSearches list, and
 * the search found there travels as the "amgSearchCriteria" parameter.
 */
package app.dorvetro;

import android.view.View;
import android.widget.AdapterView;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;

/**
 * <p>If a user selects one of their recent inventory searches, record an analytic event and
 * tell the listener the selection has been made.</p>
 */
public final class AmgRecentSearchSelectedListener implements AdapterView.OnItemSelectedListener
{
    public final DorveTroFragment homeFragment;

    public AmgRecentSearchSelectedListener(final DorveTroFragment homeFragment)
    {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> pAdapterView, final View pView, final int pPosition, final long pId)
    {
        homeFragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_AMG_VEHICLE_LINK);
        NavigationEvent selectedSearch = new NavigationEvent("HOME_SCREEN", "AMG_RECENT_SEARCH_SELECTED");
        // A position outside the list still navigates, only without the criteria parameter; for
        // example position 3 with two stored searches sends the bare event.
        if (pPosition >= 0 && pPosition < DorveTroFragment.getRecentSearches(homeFragment).size())
        {
            selectedSearch.putParam(DorveTroFragment.getRecentSearches(homeFragment).get(pPosition), "amgSearchCriteria");
        }

        homeFragment.listener.navigate(selectedSearch, (BaseActivity) homeFragment.getActivity());
    }

    @Override
    public void onNothingSelected(final AdapterView<?> pAdapterView)
    {

    }
}
