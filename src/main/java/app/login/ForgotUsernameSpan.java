/*
 * Text span whose every click starts ForgotActivity from the login activity, which stays beneath
 * it. It passes the "type" extra set to ForgotField.USERNAME.
 */
package app.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valnevex.marketplace.ui.activities.forgot.ForgotActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import forgot.callbacks.ForgotField;

/**
 * Clickable span that launches the forgot username screen.
 */
public final class ForgotUsernameSpan extends ClickableSpan {

    public final LoginActivity activity;

    public ForgotUsernameSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ForgotActivity.class);
        // This extra value is the only difference from ForgotPasswordSpan, which is otherwise the
        // same.
        intent.putExtra("type", ForgotField.USERNAME);
        this.activity.startActivity(intent);
    }
}
