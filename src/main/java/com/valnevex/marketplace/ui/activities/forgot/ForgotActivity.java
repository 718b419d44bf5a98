/*
 * Runs a two-step account recovery screen that either retrieves a forgotten username or resets a
 * forgotten password, chosen by the ForgotField passed in the launching intent. The user first
 * types an identifier, which is kept in the username field and sent to a hint endpoint; then
 * answers the security question, and that answer plus the saved identifier go to the retrieval or
 * reset endpoint. Each request shows a wait dialog and is sent through the shared
 * SessionPresenter, with a callback object that is given this activity. The step field, read
 * through FlagUtils.ordinal, picks both the prompt texts the update methods draw and the request
 * onClick sends.
 */
package com.valnevex.marketplace.ui.activities.forgot;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.account.PasswordHintCallback;
import app.account.ResetPasswordCallback;
import app.account.SessionPresenter;
import app.account.UsernameHintCallback;
import app.account.UsernameLookupCallback;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.base3.SessionGuardActivity;
import app.flags.FlagUtils;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import app.util.DialogUtils;
import forgot.callbacks.ForgotCallbacks;
import forgot.callbacks.ForgotField;
import forgot.callbacks.ForgotStatusCallback;
import forgot.callbacks.ForgotSubmitCallback;
import ui.waitdialog.WaitDialogFragment;

import java.util.HashMap;

public class ForgotActivity extends SessionGuardActivity implements View.OnClickListener {

    /**
     * Step values: DEFAULT_STATE asks for the identifier, SUBMIT_ENTER_VALUE asks for the answer
     * to securityQuestion, and SUCCESS shows the result and hides the input; onClick has no branch
     * for SUCCESS, so a tap then sends nothing.
     */
    public static final int DEFAULT_STATE = 0;

    private final static int SUBMIT_ENTER_VALUE = 1;
    private final static int SUCCESS = 2;

    /**
     * Current step; onStart is the only method in this class that assigns it.
     */
    public int step;

    /**
     * Which recovery flow runs; it stays null when the launching intent carries no extras.
     */
    public ForgotField type;

    public TextView messageTextView;
    public EditText answerEditText;
    public Button submitButton;

    /**
     * Both dialogs are kept so onPause and dismissDialog can close whichever one is on screen;
     * each new dialog replaces the previous reference.
     */
    public WaitDialogFragment loadingDialog;
    public AlertDialog alertDialog;

    /**
     * Identifier typed at the DEFAULT_STATE step; the SUBMIT_ENTER_VALUE request sends it again
     * together with the answer.
     */
    public String username;
    /**
     * securityQuestion and successUsername are not assigned in this class; the update methods show
     * whatever they hold.
     */
    public String securityQuestion;
    public String successUsername;

