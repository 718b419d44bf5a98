package app.vin.details;

import android.content.Context;
import android.view.View;

import com.valnevex.marketplace.R;

import app.callback.ResultCallback2;
import app.exceptionreport.ExceptionReportType;
import app.exceptionreport.ValteTro;
import app.overview.GeneralDetailsHolder;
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
    if (reports != null && reports.getExceptionReportTypes() != null && !reports.getExceptionReportTypes().isEmpty()) {
      // Only the first report decides the icon; any others are ignored.
      ExceptionReportType report = reports.getExceptionReportTypes().get(0);
      // A report without records leaves the icon unchanged.
      if (report.hasExceptionRecords()) {
        detailsBlock.exceptionIcon.setVisibility(View.VISIBLE);
        // An exception takes precedence over a discrepancy. A report with neither shows green.
        if (report.hasAnyException()) {
          detailsBlock.exceptionIcon.setImageDrawable(
              activity.getResources().getDrawable(R.drawable.red_ac));
        }
        else if (report.hasAnyDiscrepancy()) {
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
