/*
 * Shows one card per pre-sold vehicle in a PreSaleSummary inside a RecyclerView.
 * onCreateViewHolder inflates a data-binding layout and wraps it in a DetailRowViewHolder.
 * onBindViewHolder fills that holder's heading and image, then rebuilds a table of label/value
 * rows from whichever vehicle fields are set. It also hands the vehicle and the shared
 * MyPurchasesViewModel to the button click listeners. Each bind with a positive auto-checkout time
 * overwrites the holder's start and end calendars, which drive the remaining-time text.
 */
package app.purchases

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valnevex.marketplace.R
import com.bumptech.glide.Glide
import app.databinding.AbstractProcessingBinding
import app.model.checkout.PreSaleSummary
import app.mypurchases.sortfilter.ActionClickListener
import app.bidding.LinkClickListener
import app.ui.listener.DispatchClickListener
import app.util.AppUtils
import app.purchases3.DetailRowViewHolder
import app.mypurchases.MyPurchasesViewModel
import java.util.Calendar

class MyPurchasesAdapter(private val purchaseOrder: PreSaleSummary?,
                         private val viewModel: MyPurchasesViewModel):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null summary or a null vehicle list gives zero items, so binding never runs against
     * missing data.
     */
    override fun getItemCount(): Int {
        return purchaseOrder?.preSoldVehicles?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder is the only source of holders and it always
        // builds a DetailRowViewHolder.
        val viewHolder = holder as DetailRowViewHolder
        val vehicle = purchaseOrder?.preSoldVehicles?.get(position)
        if (vehicle != null) {
            val binding = viewHolder.binding
            val context = binding.getRoot().context
            // Recycled holders still carry the previous vehicle's rows, so the table is emptied
            // first; without this, rows would pile up on every rebind.
            binding.processingTableLayout.removeAllViews()
            // With a year of zero or less, the heading is left as it is. Otherwise, each name part
            // goes through prefixWithSpace and is appended straight after the year.
            if (vehicle.year > 0) {
                val make = DetailRowViewHolder.prefixWithSpace(vehicle.makeName)
                val model = DetailRowViewHolder.prefixWithSpace(vehicle.modelName)
                val series = DetailRowViewHolder.prefixWithSpace(vehicle.series)
                val bodyStyle = DetailRowViewHolder.prefixWithSpace(vehicle.style)
                binding.ymmsTextView.text = "${vehicle.year}$make$model$series$bodyStyle"
            }
            if (vehicle.thumbnailUrl.isNotEmpty()) {
                Glide.with(binding.getRoot()).load(vehicle.thumbnailUrl)
                    .into(binding.vehicleImageView)
            }
            // Rows are added in a fixed order: VIN, price, odometer, lane-run, seller, type and
            // rep. Every row except type is skipped when its field is empty or not positive.
            if (vehicle.vin.isNotEmpty()) {
                binding.processingTableLayout.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.vinLabel, vehicle.vin))
            }
            if (vehicle.amount > 0f) {
                // The amount is formatted with two fraction digits by AppUtils.
                val price = AppUtils.formatFloatCurrencyDigits(2, vehicle.amount)
                binding.processingTableLayout.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.my_purchases_total_price_label, price))
            }
            if (vehicle.mileage > 0) {
                // The formatted mileage is followed by a space and the unit abbreviation chosen
                // from uom converted to Int.
                val odometer = "${AppUtils.formatInteger(vehicle.mileage)} " +
                        AppUtils.getDistanceUnitAbbr(vehicle.uom.toInt())
                binding.processingTableLayout.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.odoLabel, odometer))
            }
            if (vehicle.lane.isNotEmpty()) {
                // Lane and run number are joined with a hyphen, so lane "A" with run 12 gives
                // "A-12".
                val laneRun = "${vehicle.lane}-${vehicle.runNumber}"
                binding.processingTableLayout.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.my_purchases_lane_run_number_label, laneRun))
            }
            if (vehicle.sellerName.isNotEmpty()) {
                binding.processingTableLayout.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.sellerColumnName, vehicle.sellerName))
            }
            // The type row is always added and always shows the simulcast string.
            binding.processingTableLayout.addView(
                DetailRowViewHolder.createDetailRow(context, R.string.typeColumnName,
                    context.getString(R.string.simulcast)))
            if (vehicle.buyerRepName.isNotEmpty()) {
                binding.processingTableLayout.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.repColon, vehicle.buyerRepName))
            }
            binding.viewDetailsButton.setOnClickListener(ActionClickListener(1, vehicle, viewModel))
            // The `== true` check treats a null role list the same as one without 27; only when 27
            // is present is the button shown and wired.
            if (purchaseOrder?.userRoles?.contains(27) == true) {
                binding.addEditButton.visibility = View.VISIBLE
                binding.addEditButton.setOnClickListener(LinkClickListener(2, vehicle, viewModel))
            }
            // A zero or negative end time hides the time-remaining layout.
            if (vehicle.autoCheckoutTime > 0L) {
                // Start is the current time and end is the vehicle's auto-checkout time in epoch
                // milliseconds.
                viewHolder.startCalendar = Calendar.getInstance()
                val endedCalendar = Calendar.getInstance()
                viewHolder.endCalendar = endedCalendar
                endedCalendar.timeInMillis = vehicle.autoCheckoutTime
                // The timer shows only while now is before the end. For example, an end 90,000 ms
                // after now passes 90000 to formatDuration.
                if (viewHolder.startCalendar!!.before(viewHolder.endCalendar!!)) {
                    binding.timerContainer.visibility = View.VISIBLE
                    if (viewHolder.endCalendar!!.timeInMillis - viewHolder.startCalendar!!.timeInMillis > 0L) {
                        binding.addEditRemainingTimeValue.text = AppUtils.formatDuration(
                            viewHolder.endCalendar!!.timeInMillis - viewHolder.startCalendar!!.timeInMillis, context)
                    } else {
                        binding.addEditRemainingTimeValue.text = AppUtils.formatDuration(0L, context)
                    }
                } else {
                    binding.timerContainer.visibility = View.GONE
                }
            } else {
                binding.timerContainer.visibility = View.GONE
            }
            // The help icon's listener is set on every bind, whether or not the timer is visible.
            binding.timerHelpImageView.setOnClickListener(DispatchClickListener(context, 15))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return DataBindingUtil.inflate<AbstractProcessingBinding>(LayoutInflater.from(parent.context),
            R.layout.layout_my_purchases_processing_item, parent, false).let {
            DetailRowViewHolder(it)
        }
    }
}
