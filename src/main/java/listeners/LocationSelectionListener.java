package listeners;

import app.location.LocationWrapper;

/** Receives the location selection (near me, ZIP, distance, auction locations) of the dialog. */
public interface LocationSelectionListener {
    void onLocationSelected(LocationWrapper locationWrapper);
}
