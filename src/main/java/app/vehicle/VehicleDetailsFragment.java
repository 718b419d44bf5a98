/*
 * Builds the detail views once, then on every startLoad fetches the vehicle and its history links
 * through the vehicle sync manager and fills the views from each result as it arrives. The
 * initialized flag guards the one-time build. clearError resets initialized together with
 * hasError, so the next startLoad rebuilds the views. Both loads pass the cached flag through and
 * check isActivityActive before touching views, since results can arrive after the activity is
 * gone.
 */
package app.vehicle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnevex.marketplace.R;

import java.util.HashMap;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import ui.widget.LevelLabel;
import ui.widget.WeightedRow;
import app.util.AppUtils;
import app.vehicle4.Vehicle;
import vehicledetails.BaseDetailsFragment;
import app.vehiclereport.VehicleHistoryLinks;

/**
 * Shows vehicle detail rows, an AMG button and an Cyberix image. Views are built once per
 * initialization and refilled by every load.
 */
public class VehicleDetailsFragment extends BaseDetailsFragment {
    /**
     * Set to 0 by the static block at the end of the class.
     */
    public static final int DEFAULT_FLAG;

    /**
     * False until the first startLoad builds the views; clearError sets it back to false.
     */
    public boolean initialized;

    /**
     * Created hidden in startLoad and made visible only by ImageLoadCallback once its bitmap
     * arrives.
     */
    public ImageView cyberixImage;

    /**
     * Detail rows are created GONE with no value and are filled through setDetailValue on each
     * successful vehicle load.
     */
    public WeightedRow bodyStyle;
    public WeightedRow doors;
    public WeightedRow exteriorColor;
    public WeightedRow interiorColor;
    public WeightedRow engine;
    public WeightedRow fuelType;
    public WeightedRow driveTrain;
    public WeightedRow transmission;
    public WeightedRow openRecall;
    public WeightedRow warrantyStartDate;
    public WeightedRow msrp;
    public WeightedRow inventoryType;
    public WeightedRow titleState;
    /**
     * amgRow and amgButton become visible only after a non-null vehicle loads, and cyberixRow only
     * after its image loads.
     */
    public LevelLabel amgRow;
    public LevelLabel cyberixRow;
    public Button amgButton;

