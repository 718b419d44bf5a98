/*
 * Picks the buying organization once the purchase context loads, then reloads the auction purchase
 * with it. When the context lists exactly one dealer group organization, that one is chosen. When
 * it lists none and the isUSC and orgid request params are present, the organization whose id
 * equals orgid is looked up among the partner apps provider's organizations. Errors are ignored.
 */
package app.rentevex;

import gartavan.GartaVanFragment;

import app.bid.PurchaseContext;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.organization.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for the loaded purchase context that picks the buying organization.
 */
public final class PurchaseSuccessCallback implements ResultCallback2 {

    public final GartaVanFragment fragment;

    public PurchaseSuccessCallback(GartaVanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ServiceError error) {
        // No error handling defined for this callback
    }

    @Override
    public void onSuccess(Object result) {
        PurchaseContext purchaseContext = (PurchaseContext) result;
        if (this.fragment.isActivityActive()) {
            // An existing aid param is kept; otherwise the context's auction id is added.
            if (!fragment.requestParams.containsKey("aid")) {
                fragment.requestParams.put(
                        "aid",
                        purchaseContext.getAuctionId2());
            }
            if (purchaseContext != null &&
                    purchaseContext.getDealerGroupOrgs2() != null &&
                    purchaseContext.getDealerGroupOrgs2().size() == 1) {
                // Only an unset selectedPayment is replaced, so an earlier choice blocks both the
                // single-organization default and the reload.
                if (fragment.selectedPayment == null) {
                    fragment.selectedPayment =
                            purchaseContext.getDealerGroupOrgs2().get(0);
                    fragment.purchaseState.setBuyingAsOrganizationId(
                            String.valueOf(fragment.selectedPayment.getId()));
                    fragment.purchaseState.setBuyingAsOrganization(
                            fragment.selectedPayment);
                    fragment.loadAuctionPurchase();
                }
            } else if (purchaseContext != null &&
                    purchaseContext.getDealerGroupOrgs2() == null &&
                    fragment.requestParams.containsKey("isUSC") &&
                    fragment.selectedPayment == null &&
                    fragment.requestParams.containsKey("orgid")) {
                // The orgid param is cast to String and parsed as a long: "315" matches
                // organization 315, while a non-numeric value throws NumberFormatException.
                String orgId = (String) fragment.requestParams
                        .get("orgid");
                if (orgId != null) {
                    long orgIdLong = Long.parseLong(orgId);
                    for (Organization org : fragment.getPartnerAppsProvider().organizations) {
                        if (org.getId() == orgIdLong) {
                            fragment.selectedPayment = org;
                            break;
                        }
                    }
                }
                // With no match, selectedPayment stays null and the method returns without
                // touching purchaseState or reloading.
                if (fragment.selectedPayment == null) {
                    return;
                }
                // The organizations list becomes a one-element list holding the match, so the
                // no-organization alert in DocumentClickListener no longer fires.
                ArrayList<Organization> orgList = new ArrayList<>();
                orgList.add(fragment.selectedPayment);
                fragment.purchaseState.setOrganizations(orgList);
                fragment.purchaseState.setBuyingAsOrganizationId(
                        String.valueOf(fragment.selectedPayment.getId()));
                fragment.purchaseState.setBuyingAsOrganization(
                        fragment.selectedPayment);
                fragment.loadAuctionPurchase();
            }
        }
    }
}
