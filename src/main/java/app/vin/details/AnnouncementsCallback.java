/*
 * Fills the announcements panel once the load started in bindVehicle returns, and clears
 * announcementsLoading on both success and error.
 */
package app.vin.details;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import announcement.CentralizedAnnouncement;
import app.announcements.AnnouncementsPanel;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class AnnouncementsCallback
  implements ResultCallback2 {

  private final VehicleDetailsFragment fragment;

  public AnnouncementsCallback(VehicleDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ServiceError error) {
    // Nothing is shown on error; only the flag is cleared so a refresh can proceed.
    fragment.announcementsLoading = false;
  }

  @Override
  public void onSuccess(Object result) {
    ArrayList<CentralizedAnnouncement> announcements = (ArrayList<CentralizedAnnouncement>) result;
    if (!fragment.isActivityActive()) {
      return;
    }
    AnnouncementsPanel panel = fragment.announcementsBlock;
    // A null or empty list leaves the panel as it is; otherwise the panel is made visible and
    // filled.
    if (announcements != null && announcements.size() != 0) {
      ((RelativeLayout) panel.scheduler).setVisibility(View.VISIBLE);
      // Each text is followed by a newline, so announcements A and B give A, newline, B, newline.
      StringBuilder builder = new StringBuilder();
      for (CentralizedAnnouncement announcement : announcements) {
        builder.append(announcement.getText());
        builder.append("\n");
      }
      ((TextView) panel.mainHandler).setText(builder.toString());
    }
    fragment.announcementsLoading = false;
  }
}
