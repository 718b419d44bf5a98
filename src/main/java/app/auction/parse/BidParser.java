package app.auction.parse;

import app.bid.BuyContext;
import app.bid.PurchaseContext;

import org.json.JSONObject;

/**
 * Response parser to map request case of 'buy now'
 *
 */
public final class BidParser extends BidDetailParser {

	/**
	 * Maps request case of 'buy now' to BuyContext
	 */
	@Override
	public PurchaseContext parse(JSONObject jo) {
		// A null json yields null rather than an empty BuyContext.
		if (jo == null) {
			return null;
		}

		BuyContext result = new BuyContext();
		populate(result, jo);
		return result;
	}

}
