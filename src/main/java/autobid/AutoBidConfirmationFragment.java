/*
 * Shows the outcome of submitting or removing an auto bid. On first start it runs a
 * SubmitAutobidTask or RemoveAutobidTask and shows a progress bar while loading. It then swaps in
 * a result view built by the subclass, or a failure message. The loading and submitted flags keep
 * the request from being sent twice across view recreation, and submitted is also kept in the
 * saved instance state. After either operation succeeds and the activity is active, a
 * DeleteVehicleTask is queued for the vehicle's vid.
 */
package autobid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.autobid4.AutoBidResponse;
import app.autobid4.AutoBidState;
import app.callback.ResultCallback2;
import app.autobid3.AutobidController;
import app.autobid3.RemoveAutobidTask;
import app.autobid3.SubmitAutobidTask;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.vehicle.sync.DeleteVehicleTask;
import app.vehicle.sync.VehicleSyncManager;

public abstract class AutoBidConfirmationFragment extends PartnerDrawerFragment {

  public FrameLayout contentLayout;
  public ProgressBar progressBar;

  /**
   * True from the moment a request is queued until its callback runs; onResume uses it to show the
   * progress bar again.
   */
  public boolean loading;
  /**
   * Set when any callback returns, success or error, so later onStart calls never resend the
   * request.
   */
  public boolean submitted;

  public View contentView;
  public AutoBidState autoBidState;
  public boolean removeOperation;

  public abstract String getTitle();
  public abstract View createResultView(AutoBidResponse response, AutoBidState state);

  public final void showResult(AutoBidResponse response) {
    // The previous view is only hidden, not removed from contentLayout, before the new result view
    // is added.
    if (contentView != null) {
      contentView.setVisibility(View.GONE);
    }

    contentView = null;
    progressBar.setVisibility(View.GONE);
    contentView = createResultView(response, autoBidState);
    contentLayout.addView(contentView);
  }

  public final void showError(ServiceError error) {
    if (contentView != null) {
      contentView.setVisibility(View.GONE);
    }

    contentView = null;
    progressBar.setVisibility(View.GONE);
    // The failure message is formatted with the subclass title. contentView is left null here, so
    // onStart has nothing to reattach after an error.
    showMessageView(error, getString(R.string.confirmFailureMessage, getTitle()));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.base_confirmation_fragment_layout, container, false);

    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    contentLayout = (FrameLayout) rootView.findViewById(R.id.confirmationLayout);

    if (getArguments() != null) {
      autoBidState = (AutoBidState) getArguments().getSerializable("AUTO_BID_STATE_KEY");
      removeOperation = getArguments().getBoolean("AUTO_BID_IS_REMOVE_OPERATION_KEY");
      // A true value already held by the field is not overwritten by a false argument.
      if (!submitted) {
        submitted = getArguments().getBoolean("AUTO_BID_IS_SUBMITTED_KEY");
      }
    }

    if (savedInstanceState != null) {
      // Saved state takes precedence over both the field and the arguments.
      submitted = savedInstanceState.getBoolean("AUTO_BID_IS_SUBMITTED_KEY");
    }

    // Once the bid was submitted, abort the bid/buy/best offer flow.
    if (submitted) {
      NavigationEvent e = new NavigationEvent("BID_BUY_BEST_OFFER", "ABORT");
      listener.onNavigate(e, (BaseActivity) getActivity());
    }

    return rootView;
  }

  @Override
  public final void onResume() {
    super.onResume();
    setActionBarSubtitle(getTitle());

    // If the view was recreated while the request is pending, the progress bar is shown again.
    if (loading) {
      progressBar.setVisibility(View.VISIBLE);
    }

    hideMessageView();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("AUTO_BID_IS_SUBMITTED_KEY", submitted);
  }

  public LayoutInflater inflater;

  @Override
  public final void onStart() {
    super.onStart();

    if (inflater == null) {
      inflater = LayoutInflater.from(getActivity());
    }

    // Send the request only once; otherwise re-attach the existing result view.
    if (!loading && !submitted) {
      // loading is set before the task is queued, so another onStart during the request takes the
      // reattach branch instead.
      loading = true;

      if (!removeOperation) {
        // Do not submit the auto bid request if we are only attempting a remove.
        AutobidController controller = getAutobidController();
        controller.execute(new SubmitAutobidTask(controller, autoBidState, new ResultCallback2() {
          @Override
          public void onSuccess(Object result) {
            AutoBidResponse response = (AutoBidResponse) result;
            submitted = true;
            loading = false;

            // The flags are updated before this check, so a result that arrives while the activity
            // is inactive still prevents a resend. No result view is created in that case.
            if (!isActivityActive()) {
              return;
            }

            // On submit, the DeleteVehicleTask is queued before the result is shown; the remove
            // path below shows the result first.
            if (autoBidState.getVehicle() != null) {
              VehicleSyncManager syncManager = getVehicleSyncManager();
              syncManager.execute(new DeleteVehicleTask(syncManager, autoBidState.getVehicle().getVid()));
            }

            showResult(response);
          }

          @Override
          public void onError(ServiceError error) {
            submitted = true;
            loading = false;

            if (!isActivityActive()) {
              return;
            }

            showError(error);
          }
        }));
      } else {
        AutobidController controller = getAutobidController();
        controller.execute(new RemoveAutobidTask(controller, autoBidState, new ResultCallback2() {
          @Override
          public void onSuccess(Object result) {
            AutoBidResponse response = (AutoBidResponse) result;
            submitted = true;
            loading = false;

            if (!isActivityActive()) {
              return;
            }

            showResult(response);

            if (autoBidState.getVehicle() != null) {
              VehicleSyncManager syncManager = getVehicleSyncManager();
              syncManager.execute(new DeleteVehicleTask(syncManager, autoBidState.getVehicle().getVid()));
            }
          }

          @Override
          public void onError(ServiceError error) {
            submitted = true;
            loading = false;

            if (!isActivityActive()) {
              return;
            }

            showError(error);
          }
        }));
      }
    } else {
      // This branch runs while a request is pending or after it finished. The progress bar is
      // hidden here even while loading, and onResume shows it again.
      progressBar.setVisibility(View.GONE);
      if (contentView != null) {
        // A view can have only one parent, so it is detached from the old layout before being
        // added to the current contentLayout.
        if (contentView.getParent() != null) {
          ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentLayout.addView(contentView);
        contentLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}
