/*
 * Handles the outcome of a private-label switch started from CountrySelectionFragment; both paths
 * first dismiss the wait dialog stored on the fragment. onConfirm shows a not-authorized error
 * dialog. onCancel opens the terms of use screen for acceptance when an authenticated user has no
 * private label or has not accepted the terms; otherwise it queues a UI task.
 */
package app.country;

import android.content.Intent;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;

import app.util.DialogUtils;
import app.util.RequestCode;

import app.dialogs.LegalDocumentType;
import app.dialogs.ActionClickListener;

import app.callback2.ActionCallback;

import app.privatelabel.PrivateLabel;

public final class AuthCountryCallback implements ActionCallback {
    public final CountrySelectionFragment fragment;

    public AuthCountryCallback(CountrySelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.progressDialog.dismissAllowingStateLoss();
        DialogUtils.showDialog(fragment.getActivity(),
                fragment.getString(R.string.error),
                fragment.getString(R.string.accountNotAuthorizedForSite),
                new ActionClickListener(this, 4));
    }

    @Override
    public final void onCancel() {
        fragment.progressDialog.dismissAllowingStateLoss();

        boolean needsTouAcceptance = false;
        if (fragment.mode == CountrySelectionFragment.AuthMode.AUTHENTICATED) {
            PrivateLabel country = fragment.getPartnerAppsProvider().privateLabel;
            // A missing private label counts as terms not accepted.
            needsTouAcceptance = country == null ? true : !country.isAcceptedTou();
        }

        if (needsTouAcceptance) {
            Intent intent = new Intent(fragment.getActivity(), LegalDocumentActivity.class);
            intent.putExtra("accept", true);
            intent.putExtra("type", LegalDocumentType.TERMS_OF_USE);
            // The request code brings the answer back to the fragment's onActivityResult, which
            // either keeps the country or switches back.
            fragment.startActivityForResult(intent, RequestCode.CHANGE_COUNTRY_REQUEST_CODE.getValue());
        } else {
            fragment.runOnUiQueue(new androidx.activity.MainThreadTask(this, 14));
        }
    }
}
