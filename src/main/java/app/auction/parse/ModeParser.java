package app.auction.parse;

import app.bid.BidContext;
import app.bid.MyPurchasesBuyContext;
import app.bid.PurchaseContext;

import org.json.JSONObject;

public final class ModeParser extends BidDetailParser {

	public final int mode;
	
	public ModeParser(int mode) {
		super();
		this.mode = mode;
	}
	
	@Override
	public PurchaseContext parse(JSONObject jo) {
		PurchaseContext result = null;
		
		// Mode 0 builds a BidContext; any other value, negatives included, builds a MyPurchasesBuyContext. A
		// null json yields null either way.
		switch (mode) {
		case 0:
			if (jo != null) {
				result = new BidContext();
				populate(result, jo);
			}
			break;
		default:
			if (jo != null) {
				result = new MyPurchasesBuyContext();
				populate(result, jo);
			}
			break;
		}

		return result;
	}

}
