/*
 * Handles the negative button of the organization dialog. It still switches to the chosen
 * organization, but passes isUpdatePreference false, so no operation is queued.
 */
package app.organization2;

import android.content.DialogInterface;

import app.organization.Organization;

public final class DeclineOrgClickListener implements DialogInterface.OnClickListener {
    public final ChangeOrgFragment fragment;
    public final Organization org;

    public DeclineOrgClickListener(ChangeOrgFragment changeOrgFragment, Organization selectedOrganization) {
        this.fragment = changeOrgFragment;
        this.org = selectedOrganization;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChangeOrgFragment.changeOrganization(fragment, org, false);
    }

}
