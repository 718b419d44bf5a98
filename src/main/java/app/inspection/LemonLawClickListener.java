/*
 * Opens the lemon law document from the stored announcements response when the lemon law row is
 * tapped. The localized lemon law label is passed as its title.
 */
package app.inspection;

import android.view.View;

import com.valnevex.marketplace.R;

import app.announcement.AnnouncementsResponse;

public final class LemonLawClickListener implements View.OnClickListener {

    public final InspectionDetailFragment fragment;
    public final AnnouncementsResponse report;

    public LemonLawClickListener(InspectionDetailFragment fragment, AnnouncementsResponse report) {
        this.fragment = fragment;
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        fragment.openExternalDocument(report.getLemon().getDocLocation(), fragment.getString(R.string.lemonLaw));
    }
}
