/*
 * Declares a value source that is loaded from a purchase response and bid request, then reports a
 * type, a value and an execute result.
 */
package app.contract;

import app.bid.BidRequest;
import app.bid.PurchaseResponse;

public interface ValueProvider
{
    String execute();
    String getType();
    String getValue();
    void load(PurchaseResponse purchaseResponse, BidRequest bidRequest);
}
