package app.viewmodel;

import androidx.lifecycle.ViewModel;

import vehicledetails.VehicleDetailsFragment;

/**
 * What the vehicle-details pages share within one activity: the vehicle shown, its VIN once
 * loaded, and the host that owns the pager and its menu.
 */
public class SearchParams extends ViewModel {
    public long vehicleId;
    public String vin;
    public VehicleDetailsFragment owner;
}
