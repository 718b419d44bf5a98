/*
 * Home-screen section for the user's purchases. It inflates its layout, bolds the section title
 * and routes title clicks through AcceptClickListener, and it reports the home app screen and the
 * purchases screen name for tracking. The parent HomeFragment arrives through onResult.
 */
package app.ui.homepurchases;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.ui.listener.AcceptClickListener;
import app.home.HomeFragment;
import listeners.ParentFragmentListener;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.tracking.TrackingBase;

public class MyPurchasesFragment extends TrackingBase implements ParentFragmentListener
{
    private static final long serialVersionUID=8197373900527104003L;
    public static final String fragmentTag=MyPurchasesFragment.class.getCanonicalName();

	/**
	 * Stays null until onResult is called.
	 */
	private HomeFragment parentFragment;


	@Override
	public final void onResult(HomeFragment result) {
		parentFragment=result;
	}


    @Override
    public final AppScreen getAnalyticsAppScreen()
    {
		return(AppScreen.HOME_SCREEN);
    }


    @Override
    public final ScreenName getAnalyticsScreenName()
    {
        return(ScreenName.HOME_MY_PURCHASES);
    }


	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreateView(inflater,container,savedInstanceState);

		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		View view=inflater.inflate(R.layout.fragment_home_my_purchases,container,false);

		TextView sectionTitle=(TextView)view.findViewById(R.id.sectionTitle);
		sectionTitle.setTypeface(null,Typeface.BOLD);
		// The listener receives this fragment and the fixed value 8.
		sectionTitle.setOnClickListener(new AcceptClickListener(this,8));

		return(view);
	}
}