    /**
     * Redraws the username flow for the current step. For example, SUCCESS with successUsername
     * "jdoe" shows the success text followed by ": jdoe" and hides the field and button, while
     * SUBMIT_ENTER_VALUE clears the typed identifier so the field starts empty for the answer.
     */
    public final void updateUsernameView() {
        switch(FlagUtils.ordinal(step)) {
            case SUCCESS:
                messageTextView.setText(String.format("%s: %s", getString(R.string.successUsernameMessage), successUsername));
                answerEditText.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.INVISIBLE);
                break;
            case SUBMIT_ENTER_VALUE:
                messageTextView.setText(securityQuestion);
                answerEditText.setText("");
                answerEditText.setHint(getString(R.string.hintAnswer));
                submitButton.setText(getString(R.string.submit));
                break;
            case DEFAULT_STATE:
                messageTextView.setText(getString(R.string.enterAuctionAccessIdEmailMessage));
                answerEditText.setHint(getString(R.string.hintTextAuctionAccessIdEmail));
                submitButton.setText(getString(R.string.retrieveMyQuestion));
                break;
        }
    }

    /**
     * Makes the same layout changes as updateUsernameView for the password flow, except that
     * SUCCESS shows only a fixed message and DEFAULT_STATE prompts for a username.
     */
    public final void updatePasswordView() {
        switch(FlagUtils.ordinal(step)) {
            case SUCCESS:
                messageTextView.setText(getString(R.string.successPasswordMessage));
                answerEditText.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.INVISIBLE);
                break;
            case SUBMIT_ENTER_VALUE:
                messageTextView.setText(securityQuestion);
                answerEditText.setText("");
                answerEditText.setHint(getString(R.string.hintAnswer));
                submitButton.setText(getString(R.string.submit));
                break;
            case DEFAULT_STATE:
                messageTextView.setText(getString(R.string.enterUsernameMessage));
                answerEditText.setHint(getString(R.string.username));
                submitButton.setText(getString(R.string.retrieveMyQuestion));
                break;
        }
    }

    /**
     * One-button dialog; the null listener means OK only closes it.
     */
    public final void showAlert(final String title, final String message) {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .create();
        alertDialog.show();
    }

    /**
     * Shows nothing when isActive() is false. A null error gives the general text and an unknown
     * host gives the unreachable text; otherwise the service description is used, falling back to
     * the general text when it is empty.
     */
    public final void showErrorDialog(final ServiceError serviceError) {
        if (!isActive()) return;

        String tempMessage;

        if (serviceError == null) {
            tempMessage = getString(R.string.general_error);
        } else if (serviceError.isUnknownHost()) {
            tempMessage = getString(R.string.unreachableMessage);
        } else {
            tempMessage = TextUtils.isEmpty(serviceError.getErrorDescription()) ? getString(R.string.general_error) : serviceError.getErrorDescription();
        }

        final String message = tempMessage;

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .create();
        alertDialog.show();
    }

    /**
     * Turns a server error code into localized text. The not-found messages take the flow's field
     * label, so EMAIL_NOT_FOUND in the password flow formats emailNotFoundMessage with the
     * password string. Codes not listed are shown verbatim, and empty or null input gets the
     * generic error.
     */
    public final void showServerMessage(String serverMessage) {
        final String resource;

        resource = getString(type == ForgotField.PASSWORD ? R.string.password : R.string.username);

        String message;

        if (TextUtils.isEmpty(serverMessage)) {
            message = getString(R.string.errorGeneric);
        } else if (serverMessage.equals("PARAM_USERNAME_MISSING")) {
            message = getString(R.string.usernameRequired);
        } else if (serverMessage.equals("PARAM_ANSWER_MISSING")) {
            message = getString(R.string.answerRequired);
        } else if (serverMessage.equals("PARAM_QUERY_MISSING")) {
            message = getString(R.string.aaidRequired);
        } else if (serverMessage.equals("PARAM_PLID_MISSING")) {
            message = getString(R.string.errorGeneric);
        } else if (serverMessage.equals("EMAIL_NOT_FOUND")) {
            message = getString(R.string.emailNotFoundMessage, resource);
        } else if (serverMessage.equals("USERNAME_NOT_FOUND")) {
            message = getString(R.string.usernameNotFoundMessage, resource);
        } else if (serverMessage.equals("AAID_NOT_FOUND")) {
            message = getString(R.string.aaidNotFoundMessage, resource);
        } else if (serverMessage.equals("INVALID_ANSWER")) {
            message = getString(R.string.invalidAnswerMessage);
        } else if (serverMessage.equals("USER_UNLOCK_FAIL")) {
            message = getString(R.string.errorUnlockFail);
        } else if (serverMessage.equals("USER_INACTIVE")) {
            message = getString(R.string.errorUsernameNotActive);
        } else if (serverMessage.equals("HINT_NOT_FOUND")) {
            message = getString(R.string.hintNotFoundMessage, resource);
        } else {
            message = serverMessage;
        }

        showAlert(getString(R.string.error), message);
    }

    /**
     * True only when the field holds at least one character that survives trimming: "  " has
     * length 2 but trimmed length 0, so it fails.
     */
    public final boolean hasAnswerInput() {
        return !TextUtils.isEmpty(answerEditText.getText().toString())
                && TextUtils.getTrimmedLength(answerEditText.getText().toString()) > 0;
    }

    /**
     * Sends the request for the current flow and step. Each branch first checks the input and
     * otherwise shows the matching "required" alert.
     */
    @Override
    public void onClick(final View view) {
        // The keyboard is hidden before any dialog or wait indicator appears.
        AppUtils.hideKeyboard(this);

        AnalyticsCategory category = AnalyticsCategory.FORGOT;
        // ordinal 0: username recovery, ordinal 1: password recovery
        switch(type.ordinal()) {
            case 0:
                switch(FlagUtils.ordinal(step)) {
                    case DEFAULT_STATE:
                        if (hasAnswerInput()) {
                            // The chained assignment saves the identifier in the username field
                            // for the later answer request, while the local copy is sent now along
                            // with the app's language code.
                            String accessId = username = answerEditText.getText().toString();
                            String locale = getAppConfig().currentLocale.getLanguage();
                            getString(R.string.pleaseWait);
                            // Stored before the request goes out, so that onPause and
                            // dismissDialog can close it while the request is pending.
                            loadingDialog = DialogUtils.showWaitDialog(this, null);
                            SessionPresenter presenter = BaseActivity.getSessionPresenter();
                            ForgotCallbacks callback = new ForgotCallbacks(this);
                            presenter.analyticsTracker.logActionEvent(category, AnalyticsEvent.GET_USERNAME_HINT);
                            HashMap params = new HashMap<>();
                            params.put("query", accessId);
                            params.put("lan", locale);
                            // Username hint request: query and lan go to the getHintForUsername
                            // admin URL, and ForgotCallbacks, wrapped in UsernameHintCallback,
                            // receives this activity to act on the reply.
                            presenter.requestSender.get(presenter.appConfig.buildPasswordAdminUrl("getHintForUsername"), 1, params, null, new UsernameHintCallback(presenter, callback));
                        } else {
                            showAlert(getString(R.string.error), getString(R.string.aaidRequired));
                        }
                        break;

                    case SUBMIT_ENTER_VALUE:
                        if (hasAnswerInput()) {
                            String answer = answerEditText.getText().toString();
                            // The answer is paired with the identifier saved at the previous step,
                            // not with the field text, which now holds the answer.
                            String aaid = username;
                            getString(R.string.pleaseWait);
                            loadingDialog = DialogUtils.showWaitDialog(this, null);
                            SessionPresenter presenter = BaseActivity.getSessionPresenter();
                            ForgotStatusCallback callback = new ForgotStatusCallback(this);
                            presenter.analyticsTracker.logActionEvent(category, AnalyticsEvent.GET_USERNAME);
                            HashMap params = new HashMap<>();
                            params.put("query", aaid);
                            params.put("answer", answer);
                            // Username retrieval goes to retrieveUsername with query and answer;
                            // replies reach ForgotStatusCallback through UsernameLookupCallback.
                            presenter.requestSender.get(presenter.appConfig.buildPasswordAdminUrl("retrieveUsername"), 1, params, null, new UsernameLookupCallback(presenter, callback));
                        } else {
                            showAlert(getString(R.string.error), getString(R.string.answerRequired));
                        }
                        break;
                }
                break;
            case 1:
                switch(FlagUtils.ordinal(step)) {
                    case DEFAULT_STATE:
                        if (hasAnswerInput()) {
                            String accessId = username = answerEditText.getText().toString();
                            String locale = getAppConfig().currentLocale.getLanguage();
                            getString(R.string.pleaseWait);
                            loadingDialog = DialogUtils.showWaitDialog(this, null);
                            SessionPresenter presenter = BaseActivity.getSessionPresenter();
                            ForgotSubmitCallback callback = new ForgotSubmitCallback(this);
                            presenter.analyticsTracker.logActionEvent(category, AnalyticsEvent.GET_PASSWORD_HINT);
                            HashMap params = new HashMap<>();
                            // The password flow sends the identifier under the key un rather than
                            // query.
                            params.put("un", accessId);
                            params.put("lan", locale);
                            // Password hint request to getHintForPassword, handled by
                            // ForgotSubmitCallback through PasswordHintCallback.
                            presenter.requestSender.get(presenter.appConfig.buildPasswordAdminUrl("getHintForPassword"), 1, params, null, new PasswordHintCallback(presenter, callback));
                        } else {
                            showAlert(getString(R.string.error), getString(R.string.usernameRequired));
                        }
                        break;
                    case SUBMIT_ENTER_VALUE:
                        if (hasAnswerInput()) {
                            String answer = answerEditText.getText().toString();
                            // This local shadows the field and holds the username saved at
                            // DEFAULT_STATE.
                            String username = this.username;
                            getString(R.string.pleaseWait);
                            loadingDialog = DialogUtils.showWaitDialog(this, null);
                            SessionPresenter presenter = BaseActivity.getSessionPresenter();
                            ForgotCallbacks callback = new ForgotCallbacks(this);
                            presenter.analyticsTracker.logActionEvent(category, AnalyticsEvent.RESET_PASSWORD);
                            HashMap params = new HashMap<>();
                            params.put("un", username);
                            params.put("answer", answer);
                            // plid is the session's private label type as a decimal string; for
                            // example, 3 is sent as "3".
                            params.put("plid", Integer.toString(presenter.sessionManager.getPrivateLabelType()));
                            // Reset request to selfpwReset; ForgotCallbacks is used again here,
                            // this time wrapped in ResetPasswordCallback.
                            presenter.requestSender.get(presenter.appConfig.buildPasswordAdminUrl("selfpwReset"), 1, params, null, new ResetPasswordCallback(presenter, callback));
                        } else {
                            showAlert(getString(R.string.error), getString(R.string.answerRequired));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_activity_layout);
        // The soft keyboard stays hidden when the screen opens, until the user taps the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The flow comes from the serializable "type" extra, cast to ForgotField.
            type = (ForgotField) bundle.getSerializable("type");
        }

        messageTextView = findViewById(R.id.messageTextView);
        answerEditText = findViewById(R.id.answerEditText);
        submitButton = findViewById(R.id.submitButton);
        // The activity itself is the listener, so every tap on submit goes through onClick.
        submitButton.setOnClickListener(this);
    }

    @Override
    public final AppScreen getPageTracker() {
        return null;
    }

    @Override
    public final void retryPendingAction() {}

    /**
     * Open dialogs are dismissed when the activity pauses; dismissAllowingStateLoss lets the wait
     * fragment close even after instance state has been saved.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // On every start, including a return from another screen, the step is set to
        // SUBMIT_ENTER_VALUE and the matching flow is redrawn.
        step = SUBMIT_ENTER_VALUE;

        switch(type.ordinal()) {
            case 0:
                updateUsernameView();
                break;
            case 1:
                updatePasswordView();
                break;
        }
    }

    @Override
    public final ScreenName getScreenTracker() {
        return type == ForgotField.PASSWORD ? ScreenName.FORGOT_PASSWORD : ScreenName.FORGOT_PASSWORD;
    }

    /**
     * Static helper that closes the given activity's wait dialog if one has been shown; before the
     * first request it does nothing.
     */
    public static void dismissDialog(final ForgotActivity activity) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissAllowingStateLoss();
        }
    }
}
