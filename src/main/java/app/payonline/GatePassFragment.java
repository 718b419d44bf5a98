/*
 * Screen that shows a gate pass for one PurchaseItem. Each onResume puts every view back into a
 * loading state and starts a GatePassTask for the item's vehicle id. GatePassCallback and then
 * BarcodeCallback fill the public view fields and gatePass as results come in, and the two static
 * helpers here render the failure states for both. shareGatePass only records an analytics event
 * with the action and the session user name.
 */
package app.payonline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.model.checkout.PurchaseItem;
import app.fenmevex.SaleEmailHandler;
import app.fenmevex.GatePassTask;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.vehicle3.VehicleSaleInfo;
import app.analytics3.AnalyticsEvent;

public class GatePassFragment extends PartnerDrawerFragment {
    public static final String TAG = GatePassFragment.class.getCanonicalName();
    /**
     * Set from the arguments in onCreateView and read in onResume, which needs it to be non-null.
     */
    public PurchaseItem purchaseItem;
    public ProgressBar progressBar;
    public LinearLayout containerLayout;
    public TextView titleText;
    public TextView lineText;
    public TextView descriptionText;
    public LinearLayout barcodeContainer;
    public ProgressBar barcodeProgressBar;
    public ImageView barcodeImage;
    public TextView barcodeErrorText;
    public TextView notesText;
    public Button emailButton;
    public Button shareButton;
    /**
     * The last result stored by GatePassCallback, null until the first response with a result
     * arrives. It is not cleared in onResume, so it keeps the previous result while a new request
     * runs.
     */
    public VehicleSaleInfo gatePass;

    public GatePassFragment() {
    }

    /**
     * A service error shows the failure text, with its description on a second line when present,
     * for example "<failure text>\nTimed out". A null error shows the not-found text. The barcode
     * image's visibility is not changed here.
     */
    public static void showBarcodeError(GatePassFragment fragment, ServiceError error) {
        if (error != null) {
            fragment.barcodeErrorText.setText(error.hasErrorDescription() ? String.format("%s\n%s", fragment.getString(R.string.barcodeImageFailed), error.getErrorDescription())
                    : fragment.getString(R.string.barcodeImageFailed));
        } else {
            fragment.barcodeErrorText.setText(fragment.getString(R.string.barcodeImageNotFound));
        }
        fragment.barcodeProgressBar.setVisibility(View.GONE);
        fragment.barcodeErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the main progress bar and hands the message view either the service error with the
     * failure text, or no error with the not-found text.
     */
    public static void showGatePassError(GatePassFragment fragment, ServiceError error) {
        fragment.progressBar.setVisibility(View.GONE);
        if (error != null) {
            fragment.showMessageView(error, fragment.getString(R.string.gatePassFailed));
        } else {
            fragment.showMessageView(null, fragment.getString(R.string.gatePassNotFound));
        }
    }

    public static GatePassFragment newInstance(PurchaseItem purchaseItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PURCHASE_ITEM", purchaseItem);
        GatePassFragment gatePassFragment = new GatePassFragment();
        gatePassFragment.setArguments(bundle);
        return gatePassFragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_purchases_gate_pass_fragment, container, false);
        progressBar = view.findViewById(R.id.mainProgressBar);
        containerLayout = view.findViewById(R.id.textBorderedContainer);
        titleText = view.findViewById(R.id.textInnerTitle);
        lineText = view.findViewById(R.id.textInnerLine);
        descriptionText = view.findViewById(R.id.textInnerDescription);
        barcodeContainer = view.findViewById(R.id.barcodeContainer);
        barcodeProgressBar = view.findViewById(R.id.barcodeProgressBar);
        barcodeImage = view.findViewById(R.id.barcodeImage);
        barcodeErrorText = view.findViewById(R.id.barcodeErrorMessage);
        notesText = view.findViewById(R.id.textNotes);
        emailButton = view.findViewById(R.id.emailButton);
        shareButton = view.findViewById(R.id.share_button);
        if (getArguments() != null) {
            purchaseItem = (PurchaseItem) getArguments().getSerializable("PURCHASE_ITEM");
        }

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.vehicleGatePass));
        // The vid must parse as a decimal long; Long.parseLong throws NumberFormatException for
        // anything else, before any view is reset.
        long vehicleId = Long.parseLong(purchaseItem.getVid());
        // All sections start hidden behind the main progress bar, so content from an earlier
        // resume is not shown while the new request runs.
        hideMessageView();
        progressBar.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        lineText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        barcodeContainer.setVisibility(View.GONE);
        barcodeProgressBar.setVisibility(View.GONE);
        barcodeImage.setVisibility(View.GONE);
        barcodeErrorText.setVisibility(View.GONE);
        notesText.setVisibility(View.GONE);
        emailButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        SaleEmailHandler apiClient = PartnerDrawerFragment.getSaleEmailHandler();
        GatePassCallback gatePassCallback = new GatePassCallback(this);
        // Runs on every resume, so coming back to the screen fetches the gate pass again.
        apiClient.execute(new GatePassTask(apiClient, vehicleId, gatePassCallback));
    }

    @NonNull
    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.GATE_PASS;
    }

    @Nullable
    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    public final void shareGatePass(String action) {
        Bundle bundle = new Bundle();
        // Parameter names are taken from the AnalyticsEvent constants' getCName values, and the
        // login id is the session context's username.
        bundle.putString(AnalyticsEvent.PARAM_ACTION.getCName(), action);
        bundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), getPartnerAppsProvider().sessionContext.username);
        getDialogHelper().logEventWithParams(AnalyticsEvent.SHARE_GATEPASS, bundle);
    }
}
