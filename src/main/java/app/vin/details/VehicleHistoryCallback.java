/*
 * Handles the history link load started in bindVehicle. It shows the history container, shows each
 * report button with its click listener only when its URL is non-empty, and shows the CybeRix
 * section with its logo. historyLoading is cleared on error and after success, letting the refresh
 * action proceed.
 */
package app.vin.details;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.ResultCallback2;
import app.image2.ImageCache;
import app.overview.AutoCheckClickListener;
import app.overview.BitmapImageCallback;
import app.overview.CybeRixSectionHolder;
import app.overview.CyberixClickListener;
import app.overview.CarfaxClickListener;
import app.overview.CarproofClickListener;
import app.overview.InstaVinClickListener;
import app.overview.VehicleHistoryHolder;
import app.model.ServiceError;
import app.vehiclereport.VehicleHistoryLinks;

/**
 * Shows the history report buttons and the CybeRix section according to which links are present.
 */
public final class VehicleHistoryCallback
  implements ResultCallback2 {

  private final VehicleDetailsFragment fragment;

  public VehicleHistoryCallback(VehicleDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ServiceError error) {
    fragment.historyLoading = false;
  }

  @Override
  public void onSuccess(Object result) {
    VehicleHistoryLinks links = (VehicleHistoryLinks) result;
    // An inactive activity returns before any view is touched.
    if (!fragment.isActivityActive()) {
      return;
    }
    // A null result shows nothing and only clears the flag.
    if (links != null) {
      // vhr report buttons (instavin/autocheck/carfax/carproof)
      VehicleHistoryHolder historyBlock = fragment.historyBlock;
      FragmentActivity activity = fragment.getActivity();
      // The container becomes visible even if every URL is empty.
      historyBlock.container.setVisibility(View.VISIBLE);
      // The four report checks are independent, so any mix of buttons can appear; links with a
      // single URL show just that one button inside the visible container.
      if (!TextUtils.isEmpty(links.getInstaVinUrl())) {
        historyBlock.instaVinButton.setVisibility(View.VISIBLE);
        historyBlock.instaVinButton.setOnClickListener(
            new InstaVinClickListener(historyBlock, activity, links));
      }
      if (!TextUtils.isEmpty(links.getAutoCheckUrl())) {
        historyBlock.autoCheckButton.setVisibility(View.VISIBLE);
        historyBlock.autoCheckButton.setOnClickListener(
            new AutoCheckClickListener(historyBlock, activity, links));
      }
      if (!TextUtils.isEmpty(links.getCarfaxUrl())) {
        historyBlock.carfaxButton.setVisibility(View.VISIBLE);
        historyBlock.carfaxButton.setOnClickListener(
            new CarfaxClickListener(historyBlock, activity, links));
      }
      if (!TextUtils.isEmpty(links.getCarproofUrl())) {
        historyBlock.carproofButton.setVisibility(View.VISIBLE);
        historyBlock.carproofButton.setOnClickListener(
            new CarproofClickListener(historyBlock, activity, links));
      }
      // cyberix
      CybeRixSectionHolder cybeRixBlock = fragment.cybeRixBlock;
      FragmentActivity cybeRixActivity = fragment.getActivity();
      ImageCache imageLoader = fragment.getLinkHelper();
      // CybeRix needs both the report URL and the logo URL. If either is empty the section is not
      // shown.
      if (!TextUtils.isEmpty(links.getCybeRixUrl()) && !TextUtils.isEmpty(links.getCybeRixImagePathMobile())) {
        cybeRixBlock.root.setVisibility(View.VISIBLE);
        // The logo is fetched asynchronously through the fragment's image cache and set by
        // BitmapImageCallback.
        imageLoader.load(links.getCybeRixImagePathMobile(), new BitmapImageCallback(cybeRixBlock));
        // Clicks on the logo go to CyberixClickListener with the same links.
        cybeRixBlock.cybeRixImageView.setOnClickListener(
            new CyberixClickListener(cybeRixBlock, cybeRixActivity, links));
      }
    }
    // Reached on success whether or not links were present.
    fragment.historyLoading = false;
  }
}
