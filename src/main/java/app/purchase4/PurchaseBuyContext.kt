/*
 * An auction request that names buyContext.json as its type and updateBuyContext.json as its
 * value. It hands back its builder field as its repository.
 */
package app.purchase4

import app.auction.parse.BidDetailParser
import app.auction.parse.ModeParser
import app.bid.BidRequest
import app.bid.PurchaseResponse
import operations.OperationState

class PurchaseBuyContext : AuctionRequest() {

    lateinit var myPurchasesBuyContextBuilder: ModeParser

    override fun getType(): String = "buyContext.json"

    override fun getValue(): String = "updateBuyContext.json"

    override fun load(purchaseResponse: PurchaseResponse, parameters: BidRequest?) {
        TODO("Not yet implemented")
    }

    override fun onResult(state: OperationState) {
        TODO("Not yet implemented")
    }

    /**
     * myPurchasesBuyContextBuilder must be assigned first, or this lateinit read throws.
     */
    override fun getRepository(): BidDetailParser {
        return myPurchasesBuyContextBuilder
    }

    override fun execute(): String {
        return ""
    }

}
