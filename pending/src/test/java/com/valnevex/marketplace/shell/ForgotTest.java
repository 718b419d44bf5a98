package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.forgot.ForgotActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    @Test
    public void forgottenUserNameComesBackAfterTheSecurityAnswer() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        new app.login.ForgotUsernameSpan(login).onClick(login.findViewById(R.id.forgotTextView));
        ForgotActivity forgot = (ForgotActivity) ShellRobot.open(ShellRobot.nextScreen(login));
        TextView message = forgot.findViewById(R.id.messageTextView);

        forgot.answerEditText.setText("dana.reyes@dealer.example");
        forgot.submitButton.performClick();
        ShellRobot.waitFor(() -> message.getText().toString().equals("Name of your first car?") ? message : null);

        forgot.answerEditText.setText("civic");
        forgot.submitButton.performClick();
        ShellRobot.waitFor(() -> message.getText().toString().endsWith("dealer1") ? message : null);
        assertEquals(forgot.getString(R.string.successUsernameMessage) + ": dealer1", message.getText().toString());
    }
}
