/*
 * Shows an opt-in screen for notifications: while the fragment exists it hides the activity's
 * support action bar and shows an in-layout bar with a close icon and title instead. onCreateView
 * builds the screen and fills a vertical container with one inflated row per notification kind,
 * then wires the allow button. onDestroy shows the action bar again, so the hide in onCreateView
 * and the show there must stay paired. addNotificationType depends on notificationList already
 * being set, so it only works after the container lookup in onCreateView.
 */
package notifications.education;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.ui.listener.AcceptClickListener;
import app.ui.listener.DispatchClickListener;
import app.screens.AppScreen;
import app.screens.ScreenName;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

/**
 * Displays the Educational Notification screen
 */
public class NotificationEducationFragment extends PartnerDrawerFragment {
	
	public static final String TAG = NotificationEducationFragment.class.getCanonicalName();
	
	public LinearLayout notificationList;
	
	public static NotificationEducationFragment newInstance() {
		return new NotificationEducationFragment();
	}

	@Override
	public final ScreenName getAnalyticsScreenName() {
		return ScreenName.NOTIFICATION_EDUCATIONAL_BANNER;
	}

	@Override
	public final AppScreen getAnalyticsAppScreen() {
		return null;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.educational_notification_fragment, container, false);
		
		/* hide old action bar and replace it with a 'fake' version */
		BaseActivity activity = (BaseActivity) getActivity();
		// The activity is null when the fragment is not attached, and an activity may have no
		// action bar, so both are checked before hiding to avoid a NullPointerException.
		if (activity != null && activity.getSupportActionBar() != null) {
			activity.getSupportActionBar().hide();
		}
		
		ImageView fakeBarClose = (ImageView) rootView.findViewById(R.id.fakeBarCloseIcon);
		TextView fakeBarTitle = (TextView) rootView.findViewById(R.id.fakeBarTitle);
		TextView titleText = (TextView) rootView.findViewById(R.id.textTitle);
		// This must be assigned before the addNotificationType calls below, because each call
		// inflates into and appends to this container.
		notificationList = (LinearLayout) rootView.findViewById(R.id.baseLayout);
		Button allowButton = (Button) rootView.findViewById(R.id.allowNotificationsButton);
		
		// The close icon and allow button pass clicks to listeners built from this fragment and a
		// numeric code; what each code does is decided inside those listener classes.
		fakeBarClose.setOnClickListener(new DispatchClickListener(this, 5));
		fakeBarTitle.setText(getString(R.string.getInstantUpdatesFrom));
		titleText.setText(getString(R.string.allowNotificationsForApp));
		
		/* add each type of notification to list */
		addNotificationType(getString(R.string.notificationPopUpTitleShipped));
		// Rows appear in the same order as these calls, because each addView appends at the end of
		// the container.
		addNotificationType(getString(R.string.notificationPopUpTransportationUpdates));
		addNotificationType(getString(R.string.notificationPopUpPSIUpdates));
		addNotificationType(getString(R.string.notificationPopUpOutbid));
		addNotificationType(getString(R.string.notificationPopUpPurchased));
		addNotificationType(getString(R.string.notificationPopUpMyWatches));
		addNotificationType(getString(R.string.notificationPopUpPromotionsUpdates));
		
		allowButton.setOnClickListener(new AcceptClickListener(this, 4));
		
		return rootView;
	}
	
	@Override
	public final void onDestroy() {
		/* put old action bar back in place */
		BaseActivity activity = (BaseActivity) getActivity();
		// This undoes the hide done in onCreateView and runs before super.onDestroy, so the
		// activity gets its action bar back once this screen goes away.
		if (activity != null && activity.getSupportActionBar() != null) {
			activity.getSupportActionBar().show();
		}
		
		super.onDestroy();
	}
	
	public final void addNotificationType(String notification) {
		// The row is inflated with the container as parent but not attached, so it gets the
		// container's layout params and addView below adds it exactly once. With attachToRoot
		// true, inflate would return the container, and the cast to RelativeLayout would fail.
		RelativeLayout item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.notifications_education_list_item, notificationList, false);
		TextView text = (TextView) item.findViewById(R.id.textViewNotificationType);
		text.setText(notification);
		notificationList.addView(item);
	}
	
}
