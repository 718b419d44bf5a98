/*
 * Click handler for PurchaseDetailFragment whose action is picked by caseId: 0 logs a locator
 * analytics event and opens the map for this vehicle, 1 opens the sale contract document in
 * ExternalDocumentActivity, and any other value shows the VIN confirmation dialog.
 */
package app.payonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.ScreenName;
import app.tasks.VehicleMapLocation;
import app.analytics3.AnalyticsEvent;

public final class PurchaseActionClickListener implements View.OnClickListener {
    public final int caseId;
    public final PurchaseDetailFragment fragment;

    public PurchaseActionClickListener(PurchaseDetailFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                PurchaseDetailFragment purchaseDetailFragment = fragment;
                Bundle bundle = new Bundle();
                // The event parameters are the vehicle id, the formatted name of the more-details
                // screen and the session username.
                bundle.putString("VehicleId", purchaseDetailFragment.purchaseItem.getVid());
                bundle.putString("ScreenName", ScreenName.MY_PURCHASES_MORE_DETAILS.getFormattedName());
                bundle.putString("LoginId", purchaseDetailFragment.getPartnerAppsProvider().sessionContext.username);
                purchaseDetailFragment.getDialogHelper().logEventWithParams(AnalyticsEvent.VEHICLE_LOCATOR_ENABLE_BUTTON, bundle);
                FragmentActivity activity = purchaseDetailFragment.getActivity();
                Intent intent = new Intent(activity, MapActivity.class);
                // MapActivity receives, under the extra key "vehicles", a list holding a single
                // VehicleMapLocation built from the purchase item and the fragment's vehicle
                // record.
                ArrayList<VehicleMapLocation> locations = new ArrayList<>();
                purchaseDetailFragment.getActivity();
                locations.add(new VehicleMapLocation(purchaseDetailFragment.purchaseItem, purchaseDetailFragment.vehicleRecord));
                intent.putExtra("vehicles", locations);
                purchaseDetailFragment.startActivity(intent);
                break;
            case 1:
                PurchaseDetailFragment purchaseDetailFragment2 = fragment;
                // These are the query parameters for the contract URL; only the vehicle id is
                // added.
                HashMap<String, String> map = new HashMap<>();
                map.put("vid", purchaseDetailFragment2.purchaseItem.getVid());
                FragmentActivity activity2 = purchaseDetailFragment2.getActivity();
                Intent intent2 = new Intent(activity2, ExternalDocumentActivity.class);
                intent2.putExtra("title", purchaseDetailFragment2.getString(R.string.saleContract));
                String baseUrl = PartnerDrawerFragment.getSaleEmailHandler().appConfig.buildTransactionUrl("saleContract.json");
                StringBuilder stringBuilder = new StringBuilder(baseUrl);
                // counter tracks the entry index so that "&" goes between entries but not after
                // the last one; with the single vid entry the URL becomes "<base>?vid=123".
                int counter = 0;
                // The "?" is only added when there is at least one parameter, so an empty map
                // leaves the base URL untouched.
                if (map.size() > 0) {
                    stringBuilder.append("?");
                }

                for (Map.Entry<String, String> entry : map.entrySet()) {
                    stringBuilder.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
                    if (counter < map.size() - 1) {
                        stringBuilder.append("&");
                    }
                    counter++;
                }

                // ExternalDocumentActivity gets the title string and the finished URL as the
                // "title" and "url" extras.
                intent2.putExtra("url", stringBuilder.toString());
                purchaseDetailFragment2.startActivity(intent2);
                break;
            default:
                fragment.showVinConfirmationDialog();
        }
    }
}
