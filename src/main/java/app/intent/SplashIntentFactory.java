package app.intent;

import android.content.Context;
import android.content.Intent;

import com.valnevex.marketplace.ui.activities.splash.SplashActivity;

import java.util.Map;

public final class SplashIntentFactory {

    /**
     * Creates the intent to launch the app with the specific VIN and the category action to execute
     */
    public static Intent createSplashIntent(Context context, Map<String,String> bundle, String category) {
        // The VIN extra comes from the "lotid" key, so bundle must be non-null. A missing key puts
        // a null VIN.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("TAB", 3);
        intent.putExtra("VIN", bundle.get("lotid"));
        intent.putExtra("AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN", true);

        // When category is null the extra is left out entirely, so the receiver sees it as absent.
        if (category != null) {
            intent.putExtra("PUSH_NOTIFICATION_CATEGORY", category);
        }

        return intent;
    }
}
