/*
 * Decides whether the app behind a ChannelItem can be started, then starts it or opens its store
 * listing, logging an analytics event for each action. An enabled item is treated as an installed
 * package named by its category; otherwise an intent is built from its subtitle as the action and
 * a URI from the item.
 */
package launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;

import catalog.ChannelItem;
import operations.OperationState;
import app.task.RequestContext;
import app.bid.ServiceUtils;

import java.util.List;

public final class AppLauncher extends RequestContext {
   /**
    * An enabled item counts as available only when the package manager has a launch intent for
    * that package; any other item needs at least one activity that resolves the built intent,
    * queried with no flags.
    */
   public final boolean isAvailable(ChannelItem optionItem, Context context) {
      boolean enabled = optionItem.isEnabled();
      boolean available = false;
      if (enabled) {
         return context.getPackageManager().getLaunchIntentForPackage(optionItem.getCategory()) != null ? true : available;
      }
      // The subtitle is used as the intent action and the image URI as its data.
      Intent intent = new Intent(optionItem.getSubtitle(), optionItem.getImageUri());
      List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
      return activities != null && activities.size() > 0 ? true : available;
   }

   /**
    * Nothing here depends on operation results, so the callback does nothing.
    */
   @Override
   public final void onResult(OperationState state) {
   }

   public final void launch(ChannelItem item, FragmentActivity activity) {
      analyticsTracker.logLabelEvent(AnalyticsCategory.INTEGRATION, AnalyticsEvent.STARTED_APP, item.getName());
      Intent intent;
      if (item.isEnabled()) {
         // isAvailable tests this same launch intent for null, so callers can check availability
         // before launching.
         intent = activity.getPackageManager().getLaunchIntentForPackage(item.getCategory());
      } else {
         intent = new Intent(item.getSubtitle(), item.getThumbnailUri());
      }

      // setFlags replaces any flags the intent already had.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
   }

   public final void openStore(ChannelItem item, FragmentActivity activity) {
      analyticsTracker.logLabelEvent(AnalyticsCategory.INTEGRATION, AnalyticsEvent.APP_STORE, item.getName());
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(ServiceUtils.startBuilder("market://details?id=").append(item.getCategory()).toString()));
      activity.startActivity(intent);
   }
}
