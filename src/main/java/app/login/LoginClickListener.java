/*
 * Routes login screen clicks by the action code fixed at construction. 0 opens a
 * CountrySelectionDialog with the activity as its listener, 1 starts the web sign-in and logs an
 * analytics event, and any other value calls handlePhonePermission.
 */
package app.login;

import android.os.Bundle;
import android.view.View;

import com.valnevex.marketplace.application.BuyerAppApplication;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.okta.oidc.clients.web.WebAuthClient;

import app.analytics3.AnalyticsEvent;
import app.session2.UserSession;
import app.country.CountrySelectionDialog;
import app.util.AppUtils;
import app.util.CredentialCipher;

/**
 * Click listener for login flow actions.
 * <ul>
 *   <li>case 0: Shows the login options sheet.</li>
 *   <li>case 1: Signs in through OKTA.</li>
 *   <li>default: Delegates to the activity.</li>
 * </ul>
 */
public final class LoginClickListener implements View.OnClickListener {

    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: {
                LoginActivity activity = this.activity;
                int i = LoginActivity.DEFAULT_INDEX;

                CountrySelectionDialog bottomSheet = new CountrySelectionDialog();
                // The activity is the dialog's listener, so the dialog's callbacks go to it.
                bottomSheet.listener = activity;
                bottomSheet.show(activity.getSupportFragmentManager(), "");
                break;
            }
            case 1: {
                LoginActivity activity2 = this.activity;
                int i2 = LoginActivity.DEFAULT_INDEX;

                AppUtils.hideKeyboard(activity2);
                // Both flags are set before sign-in starts: the static loggedOut flag is cleared,
                // and the application records that sign-in began.
                UserSession.loggedOut = false;

                ((BuyerAppApplication) activity2.getApplication()).oktaSignInStarted = true;

                // The client comes from a static field on CredentialCipher. When it is null,
                // sign-in is skipped, but the flags above stay set and the event below is still
                // logged.
                WebAuthClient webAuthClient = CredentialCipher.webAuthClient;
                if (webAuthClient != null) {
                    webAuthClient.signIn(activity2, null);
                }

                Bundle params = new Bundle();
                // The click is logged as a session event whose action parameter names the button.
                params.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "Click_on_Kar_ID_login_button");
                activity2.getNavigator().logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, params);
                break;
            }
            default: {
                LoginActivity activity3 = this.activity;
                int i3 = LoginActivity.DEFAULT_INDEX;
                activity3.handlePhonePermission();
                break;
            }
        }
    }
}
