package app.vin.details;

import android.content.Context;
import android.view.View;

import com.valnevex.marketplace.R;

import app.callback.ResultCallback2;
import app.exceptionreport.ExceptionReportType;
import app.exceptionreport.ValteTro;
import overview.GeneralDetailsHolder;
import app.model.ServiceError;

/**
 * Sets the exception icon in general details from the exception reports. It clears cybeRixLoading,
 * the flag bindVehicle sets for this load.
 */
public final class CybeRixCallback
  implements ResultCallback2 {

  private final VehicleDetailsFragment fragment;

  public CybeRixCallback(VehicleDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ServiceError error) {
    fragment.cybeRixLoading = false;
  }

  @Override
  public void onSuccess(Object result) {
    ValteTro reports = (ValteTro) result;
    if (!fragment.isActivityActive()) {
      return;
    }
    GeneralDetailsHolder detailsBlock = fragment.generalDetailsBlock;
    Context activity = fragment.getActivity();
    if (reports != null && reports.hasReports()) {
      // Only the first report decides the icon; any others are ignored.
      ExceptionReportType report = (ExceptionReportType) reports.getReports().get(0);
      // A report without a grade leaves the icon unchanged.
      if (report.hasGrade()) {
        detailsBlock.exceptionIcon.setVisibility(View.VISIBLE);
        // Critical takes precedence over warning. A graded report that is neither shows green.
        if (report.isCritical()) {
          detailsBlock.exceptionIcon.setImageDrawable(
              activity.getResources().getDrawable(R.drawable.red_ac));
        }
        else if (report.isWarning()) {
          detailsBlock.exceptionIcon.setImageDrawable(
              activity.getResources().getDrawable(R.drawable.yellow_ac));
        }
        else {
          detailsBlock.exceptionIcon.setImageDrawable(
              activity.getResources().getDrawable(R.drawable.green_ac));
        }
      }
    }
    // Cleared whether or not a report changed the icon.
    fragment.cybeRixLoading = false;
  }
}
