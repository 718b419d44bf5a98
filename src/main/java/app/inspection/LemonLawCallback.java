/*
 * Makes the lemon law row clickable when the announcements response flags lemon law, attaching a
 * listener that holds the response. A null or unflagged response, an inactive activity or an error
 * leaves the row without a listener.
 */
package app.inspection;

import app.announcement.AnnouncementsResponse;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class LemonLawCallback implements ResultCallback2 {

    public final InspectionDetailFragment fragment;

    public LemonLawCallback(InspectionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        AnnouncementsResponse result = (AnnouncementsResponse) obj;
        InspectionDetailFragment fragment = this.fragment;
        if (fragment.isActivityActive() && result != null && result.hasLemonLawFlagged()) {
            fragment.lemonLawView.setOnClickListener(new LemonLawClickListener(fragment, result));
        }
    }

    @Override
    public final void onError(ServiceError errors) {
    }
}
