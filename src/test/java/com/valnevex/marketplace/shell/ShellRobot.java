package com.valnevex.marketplace.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valnevex.marketplace.StartApp;

import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens under Robolectric while the stand-in server answers on other threads. */
final class ShellRobot {
    private ShellRobot() {
    }

    /** Runs the main looper until the value appears (the app's requests finish on worker threads). */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        return StartApp.waitFor(value);
    }

    /** The screen that activity starts next. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the screen that the intent names, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The message of the newest dialog, once one shows. */
    static String dialogMessage() throws InterruptedException {
        TextView message = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        });
        return message.getText().toString();
    }
}
