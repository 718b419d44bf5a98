/*
 * This activity runs the password sign-in screen: it reads the username and password, posts them
 * to the SSO token service, and then opens the terms of use, the welcome screen or MainActivity.
 * onCreate looks up the views, wires listeners, observes the view model's LiveData and builds the
 * clickable forgot, contact, learn-more and terms texts. onResume refills the saved username,
 * shows a stored logged-out error once and signs in at once with credentials passed in the launch
 * intent. After the token step, LoginCallback either asks for the Okta migration status or loads
 * the user's data through the search repository. Login state 4 with Okta web tokens is handled
 * apart: onCreate shows a wait dialog and onPostCreate revokes those tokens.
 */
package com.valnevex.marketplace.ui.activities.login;

import app.login.ForgotPasswordSpan;
import app.login.ForgotUsernameSpan;
import app.login.LiveDataHolder;
import app.login.LoginActionClickListener;
import app.login.LoginButtonClickListener;
import app.login.LoginCancelListener;
import app.login.LoginClickListener;
import app.login.LoginDataCallback;
import app.login.LoginDialogCancelListener;
import app.login.LoginResultHandler;
import app.login.OktaAuthCallback;
import app.login.LoginSheetCallback;

import app.account.MigrationStatusCallback;

import app.analytics2.AnalyticsTracker;

import app.async2.SearchRepository;

import app.account.SessionPresenter;
import app.account.SignInCallback;


import app.base3.BaseActivity;
import app.base3.SessionGuardActivity;
import app.base3.SwitchClickListener;

import app.config2.AppConfig;

import app.country.CountrySelectionDialog;

import app.core.AppComponents;

import app.dialogs.ActionClickListener;
import app.dialogs.LegalDocumentType;

import app.dispatch.CallbackDispatcher;

import app.events2.LoginTokenListener;

import app.model.ServiceError;

import app.network2.RequestSender;

import app.tasks.listeners.MultiCallback;

import net.sydalor.ResponseParser;

import app.privatelabel.PrivateLabel;

import app.screens.AppScreen;
import app.screens.ScreenName;

import app.session2.LoginTokenCallback;
import app.session2.SessionManager;
import app.session2.UserSession;

import app.task.RequestContext;

import app.auth3.LoginRunnable;
import app.events2.MigrationStatusListener;

import app.ui.LocaleListener;
import app.ui.LocaleManager;

import app.util.AppUtils;
import app.util.CredentialCipher;
import app.util.DialogUtils;

import color.appearance.DispatchRunnable;

import ui.waitdialog.WaitDialogFragment;

import app.analytics3.AnalyticsCategory;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.application.BuyerAppApplication;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;
import com.okta.oidc.Tokens;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.clients.web.WebAuthClient;

import java.io.Serializable;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Registered as a locale listener from the end of onCreate until onDestroy, so onLocaleChanged can
 * redo the texts that depend on the language.
 */
public class LoginActivity extends SessionGuardActivity implements CountrySelectionDialog.CountrySelectionListener, LocaleListener {
    public TextView termsText;
    public static final int DEFAULT_INDEX = 0;

    /**
     * A username and password pair passed in the launch intent under "CREDENTIALS"; onResume fills
     * the fields from it, clears the field and calls login() once.
     */
    public static final class Credentials implements Serializable {
        private static final long serialVersionUID = -554842522525213534L;
        public String username;
        public String password;

        public Credentials(final String username, final String password) {
            this.username = username;
            this.password = password;
        }
    }

    public EditText usernameEditText;
    public EditText passwordEditText;
    public Button loginButton;
    public ImageView countryImage;
    public LinearLayout clearContainer;
    public Button oktaLoginButton;
    public RelativeLayout dividerContainer;
    public LinearLayout oktaLoginButtonContainer;
    public TextView oktaLoginLearnMore;

