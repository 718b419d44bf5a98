package app.auction.parse;

import app.bid.BestOfferContext;
import app.bid.PurchaseContext;

import org.json.JSONObject;

/**
 * Response parser to map request case of 'bid for buy now on best offer'
 *
 */
public final class BestOfferParser extends BidDetailParser {

	/**
	 * Maps request case of 'bid for buy now on best offer' to BestOfferContext
	 */
	@Override
	public PurchaseContext parse(JSONObject jo) {
		// A null json yields null rather than an empty BestOfferContext.
		if (jo == null) {
			return null;
		}

		BestOfferContext result = new BestOfferContext();
		populate(result, jo);
		// Set after populate; optInt gives 0 when bestOffer is missing or not a number.
		result.setBestOffer(jo.optInt("bestOffer"));
		return result;
	}

}
