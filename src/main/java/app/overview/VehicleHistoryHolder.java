package app.overview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valnevex.marketplace.R;

/**
 * The history-report block of the VIN details: one button per report provider, each shown only
 * when the vehicle has that report. The block starts hidden.
 */
public final class VehicleHistoryHolder {
    public final Context context;
    public final RelativeLayout container;
    public final Button instaVinButton;
    public final Button autoCheckButton;
    public final Button carfaxButton;
    public final Button carproofButton;

    public VehicleHistoryHolder(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        instaVinButton = container.findViewById(R.id.instaVinButton);
        autoCheckButton = container.findViewById(R.id.autoCheckButton);
        carfaxButton = container.findViewById(R.id.carfaxButton);
        carproofButton = container.findViewById(R.id.carproofButton);
        container.setVisibility(View.GONE);
        instaVinButton.setVisibility(View.GONE);
        autoCheckButton.setVisibility(View.GONE);
        carfaxButton.setVisibility(View.GONE);
        carproofButton.setVisibility(View.GONE);
    }
}
