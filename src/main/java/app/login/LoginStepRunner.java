package app.login;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;

/**
 * Runs login UI steps on the activity.
 * <ul>
 *   <li>case 0: opens the web login fragment and hides the login buttons.</li>
 *   <li>case 1: refreshes the login views.</li>
 *   <li>default: navigates after login.</li>
 * </ul>
 */
public final class LoginStepRunner implements Runnable {

    /**
     * 0 opens the web login, 1 refreshes the views, and any other value navigates after login.
     */
    public final int step;
    public final LoginActivity activity;

    public LoginStepRunner(LoginActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.step) {
            case 0: {
                LoginActivity activity = this.activity;
                int i = LoginActivity.DEFAULT_INDEX;

                FragmentManager fm = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(4099);
                // The fragment tag and the string passed on the next line are the same,
                // "OKTAWebViewFragment".
                transaction.add(R.id.login_container, new app.auth.WebLoginFragment(), "OKTAWebViewFragment");
                transaction.addToBackStack("OKTAWebViewFragment");
                transaction.commit();
                // The login buttons are hidden while the web login is shown. oktaLoginButton is
                // touched only when showKarIDLogin is set.
                activity.loginButton.setVisibility(View.GONE);
                if (activity.getSettings2().showKarIDLogin) {
                    activity.oktaLoginButton.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                LoginActivity activity2 = this.activity;
                int i2 = LoginActivity.DEFAULT_INDEX;

                activity2.setupCountryImage();
                // As in onCreate, the clear account area is shown only for the standard label.
                activity2.clearContainer.setVisibility(activity2.getUserManager().isStandardLabel() ? View.VISIBLE : View.GONE);
                activity2.updateVisibility();
                break;
            }
            // Any step other than 0 or 1 lands here.
            default:
                LoginActivity activity3 = this.activity;
                int i3 = LoginActivity.DEFAULT_INDEX;
                activity3.navigateAfterLogin();
                break;
        }
    }
}
