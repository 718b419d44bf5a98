/*
 * Click handler shared by several screens; kind picks how owner and extra are cast and what opens.
 * Kind 0 opens the terms-of-use legal document, 1 applies a coupon, 2 navigates to checkout
 * details, 3 opens the seller invoice and 4 opens MvdaFragment's document. Any other kind opens a
 * vehicle special's document or page, and the constructor takes kind first, unlike the other
 * dispatchers here.
 */
package app.bidding;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.lifecycle.MutableLiveData;

import app.analytics3.AnalyticsEvent;
import gartavan.GartaVanFragment;
import app.config2.AppConfig;
import app.core.AppComponents;
import app.dialogs.LegalDocumentType;
import app.documents.SellerInvoiceFragment;
import app.model.checkout.VehicleInfo;
import app.dravivan.MvdaData;
import app.dravivan.MvdaFragment;
import app.navigation2.NavigationViewModel;
import app.offers.model.Coupon;
import app.vehicle5.AdditionalVehicleInfo;
import model.offer.VehicleSpecial;
import ui.upload.DocumentUploadFragment;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;

public final class LinkClickListener implements View.OnClickListener {
    public final Object extra;
    public final int kind;
    public final Object owner;

    public LinkClickListener(final int kind, final Object owner, final Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                AutoBidDetailsFragment fragment = (AutoBidDetailsFragment) owner;
                String string = (String) extra;
                // The string only gates the launch; the activity gets a fixed TERMS_OF_USE type
                // with accept false, not the string's text.
                if (string != null) {
                    final Intent intent = new Intent(fragment.getActivity(), LegalDocumentActivity.class);
                    intent.putExtra("accept", false);
                    intent.putExtra("type", LegalDocumentType.TERMS_OF_USE);
                    fragment.startActivity(intent);
                }
            }
            break;
            case 1: {
                GartaVanFragment fragment = (GartaVanFragment) owner;
                // The coupon code is stored in purchaseState before applyCoupon is called.
                fragment.purchaseState.setValidateCouponCode(((Coupon) extra).getCode());
                fragment.applyCoupon();
            }
            break;
            case 2: {
                VehicleInfo vehicle = (VehicleInfo) owner;
                NavigationViewModel viewModel = (NavigationViewModel) extra;
                // The analytics event is logged even when no navigation LiveData is available and
                // the event is then dropped.
                AppComponents.getInstance().analyticsTracker.logItemEvent(AnalyticsEvent.USC_VIEW_ADD_EDIT_OPTIONS);
                NavigationEvent event = new NavigationEvent("MY_PURCHASES",
                        "USC_CHECKOUT_DETAILS_SELECTED");
                event.putParam(vehicle.getVehicleId(), "vehicleId");
                MutableLiveData<NavigationEvent> navigation = viewModel != null ? viewModel.getNavigationEvents() : null;
                if (navigation != null) {
                    // setValue is LiveData's main-thread update, which a click callback satisfies.
                    navigation.setValue(event);
                }
            }
            break;
            case 3: {
                SellerInvoiceFragment fragment = (SellerInvoiceFragment) owner;
                // documentUrl is assigned before openDocument, which is given only a file name.
                fragment.documentUrl = ((AdditionalVehicleInfo) extra).getSellerInvoiceUrl();
                fragment.openDocument("seller_invoice.pdf");
            }
            break;
            case 4: {
                MvdaFragment fragment = (MvdaFragment) owner;
                // The MvdaData URL only decides whether to open anything. The address used is
                // appConfig.mvdaUrl with the vehicle id appended, so a base of "docs/" and id 42
                // give "docs/42".
                if (!TextUtils.isEmpty(((MvdaData) extra).getPdfUrl())) {
                    AppConfig appConfig = fragment.getAppSettings();
                    String vehicleId = String.valueOf(fragment.viewModel.vehicleId);
                    fragment.documentUrl = appConfig.mvdaUrl + vehicleId;
                    fragment.openDocument("mvda.pdf");
                }
            }
            break;
            default: {
                DocumentUploadFragment fragment = (DocumentUploadFragment) owner;
                String s = ((VehicleSpecial) extra).getDocLocation();
                if (s != null) {
                    // Any location containing ".pdf" in any letter case, such as "A.Pdf?x=1",
                    // opens as a document named by URLUtil.guessFileName. Other locations open as
                    // a web page titled with the details string, and a null location does nothing.
                    if (s.toUpperCase().contains(".PDF")) {
                        fragment.documentUrl = s;
                        fragment.openDocument(URLUtil.guessFileName(s, "", "application/pdf"));
                    } else {
                        fragment.openWebPage(((VehicleSpecial) extra).getDocLocation(), fragment.getString(R.string.details));
                    }
                }
            }
            break;
        }
    }
}
