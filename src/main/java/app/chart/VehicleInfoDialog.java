/*
 * Builds an alert dialog showing one vehicle's details, read in onCreateDialog from the fragment
 * arguments under "AMG_VEHICLE_INFO_KEY" (a Vehicle) or "VEHICLE_INFO_KEY" (a SearchResult). When
 * a Vehicle is present it wins, and a sold-vehicle layout is filled. Otherwise the SearchResult
 * fills an available-vehicle layout with bid, buy and status lines. Each line is built as an HTML
 * string with a bold label and shown through Html.fromHtml in its TextView. onStart, which runs
 * after the dialog is created, then starts the thumbnail load for the SearchResult case, and
 * VehicleImageCallback writes the bitmap into carImage.
 */
package app.chart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.chart.ChartActivity;

import app.core.AppComponents;
import app.error.ErrorMessageFragment;
import app.image2.ImageCache;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import app.util.StatusBadgeBuilder;
import amg.sales.Vehicle;
import auction.result.SearchResult;

/**
 * The dialog with Vehicle info.
 */
public class VehicleInfoDialog extends ErrorMessageFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Both are set from the arguments in onCreateDialog, and onStart reads both to decide whether
     * a thumbnail is loaded.
     */
    public Vehicle amgVehicle;
    public SearchResult vehicle;
    /**
     * Found only in the SearchResult layout; VehicleImageCallback writes the loaded thumbnail into
     * it.
     */
    public ImageView carImage;
    public TextView bidView, buyView, priceView, vinView, dateSoldView, odoView, seriesView;
    public TextView locationView, typeView, saleTypeView, engineView, gradeView, damagesView;
    public TextView statusView, colorView;
    public View dialogView;
    public ChartActivity chartActivity;
    public String title;
    /**
     * Each string holds a bold label followed by the value, and is rendered with Html.fromHtml
     * into the matching view.
     */
    public String priceHtml, vinHtml, dateSoldHtml, statusHtml;
    public String odoHtml,seriesHtml,locationHtml, typeHtml, saleTypeHtml, engineHtml, colorHtml;
    public String gradeHtml, damagesHtml;
    /**
     * Taken from AppComponents only in the SearchResult branch; onStart calls it only under the
     * condition that matches that branch.
     */
    public ImageCache imageLoader;

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog that super returns is discarded; the one returned is the AlertDialog built at
        // the end of this method.
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Without arguments neither layout is inflated, so dialogView and title keep their current
        // values (null on a fresh fragment) and the AlertDialog below is built with them.
        if(this.getArguments() != null) {
            // Both keys are read. If both hold objects, the Vehicle branch is taken and the
            // SearchResult stays in vehicle, so onStart loads no image.
            amgVehicle = (Vehicle)this.getArguments().getSerializable("AMG_VEHICLE_INFO_KEY");
            vehicle = (SearchResult) this.getArguments().getSerializable("VEHICLE_INFO_KEY");

            // Use AMG vehicle if available, otherwise fallback to SearchResult vehicle.
            if (amgVehicle != null) {
                // Inflate and set the layout for the dialog
                dialogView = inflater.inflate(R.layout.chart_vehicle_info_dialog_fragment_layout, null);

                priceView = (TextView)dialogView.findViewById(R.id.priceTextview);
                vinView = (TextView)dialogView.findViewById(R.id.vinTextview);
                dateSoldView = (TextView)dialogView.findViewById(R.id.dateSoldTextview);
                odoView = (TextView)dialogView.findViewById(R.id.odoTextview);
                seriesView = (TextView)dialogView.findViewById(R.id.seriesTextview);
                locationView = (TextView)dialogView.findViewById(R.id.locationTextview);
                typeView = (TextView)dialogView.findViewById(R.id.typeTextview);
                saleTypeView = (TextView)dialogView.findViewById(R.id.saleTypeTextview);
                colorView = (TextView)dialogView.findViewById(R.id.colorTextview);

                // The %s format turns a null value into the text "null" rather than failing.
                title = String.format("%s", amgVehicle.getYmms());
                priceHtml = "<b>" + AppUtils.formatFloatCurrencyDigits(0, amgVehicle.getSoldAmt()) + "</b> ";
                vinHtml = "<b>" + getResources().getString(R.string.vinLabel) + " </b> " + amgVehicle.getVid();
                dateSoldHtml = "<b>" + getResources().getString(R.string.dateSoldLabel) + " </b> " + AppUtils.formatDate(amgVehicle.getSaleDate());

                int odo = amgVehicle.getOdm();
                String odoUnit = amgVehicle.getUom();
                // A reading of zero or less shows the na string. Otherwise the formatted reading
                // is followed by a space and the unit text from getUom, e.g. a reading of 0 shows
                // only the na text.
                String odoStr = odo > 0 ? String.format("%s %s", AppUtils.formatInteger(odo), odoUnit)  : getActivity().getString(R.string.na);
                odoHtml = "<b>" + getResources().getString(R.string.odoLabel) + " </b> " + odoStr;

                seriesHtml = "<b>" + getResources().getString(R.string.seriesLabel) + " </b> " + amgVehicle.getSDesc();

                // Location with its name if both are known.
                String location = amgVehicle.getStSRP();
                String locationName = amgVehicle.getValnevexLcName();
                Context context = getActivity();
                // Three cases: both non-empty gives "location - name", e.g. "CA" and "Fresno" give
                // "CA - Fresno"; an empty or null location gives notAvailable; a location without
                // a name is shown alone.
                if (location != null && location.length() > 0 && locationName != null && locationName.length() > 0) {
                    location = String.format("%s - %s", location, locationName);
                } else if (location == null || location.length() <= 0) {
                    location = context.getString(R.string.notAvailable);
                }
                locationHtml = "<b>" + getResources().getString(R.string.locationLabel) + " </b> " + location;

                typeHtml = "<b>" + getResources().getString(R.string.typeLabel) + " </b> " + amgVehicle.getVtName();
                saleTypeHtml = "<b>" + getResources().getString(R.string.saleTypeLabel) + " </b> " + amgVehicle.getSaleTypeOnSRP();
                // Both null and empty colors fall back to notAvailable.
                String color = amgVehicle.getColor() != null && amgVehicle.getColor().length() > 0 ? amgVehicle.getColor() : getString(R.string.notAvailable);
                colorHtml = "<b>" + getResources().getString(R.string.colorLabel) + " </b> " + color;

                // The views are filled only after every string is built, in the order the fields
                // were found.
                priceView.setText(Html.fromHtml(priceHtml));
                vinView.setText(Html.fromHtml(vinHtml));
                dateSoldView.setText(Html.fromHtml(dateSoldHtml));
                odoView.setText(Html.fromHtml(odoHtml));
                seriesView.setText(Html.fromHtml(seriesHtml));
                locationView.setText(Html.fromHtml(locationHtml));
                typeView.setText(Html.fromHtml(typeHtml));
                saleTypeView.setText(Html.fromHtml(saleTypeHtml));
                colorView.setText(Html.fromHtml(colorHtml));
            } else if (vehicle != null){

                // Inflate and set the layout for the dialog
                dialogView = inflater.inflate(R.layout.chart_available_vehicle_dialog_fragment_layout, null);

                carImage = (ImageView) dialogView.findViewById(R.id.carImageView);
                bidView = (TextView)dialogView.findViewById(R.id.bidTextView);
                buyView = (TextView)dialogView.findViewById(R.id.buyTextview);
                vinView = (TextView)dialogView.findViewById(R.id.vinTextview);
                engineView = (TextView)dialogView.findViewById(R.id.engineTextview);
                colorView = (TextView)dialogView.findViewById(R.id.colorTextview);
                odoView = (TextView)dialogView.findViewById(R.id.odoTextview);
                gradeView = (TextView)dialogView.findViewById(R.id.gradeTextview);
                damagesView = (TextView)dialogView.findViewById(R.id.damagesTextview);
                locationView = (TextView)dialogView.findViewById(R.id.locationTextview);
                statusView = (TextView)dialogView.findViewById(R.id.statusTextview);

                // The cast requires the host activity to be a ChartActivity; any other host throws
                // ClassCastException here.
                chartActivity = (ChartActivity)getActivity();
                imageLoader = AppComponents.getInstance().imageCache;

                title = String.format("%s", vehicle.getDisplayName());
                vinHtml = "<b>" + getResources().getString(R.string.vinLabel) + " </b> " + vehicle.getVin();
                // In this branch only a null value falls back to notAvailable; an empty string is
                // shown as an empty value.
                engineHtml = "<b>" + getResources().getString(R.string.engineLabel) + " </b> " + (vehicle.getEngine() != null ? vehicle.getEngine() : getResources().getString(R.string.notAvailable));
                colorHtml = "<b>" + getResources().getString(R.string.colorLabel) + " </b> " + (vehicle.getExteriorColor() != null ? vehicle.getExteriorColor() : getResources().getString(R.string.notAvailable));

                int odo = vehicle.getOdometer();
                int odoUnitId = vehicle.getUomId();
                // Unlike the Vehicle branch, the unit text comes from the numeric unit id through
                // AppUtils.getDistanceUnitAbbr.
                String odoStr = odo > 0 ? String.format("%s %s",  AppUtils.formatInteger(odo), AppUtils.getDistanceUnitAbbr(odoUnitId))  : getActivity().getString(R.string.na);
                odoHtml = "<b>" + getResources().getString(R.string.odoLabel) + " </b> " + odoStr;

                gradeHtml = "<b>" + getResources().getString(R.string.gradeLabel) + " </b> " + (vehicle.getGrade() != null ? vehicle.getGrade() : getResources().getString(R.string.notAvailable));
                damagesHtml = "<b>" + getResources().getString(R.string.damagesLabel) + " </b> " + (vehicle.getDamageCount() != null ? vehicle.getDamageCount() : getResources().getString(R.string.notAvailable));
                locationHtml = "<b>" + getResources().getString(R.string.locationLabel) + " </b> " + vehicle.getStpa();

                // Build the status text from the vehicle's "ol", "rl" and "lb" flags.
                StatusBadgeBuilder statusBuilder = new StatusBadgeBuilder(chartActivity);
                // ol only sets a flag. rl and lb each also record the active state, so an inactive
                // vehicle with both channels sets rlInactive and lbInactive.
                if (vehicle.hasAuctionCh("ol")) {
                    statusBuilder.olStatus = true;
                }
                if (vehicle.hasAuctionCh("rl")) {
                    statusBuilder.rlStatus = true;
                    if (vehicle.isActive()) {
                        statusBuilder.rlActive = true;
                    } else {
                        statusBuilder.rlInactive = true;
                    }
                }
                if (vehicle.hasAuctionCh("lb")) {
                    statusBuilder.lbStatus = true;
                    if (vehicle.isActive()) {
                        statusBuilder.lbActive = true;
                    } else {
                        statusBuilder.lbInactive = true;
                    }
                }
                // The whole text from the builder is wrapped in a single bold tag.
                statusHtml = "<b>" + statusBuilder.build() + "</b>";

                vinView.setText(Html.fromHtml(vinHtml));
                engineView.setText(Html.fromHtml(engineHtml));
                colorView.setText(Html.fromHtml(colorHtml));
                odoView.setText(Html.fromHtml(odoHtml));
                gradeView.setText(Html.fromHtml(gradeHtml));
                damagesView.setText(Html.fromHtml(damagesHtml));
                locationView.setText(Html.fromHtml(locationHtml));
                statusView.setText(Html.fromHtml(statusHtml));

                // A minimum price of exactly 0 hides the bid line rather than showing a zero
                // amount; the buy price below follows the same rule.
                if(vehicle.getMinPrice() == 0){
                    bidView.setVisibility(View.GONE);
                } else{
                    String bid = "<b>" + getResources().getString(R.string.bidLabel) + "</b> " +
                            AppUtils.formatFloatCurrencyDigits(0, vehicle.getMinPrice());
                    bidView.setText(Html.fromHtml(bid));
                }

                if(vehicle.getBuyPrice() == 0){
                    buyView.setVisibility(View.GONE);
                } else{
                    String buy = "<b>" + getResources().getString(R.string.buyLabel) + "</b> " +
                            AppUtils.formatFloatCurrencyDigits(0, vehicle.getBuyPrice());
                    buyView.setText(Html.fromHtml(buy));
                }
            }
        }

        // initiate dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setView(dialogView)
        .setInverseBackgroundForced(true)
        .setTitle(title)
        .setNegativeButton(R.string.done, new DialogInterface.OnClickListener() {
            // Done only dismisses the fragment. setCancelable(true) below also lets the back key
            // close the dialog.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }).setCancelable(true);

        Dialog alert = builder.create();
        // Asks for the soft keyboard to be hidden whenever the dialog window gets focus.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return alert;
    }

    /**
     * Called at fragment start and set image for vehicle.
     */
    @Override
    public void onStart() {
        // onStart runs after onCreateDialog, so the views are in place, and it runs again each
        // time the fragment restarts, starting a fresh load each time.
        super.onStart();

        if(vehicle != null && amgVehicle == null){
            // Load and set thumbnail image.
            imageLoader.load(vehicle.getThumbnailUrl(), new VehicleImageCallback(this));
        }
    }

    /**
     * Neither an error screen nor a screen name is given for this dialog; both methods return
     * null.
     */
    @Override
    public AppScreen getErrorInfo() {
        return null;
    }

    @Override
    public ScreenName getScreenInfo() {
        return null;
    }
}
