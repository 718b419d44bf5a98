/*
 * Click handler for PurchaseDetailFragment whose behaviour is chosen by caseId: 0 opens an info
 * dialog titled with the disclaimer string and showing purchaseSummary.disclaimer, and any other
 * value opens the VIN confirmation dialog.
 */
package app.payonline;

import android.view.View;

import com.valnevex.marketplace.R;

public final class DisclaimerClickListener implements View.OnClickListener {
    public final int caseId;
    public final PurchaseDetailFragment fragment;

    public DisclaimerClickListener(PurchaseDetailFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        switch (caseId) {
            case 0:
                PurchaseDetailFragment purchaseDetailFragment = fragment;
                purchaseDetailFragment.showInfoDialog(purchaseDetailFragment.getString(R.string.disclaimer), purchaseDetailFragment.purchaseSummary.disclaimer);
                break;
            default:
                fragment.showVinConfirmationDialog();
        }
    }
}
