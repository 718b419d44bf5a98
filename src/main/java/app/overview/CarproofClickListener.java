/*
 * Click handler for the Carproof button in the history block: a tap starts
 * ExternalDocumentActivity, giving it the Carproof link as url and the localized carProof string
 * as title.
 */
package app.overview;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import app.vehiclereport.VehicleHistoryLinks;

/**
 * Opens the vehicle's Carproof report in the external document screen.
 */
public final class CarproofClickListener implements View.OnClickListener {
    public final VehicleHistoryHolder section;
    public final FragmentActivity activity;
    public final VehicleHistoryLinks links;

    public CarproofClickListener(VehicleHistoryHolder section, FragmentActivity activity, VehicleHistoryLinks links) {
        this.section = section;
        this.activity = activity;
        this.links = links;
    }

    @Override
    public void onClick(View view) {
        // The URL is fetched from links only when the user taps, not when the listener is created.
        activity.startActivity(new Intent(activity, ExternalDocumentActivity.class)
                .putExtra("url", links.getCarproofUrl())
                .putExtra("title", activity.getString(R.string.carProof)));
    }
}
