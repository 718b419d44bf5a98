package app.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.valnevex.marketplace.R;

import app.config2.AppConfig;

/**
 * Asks the user to rate the app in the store. The main screen decides when, from the openings and
 * days counted in preferences; a successful bid, offer or purchase asks too. "Rate" and "No, thanks"
 * end the process for good, "Later" asks again after timeToPromptUserToRateAgainTime.
 */
public final class RatingPrompt {
    public final SharedPreferences preferences;
    public final AppConfig appConfig;

    public RatingPrompt(Context context, AppConfig appConfig) {
        this.preferences = context.getSharedPreferences("RATING_PROMPT", Context.MODE_PRIVATE);
        this.appConfig = appConfig;
    }

    public final void showRatingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ratingPromptTitle)
                .setMessage(R.string.ratingPromptMessage)
                .setPositiveButton(R.string.ratingPromptRate, (dialog, which) -> {
                    complete();
                    Uri store = Uri.parse("market://details?id=" + activity.getPackageName());
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, store));
                    } catch (ActivityNotFoundException e) {
                        // No store app on this device: nothing to open.
                    }
                })
                .setNeutralButton(R.string.ratingPromptLater, (dialog, which) ->
                        preferences.edit().putBoolean("TO_BE_REMINDED_LATER", true).apply())
                .setNegativeButton(R.string.ratingPromptNever, (dialog, which) -> complete())
                .show();
    }

    /** After a successful best offer. */
    public final void promptReview(Activity activity) {
        askAfterSuccess(activity);
    }

    /** After a successful bid. */
    public final void recordSuccess(Activity activity) {
        askAfterSuccess(activity);
    }

    /** After a successful purchase. */
    public final void logPurchase(Activity activity) {
        askAfterSuccess(activity);
    }

    private void askAfterSuccess(Activity activity) {
        if (activity != null && !preferences.getBoolean("com.alrafen-PROCESS_COMPLETED", false)) {
            preferences.edit().putLong("com.alrafen-LAST_PROMPT", System.currentTimeMillis()).apply();
            showRatingDialog(activity);
        }
    }

    private void complete() {
        preferences.edit().putBoolean("com.alrafen-PROCESS_COMPLETED", true).apply();
    }
}