    @Override
    public final void startLoad(boolean cached) {
        super.startLoad(cached);

        if (!initialized) {
            initialized = true;

            // Runs before any row is added, so a rebuild after clearError begins by clearing the
            // views.
            clearViews();
            showDelayedContent();

            bodyStyle = addDetailRow(View.GONE, getString(R.string.bodyStyle), null);
            doors = addDetailRow(View.GONE, getString(R.string.doors), null);
            exteriorColor = addDetailRow(View.GONE, getString(R.string.exteriorColor), null);
            interiorColor = addDetailRow(View.GONE, getString(R.string.interiorColor), null);
            engine = addDetailRow(View.GONE, getString(R.string.engine), null);
            fuelType = addDetailRow(View.GONE, getString(R.string.fuelType), null);
            driveTrain = addDetailRow(View.GONE, getString(R.string.driveTrain), null);
            transmission = addDetailRow(View.GONE, getString(R.string.transmission), null);
            openRecall = addDetailRow(View.GONE, getString(R.string.openRecall), null);
            warrantyStartDate = addDetailRow(View.GONE, getString(R.string.warrantyStartDate), null);
            msrp = addDetailRow(View.GONE, getString(R.string.msrp), null);
            inventoryType = addDetailRow(View.GONE, getString(R.string.inventoryType), null);
            titleState = addDetailRow(View.GONE, getString(R.string.titleState), null);

            // Amg button
            amgRow = addLabelRow(View.GONE, getString(R.string.amg));
            // Read by AmgButtonClickListener, which passes it to BaseActivity.loadWithCallback.
            permissionsParams = new HashMap<>();
            permissionsParams.put("permissions", "AMG");
            // Inflated with contentLayout as parent and attachToRoot false, so it gets layout
            // params from contentLayout but is attached only by addView below.
            amgButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.button_standard_layout, contentLayout, false);
            amgButton.setText(getString(R.string.viewValnevexMarketGuide));
            // Padding is in raw pixels, unlike the image's sizes below, which are converted from
            // dp.
            amgButton.setPadding(100, 10, 100, 10);
            amgButton.setVisibility(View.GONE);
            amgButton.setOnClickListener(new AmgButtonClickListener(this));
            addView(amgButton);

            //Cyberix image
            cyberixRow = addLabelRow(View.GONE, getString(R.string.cyberix));
            cyberixImage = new ImageView(getActivity());
            cyberixImage.setScaleType(ImageView.ScaleType.FIT_START);
            cyberixImage.setVisibility(View.GONE);
            // 240dp by 50dp, converted to pixels for the current screen density; the image is
            // added straight to contentLayout with these params.
            ViewGroup.MarginLayoutParams cyberixImageLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(240, getActivity()), AppUtils.dpToPx(50, getActivity()));
            // 5dp left and top margins, none on the right or bottom.
            cyberixImageLayoutParams.setMargins(AppUtils.dpToPx(5, getActivity()), AppUtils.dpToPx(5, getActivity()), 0, 0);
            contentLayout.addView(cyberixImage, cyberixImageLayoutParams);
        }

        // Runs on every startLoad, not just the first, so the rows are refilled each time.
        PartnerDrawerFragment.getVehicleSyncManager().loadVehicle(viewModel.vehicleId, cached, new ResultCallback2() {
            @Override
            public final void onSuccess(Object result) {
                Vehicle vehicle = (Vehicle) result;
                if (isActivityActive()) {
                    if (vehicle != null) {
                        showEmptyState();

                        setDetailValue(bodyStyle, vehicle.getBodyStyleName(), false);
                        // getDoors returns an int, so this row never gets null; for example, 0
                        // becomes "0".
                        setDetailValue(doors, Integer.toString(vehicle.getDoors()), false);
                        setDetailValue(exteriorColor, vehicle.getExteriorColorDesc(), false);
                        setDetailValue(interiorColor, vehicle.getInteriorColorDesc(), false);
                        setDetailValue(engine, vehicle.getEngine(), false);
                        setDetailValue(fuelType, vehicle.getFuelType(), false);
                        setDetailValue(driveTrain, vehicle.getDrivetrain(), false);
                        setDetailValue(transmission, vehicle.getTransmission(), false);
                        // Set only when there are codes or a recall flag. A flag with no codes
                        // gives a single space, so the row gets " ". With neither, the row keeps
                        // whatever the previous load left.
                        if (vehicle.getOpenRecallCodes() != null || vehicle.getIsOpenRecall() != null) {
                            String openRecallValue = " ";
                            if (vehicle.getOpenRecallCodes() != null) {
                                openRecallValue = vehicle.getOpenRecallCodes();
                            }
                            setDetailValue(openRecall, openRecallValue, false);
                        }
                        String warrantyStartDateValue = null;
                        // Values of 0 or below count as no date and pass null instead of a
                        // formatted string.
                        if (vehicle.getWarrantyStartDate() > 0) {
                            warrantyStartDateValue = AppUtils.formatDate(vehicle.getWarrantyStartDate());
                        }
                        setDetailValue(warrantyStartDate, warrantyStartDateValue, false);
                        setDetailValue(msrp, vehicle.getMsrp(), false);
                        setDetailValue(inventoryType, vehicle.getInventoryType(), false);
                        setDetailValue(titleState, vehicle.getTitleState(), false);
                        // Shown only after all values are set and only for a non-null vehicle.
                        amgRow.setVisibility(View.VISIBLE);
                        amgButton.setVisibility(View.VISIBLE);
                    } else {
                        // A successful load that returns a null vehicle shows the no-information
                        // state rather than an error.
                        showNoInformation();
                    }
                }
            }

            @Override
            public final void onError(ServiceError error) {
                // Skipped while hasError is set; clearError clears that flag together with
                // initialized.
                if (isActivityActive() && !hasError) {
                    showLoadError();
                }
            }
        });

        // History links load separately from the vehicle. Errors are ignored, leaving the Cyberix
        // row and image hidden.
        PartnerDrawerFragment.getVehicleSyncManager().loadHistory(viewModel.vehicleId, cached, new ResultCallback2() {
            @Override
            public final void onSuccess(Object result) {
                VehicleHistoryLinks data = (VehicleHistoryLinks) result;
                // Both the link URL and the image path must be non-empty; otherwise no image loads
                // and the cyberix views stay hidden.
                if (isActivityActive() && !TextUtils.isEmpty(data.getCybeRixUrl()) && !TextUtils.isEmpty(data.getCybeRixImagePathMobile())) {
                    String imageUrl = data.getCybeRixUrl();
                    String imagePath = data.getCybeRixImagePathMobile();
                    // The image path is what gets loaded, while the link URL goes to the callback
                    // for the tap handler.
                    getLinkHelper().load(imagePath, new ImageLoadCallback(VehicleDetailsFragment.this, imageUrl));
                }
            }

            @Override
            public final void onError(ServiceError error) {

            }
        });
    }

    @Override
    public final void clearError() {
        // With initialized false, the next startLoad clears and rebuilds every view.
        hasError = false;
        initialized = false;
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
