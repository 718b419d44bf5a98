/*
 * Handles the positive button of the organization dialog. It holds the fragment and the chosen
 * organization and switches to that organization with isUpdatePreference true, so an operation
 * carrying the new id is also queued.
 */
package app.organization2;

import android.content.DialogInterface;

import app.organization.Organization;

public final class ConfirmOrgClickListener implements DialogInterface.OnClickListener {

    public final ChangeOrgFragment fragment;
    public final Organization org;

    public ConfirmOrgClickListener(ChangeOrgFragment changeOrgFragment, Organization selectedOrganization) {
        this.fragment = changeOrgFragment;
        this.org = selectedOrganization;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChangeOrgFragment.changeOrganization(fragment, org, true);
    }

}
