/*
 * Lets a dialog fragment replace its content with a centred error panel and, unless it is a
 * TutorialDialog, report a screen view on resume. Subclasses supply the screen name and error info
 * used for analytics. showErrorView builds the panel from a ServiceError and a message, choosing
 * icon, title and text by network state and error kind. It attaches the panel to the fragment view
 * or, failing that, to the dialog's content view. contentLayout keeps the panel between calls so
 * the next call can hide the old one first.
 */
package app.error;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valnevex.marketplace.R;

import app.analytics2.AnalyticsTracker;
import app.core.AppComponents;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.model.ServiceError;
import app.ui.listener.TutorialDialog;
import app.util.AppUtils;

public abstract class ErrorMessageFragment extends DialogFragment {

    /**
     * The panel shown by the last showErrorView call, or null before the first call; each call
     * hides the old panel and then replaces this reference.
     */
    public LinearLayout contentLayout;

    public abstract ScreenName getScreenInfo();

    public abstract AppScreen getErrorInfo();

    /**
     * Subclasses can override this; by default every subclass except TutorialDialog is tracked in
     * onResume.
     */
    public boolean shouldTrackScreen() {
        return !(this instanceof TutorialDialog);
    }

    public final void showErrorView(ServiceError error, String message) {
        // The old panel is set to GONE and its reference dropped so it takes no space once the new
        // panel is added.
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
            contentLayout = null;
        }

        ViewGroup rootView = (ViewGroup) getView();

        // Without a fragment view, fall back to the dialog's content area.
        if (rootView == null) {
            Window tmpWindow = getDialog().getWindow();
            if (tmpWindow != null) {
                View tmpView = tmpWindow.getDecorView();
                if (tmpView != null) {
                    rootView = tmpView.findViewById(android.R.id.content);
                }
            }
        }

        Context context = getActivity();

        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                contentLayout.setBackgroundColor(resources.getColor(R.color.BackgroundColor));
            }
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (context != null) {
            contentParams.setMargins(AppUtils.dpToPx(10, context), AppUtils.dpToPx(10, context), AppUtils.dpToPx(10, context), 0);
        }

        // title stays null when error is null. In that case no icon or title row is added and only
        // the message is shown. It also stays null when there is no network and context is null.
        String title = null;
        if (error != null) {
            ImageView iconView = new ImageView(context);
            // Connectivity is checked first, so a missing network takes precedence over an
            // unknown-host error. That branch keeps the caller's message. The unknown-host branch
            // replaces it, and the last branch replaces it only when the error has a description.
            if (!AppUtils.isNetworkConnected(context)) {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.no_connection));
                if (context != null) {
                    title = context.getString(R.string.noInternetConnection);
                }
            } else if (error.isUnknownHost()) {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.back_soon));
                title = context.getString(R.string.unreachableTitle);
                message = context.getString(R.string.unreachableMessage);
            } else {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.warning));
                title = context.getString(R.string.errorOccurred);
                if (error.hasErrorDescription()) message = error.getErrorDescription();
            }
            contentLayout.addView(iconView, contentParams);

            TextView titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setText(title);
            contentLayout.addView(titleView, contentParams);
        }

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.addView(messageView, contentParams);

        // The panel is centred in the root with 24dp side and bottom margins and a 40dp top
        // margin, and its width matches the parent.
        FrameLayout.LayoutParams settingsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if (context != null) {
            settingsParams.setMargins(AppUtils.dpToPx(24, context), AppUtils.dpToPx(40, context), AppUtils.dpToPx(24, context), AppUtils.dpToPx(24, context));
        }

        settingsParams.gravity = Gravity.CENTER;

        // With neither a fragment view nor a dialog content view, the panel is built but not
        // attached anywhere.
        if (rootView != null) {
            rootView.addView(contentLayout, settingsParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the formatted screen name, or null when getScreenInfo returns null, together with
        // getErrorInfo's value to the shared analytics tracker.
        boolean shouldTrack = shouldTrackScreen();
        if (shouldTrack) {
            ScreenName screenName = getScreenInfo();
            AppScreen errorInfo = getErrorInfo();
            AnalyticsTracker tracker = AppComponents.getInstance().analyticsTracker;
            tracker.trackScreenView(getActivity(),
                    screenName == null ? null : screenName.getFormattedName(),
                    errorInfo);
        }
    }

    /**
     * True only while an activity is attached and not finishing.
     */
    public final boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }
}
