/*
 * Drives the sign-in form's two recovery flows on the forgot screen. askQuestion launches the app,
 * taps one of the clickable links in the form's forgot text, opens the screen it starts, submits
 * the first value and waits for the security question; answer submits an answer and waits for the
 * screen's message. StartApp.reset runs after each test.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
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

    /** Taps the sign-in form's "forgot" link (0: user name, 1: password) and types the first step's value. */
    private static ForgotActivity askQuestion(int link, String value, String question) throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        TextView forgotText = login.findViewById(R.id.forgotTextView);
        Spanned text = (Spanned) forgotText.getText();
        // The link is picked by its index among the spans; an index past the last span throws.
        text.getSpans(0, text.length(), ClickableSpan.class)[link].onClick(forgotText);
        ForgotActivity forgot = (ForgotActivity) ShellRobot.open(ShellRobot.nextScreen(login));
        forgot.answerEditText.setText(value);
        forgot.submitButton.performClick();
        // With a null answer nothing is submitted; this only waits for the question to be shown.
        answer(forgot, null, question);
        return forgot;
    }

    /** Submits the answer (when given) and waits for the screen's message. */
    private static void answer(ForgotActivity forgot, String answer, String message) throws Exception {
        if (answer != null) {
            forgot.answerEditText.setText(answer);
            forgot.submitButton.performClick();
        }
        TextView shown = forgot.findViewById(R.id.messageTextView);
        // Only an exact match of the whole message counts, so extra spaces or text fail the wait.
        ShellRobot.waitFor(() -> shown.getText().toString().equals(message) ? shown : null);
    }

    @Test
    public void forgottenUserNameComesBackAfterTheSecurityAnswer() throws Exception {
        ForgotActivity forgot = askQuestion(0, "dana.reyes@dealer.example", "Name of your first car?");
        // The expected text is the success resource followed by ": " and the recovered user name.
        answer(forgot, "civic", forgot.getString(R.string.successUsernameMessage) + ": dealer1");
    }

    @Test
    public void passwordResetRefusesAWrongAnswerThenSendsTheReset() throws Exception {
        ForgotActivity forgot = askQuestion(1, "dealer2", "Market + two");
        forgot.answerEditText.setText("toronto");
        forgot.submitButton.performClick();
        // A wrong answer shows a dialog rather than the message view, and the screen stays open
        // for another try.
        assertEquals(forgot.getString(R.string.invalidAnswerMessage), ShellRobot.dialogMessage());
        answer(forgot, "ottawa", forgot.getString(R.string.successPasswordMessage));
    }
}