    public TextView versionText;
    public Credentials credentials;
    /**
     * Results of activities started through this launcher are handed to LoginResultHandler, which
     * is built with this activity.
     */
    public final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginResultHandler(this));
    /**
     * Read from the "TAB" extra in onCreate, 0 when the extra is missing, and passed on by
     * navigateAfterLogin as "TAB", or as "TAB_INDEX" for the terms screen.
     */
    public int tab;
    /**
     * Results of activities started through this launcher go to a CallbackDispatcher built with
     * this activity and the code 2.
     */
    public final ActivityResultLauncher<Intent> legalLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this, 2));

    public LiveDataHolder viewModel;
    public String sfmcUrl;
    /**
     * Set when the launch intent has "SFMC_URL_KEY"; navigateAfterLogin passes sfmcUrl to
     * MainActivity and resets the flag, so the URL goes out at most once.
     */
    public Boolean sfmcUrlPresent = Boolean.FALSE;

    /**
     * The last dialog built by showError; onPause dismisses it so it does not outlive the paused
     * screen.
     */
    public AlertDialog errorDialog;

    /**
     * Wait dialog from login() or checkSessionState; onPause keeps it only while the login state
     * is 4, and checkSessionState dismisses it when it shows the form.
     */
    public WaitDialogFragment loadingDialog;

    /**
     * Taken from the "LOGGED_OUT_ERROR" extra in onCreate, shown by onResume and then set back to
     * null so it appears once.
     */
    public ServiceError loggedOutError;
    /** Set once onCreate has built the screen. */
    public boolean isCreated;

    /**
     * The login screen has no pending action to retry, so this does nothing.
     */
    @Override
    public final void retryPendingAction() {}

    /**
     * The outcome of a password sign-in started by login(): an error is shown, a success goes on
     * to the Okta migration check or to the user's data.
     */
    public final class LoginCallback implements LoginTokenListener {
        public final LoginActivity activity = LoginActivity.this;
        /** The wait dialog shown while the sign-in runs. */
        public final WaitDialogFragment captured;

        public LoginCallback(WaitDialogFragment captured) {
            this.captured = captured;
        }

        /** Hears the Okta migration status of the account that just signed in. */
        public final class MigrationHandler implements MigrationStatusListener {
            public final LoginCallback outer = LoginCallback.this;
        }

        @Override
        public final void onShareData(ServiceError error) {
            // When the activity is no longer active, nothing is done; this is also reached from
            // login() with a null error when a sign-in was already running.
            if (!isActive()) {
                return;
            }

            // The error is handled later in a DispatchRunnable posted through postTask, which gets
            // this callback and the error.
            postTask(new DispatchRunnable(15, this, error));
        }

        @Override
        public final void onShareCancelled() {
            if (!isActive()) {
                return;
            }
            SessionManager session = getUserManager();
            // The migration check is made only when the kar_id option is on and the label is
            // special; in every other case the user's data is loaded through LoginRunnable with a
            // LoginDataCallback for this activity.
            if (getSettings2().showKarIDLogin && session.isSpecialLabel()) {
                RequestContext requestContext = BaseActivity.getSessionPresenter();
                // The SSO token saved in the session context is sent in the request header that
                // names the authentication.
                String accessToken = session.sessionContext.ssoToken;
                RequestSender requestSender = requestContext.requestSender;
                AppConfig appConfig = requestContext.appConfig;
                SessionManager sessionManager = requestContext.sessionManager;
                // If the sender, the config or the session manager is missing, no request is sent
                // and this method ends without a further step.
                if (requestSender != null && appConfig != null && sessionManager != null) {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("X-Alrafen-Authentication", accessToken);
                    String url = appConfig.buildSsoServerUrl("oidc/status");
                    // The GET reply is read by ResponseParser, and MigrationStatusCallback passes
                    // the status on to a MigrationHandler bound to this callback.
                    MigrationStatusCallback responseHandler = new MigrationStatusCallback(new MigrationHandler());
                    requestSender.sendRequest("GET", url, "application/x-www-form-urlencoded", 1, null, headers,
                            new ResponseParser(), responseHandler);
                }
            } else {
                SearchRepository searchRepository = AppComponents.getInstance().serviceContainer.provideSearchRepository();
                LoginDataCallback dataCallback = new LoginDataCallback(LoginActivity.this);
                searchRepository.execute(new LoginRunnable(dataCallback, searchRepository));
            }
        }
    }

    /**
     * Shows a wait dialog whose cancel is handled by LoginCancelListener, then either ends a
     * sign-in that is already marked as running or sends the entered credentials.
     */
    public final void login() {
        SessionManager session = getUserManager();
        getString(R.string.authenticating);
        loadingDialog = DialogUtils.showWaitDialog(this, new LoginCancelListener(this, 0));

        UserSession userSession = getUserSession();
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        LoginCallback callback = new LoginCallback(loadingDialog);
        // A set loggingIn flag is cleared and the callback runs at once with a null error, without
        // a new request.
        if (userSession.loggingIn) {
            userSession.loggingIn = false;
            callback.onShareData(null);
        } else {
            // Stores the label type that this sign-in started under.
            userSession.loginLabelId = userSession.session.getPrivateLabelType();
            LoginTokenCallback responseHandler = new LoginTokenCallback(userSession, username, password, callback);
            // oktaClient must hold a SessionPresenter, because the cast throws ClassCastException
            // for any other type.
            SessionPresenter authService = (SessionPresenter) userSession.oktaClient;
            // Form fields for the token service; privateLabelId is the label type as a decimal
            // string, so type 3 is sent as "3".
            HashMap<String, String> params = new HashMap<>();
            params.put("username", username);
            params.put("password", password);
            params.put("externalSource", "mobile");
            params.put("privateLabelId", Integer.toString(authService.sessionManager.getPrivateLabelType()));
            params.put("et", "true");
            // The reply goes to SignInCallback, which wraps LoginTokenCallback; that callback
            // holds the session, the username, the password and LoginCallback.
            authService.requestSender.post(authService.appConfig.buildSsoServerUrl("ssotokenservice"),
                    "application/x-www-form-urlencoded", 1, params, null,
                    new SignInCallback(authService, responseHandler));
        }
    }

    /**
     * Call only when showKarIDLogin is set: onCreate looks up these three views only in that
     * branch, and otherwise they stay null.
     */
    public final void updateVisibility() {
        int karIdVisibility;
        if (getUserManager().isSpecialLabel()) {
            // show kar_id elements if special label
            karIdVisibility = View.VISIBLE;
        } else {
            // hide kar_id UI
            karIdVisibility = View.GONE;
        }
        dividerContainer.setVisibility(karIdVisibility);
        oktaLoginButtonContainer.setVisibility(karIdVisibility);
        oktaLoginLearnMore.setVisibility(karIdVisibility);
    }

    /**
     * Shows the error dialog for a failed login or a logged-out error.
     */
    public final void showError(ServiceError error, boolean isFatal) {
        // An inactive activity gets no dialog.
        if (!isActive()) {
            return;
        }

        String organizationName = getUserManager().getOrganizationName();
        SessionManager session = getUserManager();
        String emailValue;
        // Without a private label, a null email is passed into the message formats.
        if (session.privateLabel == null) {
            emailValue = null;
        } else {
            emailValue = session.privateLabel.getEmail();
        }

        String message;
        String okButtonText = getString(R.string.ok);
        boolean showNegativeButton = false;

        // The checks run in this fixed order and the first match wins, so an error that reports
        // both max failures and invalid credentials gets the max-failures text. Only max failures,
        // a disabled account and invalid credentials set showNegativeButton, while the two
        // migration cases change only the OK button text.
        if (error == null) {
            message = getString(R.string.general_error);
        } else if (error.isMaxFailures()) {
            message = getString(R.string.maxLoginFailures, emailValue, organizationName);
            showNegativeButton = true;
        } else if (error.isUserDisabled()) {
            message = getString(R.string.accountDisabled, emailValue, organizationName);
            showNegativeButton = true;
        } else if (error.isForbidden()) {
            message = getString(R.string.notAuthorized);
        } else if (error.isInvalidCredentials()) {
            message = getString(R.string.invalidLogin, emailValue, organizationName);
            showNegativeButton = true;
        } else if (error.isMigrated()) {
            message = getString(R.string.user_already_linked_cap_error);
            okButtonText = getString(R.string.okta_login_learn_more_close_button);
        } else if (error.isForceMigrate()) {
            message = getString(R.string.user_already_linked_force_cap_error);
            okButtonText = getString(R.string.okta_login_learn_more_close_button);
        } else if (error.isUnauthorized()) {
            message = getString(R.string.sessionTimeout);
        } else if(error.isLinkUserNotFound()) {
            message = getString(R.string.kar_id_not_linked_error);
        } else if(error.isUserAlreadyLinked()) {
            message = getString(R.string.user_already_linked_error);
        } else {
            message = getString(R.string.general_error);
        }

        // A fatal error gets one OK button handled by ActionClickListener with code 2 and cannot
        // be cancelled; okButtonText and the call option are not used here.
        if (isFatal) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(message)
                .setPositiveButton(
                    getString(R.string.ok), new ActionClickListener(this, 2));
            errorDialog = builder.create();
            errorDialog.setCancelable(false);
        } else {
            if (showNegativeButton) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.error));
                builder.setMessage(message);
                // The Call button is added only on devices with telephony; "Try again" has no
                // listener, so it only closes the dialog.
                if (AppUtils.hasTelephony(this)) {
                    builder.setNegativeButton(
                        getString(R.string.call),
                        new SwitchClickListener(this, 3));
                }
                builder.setPositiveButton(getString(R.string.tryAgain), null);
                errorDialog = builder.create();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(message)
                    .setPositiveButton(okButtonText, null);
                errorDialog = builder.create();
            }
        }
        errorDialog.show();
    }

    /**
     * Opens one of three screens and finishes this activity, so Back does not return to the login
     * form.
     */
    public final void navigateAfterLogin() {
        Intent intent;
        SessionManager session = getUserManager();
        PrivateLabel privateLabel = session.privateLabel;
        // With no private label, or terms of use not yet accepted, the user goes to
        // LegalDocumentActivity with accept set to true and the terms-of-use type.
        if (privateLabel == null ? false : privateLabel.isAcceptedTou()) {
            // The service container is refreshed before the next screen opens.
            AppComponents.getInstance().serviceContainer.refresh();
            String username = getUserManager().getUsername();
    
            String appPrefix = AppUtils.getApplicationPrefix(getSettings2().applicationId);
            boolean isNonReleaseEnvironment = getSettings2().isNonReleaseEnvironment();
            String apiCachePrefix = AppUtils.firstWord(getSettings2().appVersionName, isNonReleaseEnvironment);
    
            // The welcome screen is shown when AppUtils reports a changed app version for this
            // user, using the application prefix and a prefix taken from the version name.
            boolean showWelcome = AppUtils.isAppVersionChanged(this, username, appPrefix, apiCachePrefix);
            if (showWelcome) {
                intent = new Intent(this, WelcomeScreenActivity.class);
                intent.putExtra("TAB", tab);
                startActivity(intent);
            } else {
                intent = new Intent(this, MainActivity.class);
                // Only the MainActivity path passes the SFMC URL on.
                if (sfmcUrlPresent) {
                    sfmcUrlPresent = Boolean.FALSE;
                    intent.putExtra("SFMC_URL_KEY", sfmcUrl);
                }
                intent.putExtra("TAB", tab);
                startActivity(intent);
            }
        } else {
            intent = new Intent(this, LegalDocumentActivity.class);
            intent.putExtra("accept", true);
            intent.putExtra("type", LegalDocumentType.TERMS_OF_USE);
            intent.putExtra("TAB_INDEX", tab);
            startActivity(intent);
        }
        finish();
    }

     /**
      * Called when Back closes the Okta web view fragment: it marks the login as inactive in the
      * application and logs out the user session.
      */
     public final void resetOktaSession() {
         BuyerAppApplication app = (BuyerAppApplication) getApplication();
         app.loginInactive = true;
         getUserSession().logout(null);
     }

    /**
     * Returns 1 when the call permission was denied before, 2 when it is being requested
     * and 3 when it is granted.
     */
    @Override
    public final int checkCallPermission() {
        //Check permission
        int permissionCheck = ContextCompat.checkSelfPermission(
            this, Manifest.permission.CALL_PHONE);
        // After a denial where Android wants a rationale, 1 is returned and no new request is
        // made.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                return 1;
            }
            //If permission is not granted
            ActivityCompat.requestPermissions(
                this, new String[]{Manifest.permission.CALL_PHONE}, 2);
            return 2;
        }
        return 3;
    }

    public final void handlePhonePermission() {
        //Check if permission is granted
        int result = checkCallPermission();
        // For 1 an explanation dialog is shown, for 3 the organization is dialed at once, and for
        // 2 the call waits for onRequestPermissionsResult.
        if (result == 1){
            AppUtils.showMessageDialog(
                    this,
                    getString(R.string.phoneCallPermissionDeniedErrorTitle),
                    getString(R.string.phoneCallPermissionDeniedErrorMessage),
                    null);
        } else if (result == 3) {
            AppUtils.dialPhone(this, getUserManager().getOrganizationName());
        }
    }

    public final void setupCountryImage() {
        SessionManager session = getUserManager();
        // With no session manager, the flag keeps the layout image and gets no click listener.
        if (session == null) {
            return;
        }
        int resId = session.privateLabel.getFlagResource();
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        countryImage.setImageDrawable(drawable);

        // Tapping the flag is handled by LoginClickListener with code 0.
        View.OnClickListener countryListener = new LoginClickListener(this, 0);
        countryImage.setOnClickListener(countryListener);
    }

    /**
     * Builds the terms text for the Canadian or US market, makes the whole text a single colored
     * link to LegalDocumentActivity and runs again from onLocaleChanged.
     */
    public final void setupTermsLink() {
        SessionManager session = getUserManager();
        boolean isCanadianMarket = session != null && session.isCanadianMarket();
        String text = getString(
            isCanadianMarket ? R.string.loginTermsAndConditionsCA :
                R.string.loginTermsAndConditionsUS);
        SpannableString spannableString = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, LegalDocumentActivity.class);
                // Opened without extras, unlike the accept flow in navigateAfterLogin.
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
            new ForegroundColorSpan(getResources().getColor(R.color.MainColor)), 0, text.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Lombok's SneakyThrows lets a checked exception from getTokens leave this method without a
     * throws clause.
     */
    @SneakyThrows
    public final void checkSessionState() {
        SessionManager session = getUserManager();
        int state = session.getLoginState();
        // State 1, or state 4 without tokens, shows the form; state 4 with tokens shows only the
        // wait dialog. Any other state returns without touching the views, so the form keeps the
        // visibility set in its layout.
        if (state != 1) {
            // Only state 4 (signed in through the Okta web client) is handled here
            if (state != 4) {
                return;
            }
            Tokens tokens = null;
            WebAuthClient authClient = CredentialCipher.webAuthClient;
            if (authClient != null) {
                SessionClient sessionClient = authClient.getSessionClient();
                if (sessionClient != null) {
                    tokens = sessionClient.getTokens();
                }
            }
            if (tokens != null) {
                // Okta tokens are present: show the wait dialog
                getString(R.string.logout);
                // The form stays hidden while this dialog is up; LoginDialogCancelListener handles
                // a cancel.
                loadingDialog = DialogUtils.showWaitDialog(this, new LoginDialogCancelListener(this));
                return;
            }
        }
        // Show the login form and clear the wait dialog.
        RelativeLayout loginRelativeLayout = findViewById(R.id.login_container);
        loginRelativeLayout.setVisibility(View.VISIBLE);
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set layout
        setContentView(R.layout.activity_login);

        checkSessionState();

        WebAuthClient authClient = CredentialCipher.webAuthClient;
        if (authClient != null) {
            // The Okta web client reports its results to OktaAuthCallback, registered with this
            // activity.
            authClient.registerCallback(new OktaAuthCallback(this), this);
        }

        // ViewModelProvider returns the same holder after a configuration change; each value is
        // cast to LiveData and observed with this activity's lifecycle.
        viewModel = new ViewModelProvider(this).get(LiveDataHolder.class);

        ((LiveData) viewModel.primaryLiveData.getValue()).observe(this, new MultiCallback(this, 3));
        ((LiveData) viewModel.secondaryLiveData.getValue()).observe(this, new LoginResultHandler(this));

        // The soft keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        usernameEditText = findViewById(R.id.usernameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        countryImage = findViewById(R.id.countryImageView);
        termsText = (TextView) findViewById(R.id.loginTermsAndConditionTextButton);

        // countryImage must already be found here, as setupCountryImage sets its drawable and
        // listener.
        setupCountryImage();

        clearContainer = findViewById(R.id.loginValnevexClearContainer);
        Button clearButton = findViewById(R.id.loginValnevexClearButton);
        TextView clearValnevexTextView = findViewById(R.id.createValnevexClearAccount);
        clearButton.setOnClickListener(new LoginButtonClickListener(this, 0));
        clearValnevexTextView.setOnClickListener(new LoginActionClickListener(this, 0));

        // The clear container is shown only for the standard label.
        int visibility = getUserManager().isStandardLabel() ? View.VISIBLE : View.GONE;

        clearContainer.setVisibility(visibility);

        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new LoginActionClickListener(this, 1));

        // The kar_id views are looked up only when this option is on; updateVisibility then shows
        // them only for a special label.
        AppConfig config = getSettings2();
        if(config.showKarIDLogin) {
            dividerContainer = findViewById(R.id.divider_container);
            oktaLoginButton = findViewById(R.id.okta_login_button);
            oktaLoginButtonContainer = findViewById(R.id.oktaLoginButtonContainer);
            oktaLoginLearnMore = findViewById(R.id.okta_login_learn_more);
            updateVisibility();

            View.OnClickListener listener = new LoginClickListener(this, 1);
            oktaLoginButton.setOnClickListener(listener);
        }

        // The version label is set here and again in onLocaleChanged.
        config = getSettings2();
        if (config != null) {
            versionText = findViewById(R.id.versionTextView);
            versionText.setText(config.getAppVersionLabel(this));
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ServiceError error = (ServiceError) extras.get("LOGGED_OUT_ERROR");
            if (error != null) {
                loggedOutError = error;
            }
        }

        TextView forgotTextView = findViewById(R.id.forgotTextView);
        String userName = getString(R.string.username);
        String password = getString(R.string.password);
        // Each span starts at the first indexOf match; with "Forgot your", "username", "or" and
        // "password" the text is "Forgot your username or password?", the username span is 12 to
        // 20 and the password span is 24 to 32.
        String text = String.format("%s %s %s %s?", getString(R.string.forgotYour), userName, getString(R.string.or), password);
        SpannableString spannableString = new SpannableString(text);

        int userNameStart = text.indexOf(userName);
        int passwordStart = text.indexOf(password);

        ClickableSpan clickableUserName = new ForgotUsernameSpan(this);
        spannableString.setSpan(clickableUserName, userNameStart, userNameStart+userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.MainColor)), userNameStart, userNameStart+userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickablePass = new ForgotPasswordSpan(this);
        spannableString.setSpan(clickablePass, passwordStart, passwordStart+password.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.MainColor)), passwordStart, passwordStart+password.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotTextView.setText(spannableString);
        forgotTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The underline and color cover the last characters, as many as the organization name has,
        // so a 4-character name in a 30-character text marks 26 to 30. This lines up only when the
        // loginContact format ends with the name.
        SessionManager session = getUserManager();
        if (session != null) {
            TextView contactTextView = findViewById(R.id.contactTextView);
            text = String.format(getString(R.string.loginContact), session.getOrganizationName());
            spannableString = new SpannableString(text);
            spannableString.setSpan(
                new UnderlineSpan(), text.length() - session.getOrganizationName().length(),
                text.length(), 0);
            spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.MainColor)),
                text.length() - session.getOrganizationName().length(), text.length(), 0);
            contactTextView.setText(spannableString);

            if (AppUtils.hasTelephony(this)) {
                // Tapping the contact text is handled by LoginClickListener with code 2, and only
                // on devices with telephony.
                View.OnClickListener listener = new LoginClickListener(this, 2);
                contactTextView.setOnClickListener(listener);
            }
        }
        if(getSettings2().showKarIDLogin) {
            TextView textView = findViewById(R.id.okta_login_learn_more);
            SpannableString contentU =
                new SpannableString(getString(R.string.okta_login_learn_more));
            // The whole learn-more text is underlined; a tap goes to LoginButtonClickListener with
            // code 1.
            contentU.setSpan(new UnderlineSpan(), 0, contentU.length(), 0);
            textView.setText(contentU);
            textView.setOnClickListener(new LoginButtonClickListener(this, 1));
        }

        setupTermsLink();

        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("SFMC_URL_KEY")) {
            sfmcUrlPresent = Boolean.TRUE;
            sfmcUrl = getIntent().getExtras().getString("SFMC_URL_KEY");
        }

        if (getIntent().getExtras() != null) {
            // CREDENTIALS may be absent, leaving credentials null so onResume does not sign in.
            credentials = (Credentials) getIntent().getExtras().getSerializable("CREDENTIALS");
            tab = getIntent().getExtras().getInt("TAB");
            String category = getIntent().getExtras().getString("PUSH_NOTIFICATION_CATEGORY");
            // A push category is logged under the notifications analytics category, and only when
            // it is not empty.
            if (category != null) {
                AnalyticsTracker tracker = getNavigator();
                AnalyticsCategory notifications = AnalyticsCategory.NOTIFICATIONS;
                if (!TextUtils.isEmpty(category)) {
                    tracker.logEvent(notifications.getCName(), category, null);
                }
            }
        }

        LocaleManager manager = getAppConfig();
        if (manager != null) {
            // Removed again in onDestroy.
            manager.listeners.add(this);
        }
        isCreated = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Takes this activity out of the locale manager's listener list so it no longer gets
        // locale callbacks.
        LocaleManager manager = getAppConfig();
        if (manager != null) {
            manager.listeners.remove(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        // The wait dialog stays up in login state 4, where checkSessionState shows it while the
        // Okta tokens are revoked.
        if (loadingDialog != null && getUserManager().getLoginState() != 4) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    @SneakyThrows
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts after onCreate, so the wait dialog from checkSessionState is already showing; the
        // revocation result goes to LoginSheetCallback.
        if (getUserManager().getLoginState() == 4) {
            WebAuthClient authClient = CredentialCipher.webAuthClient;
            Tokens tokens = null;
            if (authClient != null) {
                SessionClient sessionClient = authClient.getSessionClient();
                if (sessionClient != null) {
                    tokens = sessionClient.getTokens();
                }
            }
            if (tokens != null) {
                getUserSession().revokeTokens(this, new LoginSheetCallback(this));
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is cancelled, is ignored, and only the first
        // result is checked.
        if(grantResults.length == 0) {
            return;
        }
        if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == 2) {
            AppUtils.dialPhone(this, getUserManager().getOrganizationName());
        }
    }

    @Override
    public final void onBackPressed() {
        // Only the top fragment is checked; any fragment other than the Okta web view makes Back
        // do nothing, and super is called only when there are no fragments.
        int count = getSupportFragmentManager().getFragments().size();
        if ( count != 0 ) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(count-1);
            String tag = fragment.getTag();
            boolean isOkta = tag != null && tag.equalsIgnoreCase("OKTAWebViewFragment");
            if (isOkta) {
                resetOktaSession();
            }
        } else {
            BuyerAppApplication app = (BuyerAppApplication) getApplication();
            app.loginInactive = true;
            super.onBackPressed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // set as active

        BuyerAppApplication getApp = (BuyerAppApplication) getApplication();
        // Marks the login screen active again, undoing the flag set by Back and resetOktaSession.
        getApp.loginInactive = false;

        //Force to show saved username
        usernameEditText.setText(getUserManager().getUsername());

        if (loggedOutError != null) {
            showError(loggedOutError, false);
            loggedOutError = null;
        }

        // The credentials are cleared before login(), so a later resume does not sign in again.
        Credentials c = credentials;
        if (c != null) {
            usernameEditText.setText(c.username);
            passwordEditText.setText(credentials.password);
            credentials = null;
            login();
        }
    }

    @Override
    public final ScreenName getScreenTracker() {
        return ScreenName.LOGIN;
    }

    @Override
    public final AppScreen getPageTracker() {
        // The login screen reports no page tracker, only the LOGIN screen name.
        return null;
    }

    @Override
    public final void onLocaleChanged() {
        // Only the hints, the button text, the version label and the terms link are set again in
        // the new language.
        usernameEditText.setHint(getString(R.string.username));
        passwordEditText.setHint(getString(R.string.password));
        loginButton.setText(getString(R.string.login));
        versionText.setText(getSettings2().getAppVersionLabel(this));
        setupTermsLink();
    }
}
