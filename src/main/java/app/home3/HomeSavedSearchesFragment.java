/*
 * Builds the home screen's saved-searches section. It inflates its own layout, shows the section
 * title in bold and sends title clicks to a ClickDispatcher. For analytics it reports the home
 * screen with the saved-searches screen name. The owning HomeFragment arrives later through
 * onResult.
 */
package app.home3;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.HomeFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.tracking.TrackingBase;
import app.ui.listener.ClickDispatcher;
import listeners.ParentFragmentListener;

import com.valnevex.marketplace.R;

public class HomeSavedSearchesFragment extends TrackingBase implements ParentFragmentListener {
	
    private static final long serialVersionUID = 1895006618356337607L;
    public static final String TAG = HomeSavedSearchesFragment.class.getCanonicalName();
    
    /**
     * Stays null until onResult has run.
     */
    private HomeFragment parentFragment;
    
    @Override
    public final void onResult(HomeFragment result) {
    	this.parentFragment = result;
    }
    
    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.HOME_SCREEN;
    }
    
    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.HOME_SAVED_SEARCHES;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	// attachToRoot is false because the fragment framework adds the returned view to container
    	// itself.
    	View view = inflater.inflate(R.layout.fragment_home_saved_searches, container, false);
    	TextView sectionTitle = (TextView) view.findViewById(R.id.sectionTitle);
		// A null family keeps the default typeface and only applies bold.
		sectionTitle.setTypeface(null, Typeface.BOLD);
		// Title clicks go to a dispatcher built from this fragment and the code 14.
		sectionTitle.setOnClickListener(new ClickDispatcher(this, 14));
        return view;
    }
}
