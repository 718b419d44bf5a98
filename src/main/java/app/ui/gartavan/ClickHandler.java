/*
 * Routes a click to one of four actions chosen by the TYPE_ON_CLICK code fixed at construction,
 * reading its target and two arguments from untyped fields and casting them per case. Code 0 opens
 * the external document screen with a title and URL, code 1 shows an info dialog on a second
 * fragment type, code 2 toggles a vehicle on the watch list, and any other code starts a
 * similar-vehicle search. Callers must pass objects of the types the chosen case casts to, or the
 * click fails with a ClassCastException.
 */
package app.ui.gartavan;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.base3.BaseActivity;
import app.overview.AdditionalInfoHolder;
import app.vehicle4.Vehicle;
import app.vehicledetail.VehicleDetailsFragment;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import navigation.NavigationHandler;

public final class ClickHandler implements View.OnClickListener {

    public final int TYPE_ON_CLICK;
    /**
     * Untyped so one listener class can serve every case; their meaning depends on TYPE_ON_CLICK,
     * e.g. for code 2 arg1 is the Button and arg2 the Vehicle.
     */
    public final Object fragment, arg1, arg2;

    public ClickHandler(Object fragment, Object arg1, Object arg2, int TYPE_ON_CLICK) {
        this.TYPE_ON_CLICK = TYPE_ON_CLICK;
        this.fragment = fragment;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onClick(View view) {
        switch (TYPE_ON_CLICK) {
        case 0:
            GartaVanFragment filterFragment = (GartaVanFragment) this.fragment;
            String title = (String) arg1;
            String item = (String) arg2;
            Intent intent = new Intent(filterFragment.getActivity(), ExternalDocumentActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", item);
            filterFragment.startActivity(intent);
            break;
        case 1:
            // This is the GartaVanFragment from app.rentevex, a different class from the one in case
            // 0.
            gartavan.GartaVanFragment buyBidFragment = (gartavan.GartaVanFragment) this.fragment;
            String title1 = (String) arg1;
            String item1 = (String) arg2;
            buyBidFragment.showInfoDialog(title1, item1);
            break;
        case 2:
            VehicleDetailsFragment list = (VehicleDetailsFragment) this.fragment;
            Button button = (Button) arg1;
            Vehicle vehicle = (Vehicle) this.arg2;
            list.toggleWatchList(button, vehicle);
            break;
        // Every code other than 0, 1 and 2, including negative ones, lands here.
        default:
            AdditionalInfoHolder sim = (AdditionalInfoHolder) this.fragment;
            Vehicle vehicle1 = (Vehicle) this.arg1;
            NavigationHandler listener = (NavigationHandler) this.arg2;
            NavigationEvent event = new NavigationEvent("OVERVIEW", "SIMILAR_VEHICLE_SEARCH");
            event.putParam(vehicle1.getVin(), "VIN");
            // The holder's context is cast to BaseActivity, so this case only works when the
            // holder was built with an activity context.
            listener.onNavigate(event, (BaseActivity) sim.context);
            break;
        }
    }
}
