package app.ui.listener;

import android.view.View;

import app.quicksearch.QuickSearchFragment;
import app.search2.SearchResultsFragment;

/**
 * Merged click listener: the kind picks the action on the target. Cases are added as their target
 * classes come into the build; a kind without its case throws IllegalStateException.
 * Kinds seen at the call sites: 0 TutorialDialog, 1 CyberixActivity, 2 LegalDocumentActivity,
 * 4 NotificationEducationFragment, 7 DorveTroFragment, 8 MyPurchasesFragment,
 * 9 RecentlyViewedVehiclesFragment, 10 PurchasesFragment, 11 PaymentFeesFragment,
 * 12 FloorPlanFragment holder, 13 PaymentReviewFragment, 14 QuickSearchFragment, 16 SearchResultsFragment.
 */
public final class AcceptClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AcceptClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 14:
                // The arrow beside "recent searches" shows or hides the list, like the title.
                ((QuickSearchFragment) target).toggleRecentSearchList();
                return;
            case 16:
                // The floating button of the results opens the search criteria.
                ((SearchResultsFragment) target).trackFilterSelected();
                return;
            default:
                throw new IllegalStateException("AcceptClickListener kind " + kind);
        }
    }
}
