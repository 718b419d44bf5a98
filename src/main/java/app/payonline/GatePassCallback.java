/*
 * Handles the gate pass lookup for GatePassFragment and writes straight into the fragment's public
 * view fields. A non-null VehicleSaleInfo is stored on the fragment and shown. When its success
 * flag is set, a multi-line description is built, the barcode request is started with a
 * BarcodeCallback, and the email and share buttons are wired; otherwise its error message is shown
 * and those parts stay hidden. A null result or a service error goes to showGatePassError, and
 * both paths first stop if isActivityActive reports false.
 */
package app.payonline;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnevex.marketplace.R;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.fenmevex.SaleEmailHandler;
import app.fenmevex.GatePassBarcodeTask;
import app.ui.listener.ClickDispatcher;
import app.ui.listener.DispatchClickListener;
import app.util.AppUtils;
import app.vehicle3.VehicleSaleInfo;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;

public final class GatePassCallback implements ResultCallback2 {
    public final GatePassFragment gatePassFragment;

    public GatePassCallback(GatePassFragment gatePassFragment) {
        this.gatePassFragment = gatePassFragment;
    }

    @Override
    public final void onSuccess(@Nullable Object result) {
        VehicleSaleInfo gatePass = (VehicleSaleInfo) result;

        // A response that arrives while isActivityActive is false is dropped without touching any
        // view.
        if (!gatePassFragment.isActivityActive()) {
            return;
        }

        if (gatePass != null) {
            // Stored on the fragment before the checks below, which read the success flag from
            // this field.
            gatePassFragment.gatePass = gatePass;
            gatePassFragment.progressBar.setVisibility(View.GONE);
            gatePassFragment.containerLayout.setVisibility(View.VISIBLE);
            if (gatePassFragment.gatePass.isSuccess()) {
                gatePassFragment.titleText.setVisibility(View.VISIBLE);
                gatePassFragment.lineText.setVisibility(View.VISIBLE);
            }
            gatePassFragment.descriptionText.setVisibility(View.VISIBLE);
            String description;
            if (gatePassFragment.gatePass.isSuccess()) {
                // The lines, in order, are: the issued-by text, the buyer's first and last name,
                // an optional dealer line, the sale date with an optional time zone, the vehicle
                // title with the upper-cased exterior colour, and the VIN followed by the stock
                // label and the stock number or N/A.
                StringBuilder builder = new StringBuilder();
                builder.append(gatePassFragment.getString(R.string.issuedBy, gatePass.getIssuedBy()));
                builder.append("\n");
                builder.append(gatePass.getBuyerFirstName());
                builder.append(" ");
                builder.append(gatePass.getBuyerLastName());
                builder.append("\n");
                long dealerNumber = gatePass.getAmsBuyerOrgId();
                String dealerName = gatePass.getAmsBuyerOrgName();
                // The dealer line is built from parts: number 4512 with name "Eastside" gives
                // "4512 Eastside", number 0 with that name gives "Eastside", and number 0 with an
                // empty name adds no line at all, because the closing newline is also skipped.
                if (dealerNumber > 0L) {
                    builder.append(dealerNumber);
                }
                if (dealerNumber > 0L && !TextUtils.isEmpty(dealerName)) {
                    builder.append(" ");
                }
                if (!TextUtils.isEmpty(dealerName)) {
                    builder.append(dealerName);
                }
                if (dealerNumber > 0L || !TextUtils.isEmpty(dealerName)) {
                    builder.append("\n");
                }
                builder.append(AppUtils.formatDate(gatePass.getAmsSaleDateMs()));
                if (!TextUtils.isEmpty(gatePass.getTimeZone())) {
                    builder.append(" ");
                    builder.append(gatePass.getTimeZone());
                }
                builder.append("\n");
                builder.append(gatePass.getVehicleTitle());
                if (!TextUtils.isEmpty(gatePass.getExteriorColour())) {
                    builder.append(" ");
                    // Upper-casing uses the session store's locale rather than the JVM default
                    // locale.
                    builder.append(gatePass.getExteriorColour().toUpperCase(gatePassFragment.getSessionStore().currentLocale));
                }
                builder.append("\n");
                builder.append(gatePass.getVin());
                builder.append(" ");
                builder.append(gatePassFragment.getString(R.string.stockNumber));
                builder.append(" ");
                if (!TextUtils.isEmpty(gatePass.getStockNumber())) {
                    builder.append(gatePass.getStockNumber());
                } else {
                    builder.append(gatePassFragment.getString(R.string.na));
                }
                description = builder.toString();
            } else {
                description = gatePassFragment.gatePass.getErrorMessage();
            }
            gatePassFragment.descriptionText.setText(description);
            if (gatePassFragment.gatePass.isSuccess()) {
                gatePassFragment.barcodeContainer.setVisibility(View.VISIBLE);
            }
            if (gatePassFragment.gatePass.isSuccess()) {
                gatePassFragment.notesText.setVisibility(View.VISIBLE);
                gatePassFragment.notesText.setText(gatePassFragment.gatePass.getNotes());
            }
            // The barcode area starts in its loading state, with the progress shown and the image
            // and error hidden, until BarcodeCallback replaces it with the image or an error.
            if (gatePassFragment.gatePass.isSuccess()) {
                gatePassFragment.barcodeProgressBar.setVisibility(View.VISIBLE);
                gatePassFragment.barcodeImage.setVisibility(View.GONE);
                gatePassFragment.barcodeErrorText.setVisibility(View.GONE);
                String barCodeQuery = gatePassFragment.gatePass.getBarCodeQuery();
                SaleEmailHandler apiClient = PartnerDrawerFragment.getSaleEmailHandler();
                BarcodeCallback barcodeCallback = new BarcodeCallback(gatePassFragment);
                // This second request is made only for a successful gate pass and uses the barcode
                // query carried by that pass.
                apiClient.execute(new GatePassBarcodeTask(apiClient, barCodeQuery, barcodeCallback));
            } else {
                gatePassFragment.barcodeContainer.setVisibility(View.GONE);
            }
            if (gatePassFragment.gatePass.isSuccess()) {
                gatePassFragment.emailButton.setVisibility(View.VISIBLE);
                gatePassFragment.emailButton.setOnClickListener(new ClickDispatcher(gatePassFragment, 19));
                gatePassFragment.shareButton.setVisibility(View.VISIBLE);
                gatePassFragment.shareButton.setOnClickListener(new DispatchClickListener(gatePassFragment, 13));
            } else {
                gatePassFragment.emailButton.setVisibility(View.GONE);
                gatePassFragment.shareButton.setVisibility(View.GONE);
            }
            // Logged for every non-null result, whether or not the gate pass reports success.
            gatePassFragment.getDialogHelper().logActionEvent(AnalyticsCategory.VEHICLE_DETAILS, AnalyticsEvent.GATE_PASS_ONLINE_VIEW);
        } else {
            // A null error selects the not-found message in showGatePassError.
            GatePassFragment.showGatePassError(gatePassFragment, null);
        }
    }

    @Override
    public final void onError(@NonNull ServiceError error) {
        if (!gatePassFragment.isActivityActive()) {
            return;
        }

        GatePassFragment.showGatePassError(gatePassFragment, error);
    }
}
