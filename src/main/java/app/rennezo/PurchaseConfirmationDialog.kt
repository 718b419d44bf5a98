/*
 * Builds confirmation views for purchase outcomes on top of ConfirmationViewFactory: a failure
 * view for insufficient credit, and a success or failure view for a checkout response. Each
 * builder stores its bid on the shared bid field. Every button it wires carries an integer tag
 * that onClick maps to a listener call, so the tags set in the builders and the cases in onClick
 * must stay in step. The authorization-error and success hooks return null here.
 */
package app.rennezo

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bid.BidRequest
import app.bid.PurchaseResponse
import app.constants.PurchasesFragment
import app.model.checkout.ApiResponse
import app.util.AppUtils
import com.valnevex.marketplace.R

class PurchaseConfirmationDialog(
    hostActivity: FragmentActivity
) : ConfirmationViewFactory(hostActivity) {

    override fun createAuthzErrorView(): View? {
        return null
    }

    override fun createInsufficientCreditView(bid: BidRequest): View {
        // Kept on the shared bid field, as the checkout builder does too.
        this.bid = bid
        // Inflated without a parent, so the caller decides where it goes and the layout root's own
        // layout params are not applied.
        val v = inflater.inflate(
            R.layout.generic_confirmation_view_layout, null
        )

        // Update Header
        val headerTV = v.findViewById<TextView>(R.id.headerTextView)!!
        headerTV.text = context.getString(R.string.buyNowFailedTitle)

        // Update Text 1
        val text1TV = v.findViewById<TextView>(R.id.text1)!!
        text1TV.text = context.getString(R.string.buyNowInsufficientCreditMsg)

        return v
    }

    override fun createSuccessView(
        authResp: PurchaseResponse,
        bid: BidRequest
    ): View? {
        return null
    }

    fun createPurchaseConfirmationView(
        response: ApiResponse?,
        bid: BidRequest?
    ): View? {
        this.bid = bid

        // A null response counts as failure, as does any response whose isSuccess is not true.
        return if (response?.isSuccess() == true) {
            val v = inflater.inflate(
                R.layout.my_purchases_checkout_success_confirmation_view_layout, null
            )

            // View Vehicle
            val vehicleDetailBtn = v.findViewById<Button>(R.id.vehicleDetailButton)!!
            // Tag 1 routes to the vehicle-detail branch in onClick.
            vehicleDetailBtn.tag = 1
            // Joins year, make, model and series with single spaces; bid must be non-null on this
            // path, or the !! throws.
            val vehicleDetailTitle = String.format(
                "%s %s %s %s",
                bid!!.vehicle.year,
                bid.vehicle.make,
                bid.vehicle.model,
                bid.vehicle.series
            )
            vehicleDetailBtn.text = vehicleDetailTitle
            vehicleDetailBtn.setOnClickListener(this)

            // Text 1
            val text1 = v.findViewById<TextView>(R.id.text1)!!
            // Passes 0 and the price as a Float to AppUtils.formatFloatCurrencyDigits and places
            // the result into buySuccessMsg1.
            text1.text = context.getString(
                R.string.buySuccessMsg1,
                AppUtils.formatFloatCurrencyDigits(0, bid.price.toFloat())
            )

            // VIN Number
            val vinTV = v.findViewById<TextView>(R.id.vinTextView)!!
            // The label comes from the vin string resource, so the text reads label, colon, space,
            // then the vehicle's VIN.
            val vinText = String.format(
                "%s: %s",
                context.getString(R.string.vin),
                bid.vehicle.vin
            )
            vinTV.text = vinText

            // Add to Watchlist Button
            val watchListBtn = v.findViewById<Button>(R.id.watchListButton)!!
            // Tag 0 routes to the watchlist branch in onClick.
            watchListBtn.tag = 0
            watchListBtn.setOnClickListener(this)

            // Manage Purchases Button
            val mgtPurchaseBtn = v.findViewById<Button>(R.id.go_to_my_purchases_button)!!
            // Tag 5 routes to the manage-purchases branch, which only calls onCancel on the
            // listener.
            mgtPurchaseBtn.tag = 5
            mgtPurchaseBtn.setOnClickListener(this)

            v
        } else {
            val v = inflater.inflate(
                R.layout.my_purchases_checkout_failure_confirmation_view_layout, null
            )

            // Manage Purchases Button
            val mgtPurchaseBtn = v.findViewById<Button>(R.id.go_to_my_purchases_button)!!
            // Error Message
            val errorMsgTV = v.findViewById<TextView>(R.id.errorMessageTextView)!!

            // A null response leaves this text null, which a TextView shows as empty.
            errorMsgTV.text = response?.errorMessage
            mgtPurchaseBtn.tag = 5
            mgtPurchaseBtn.setOnClickListener(this)

            v
        }
    }

    /**
     * Clicks are ignored while no listener is set. Every clicked view must carry an Int tag; a
     * null view or a tag of another type makes the cast throw. Any other integer tag falls through
     * with no action.
     */
    override fun onClick(v: View?) {
        listener?.let { listener ->
            when (v?.tag as Int) {
                0 -> { // Add to Watchlist
                    listener.onWatchListClick()
                }
                1 -> { // View Vehicle
                    // Uses the bid stored by the most recent builder call.
                    listener.onVehicleDetailClick(bid.vehicle.vid)
                }
                5 -> { // Manage Purchases
                    val purchasesTag = PurchasesFragment.TAG
                    listener.onCancel()
                }
            }
        }
    }

}
