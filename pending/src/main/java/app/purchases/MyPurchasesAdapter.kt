package app.purchases

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valnevex.marketplace.R
import com.bumptech.glide.Glide
import app.databinding.AbstractProcessingBinding
import app.glide.AppRequestManager
import app.model.checkout.PreSaleSummary
import app.mypurchases.sortfilter.ActionClickListener
import app.bidding.LinkClickListener
import app.ui.listener.DispatchClickListener
import app.util.AppUtils
import app.purchases3.DetailRowViewHolder
import purchasesviewmodel.MyPurchasesViewModel
import java.util.Calendar

class MyPurchasesAdapter(private val purchaseOrder: PreSaleSummary?,
                         private val viewModel: MyPurchasesViewModel):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null order or vehicle list gives zero rows.
        return purchaseOrder?.preSoldVehicles?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates DetailRowViewHolder.
        val viewHolder = holder as DetailRowViewHolder
        val vehicle = purchaseOrder?.preSoldVehicles?.get(position)
        if (vehicle != null) {
            val binding = viewHolder.binding
            val context = binding.root.context
            // Holders are recycled, so rows from the previous vehicle are cleared before new ones
            // are added.
            binding.detailsTable.removeAllViews()
            // The title is written only for a positive year.
            if (vehicle.year > 0) {
                val make = DetailRowViewHolder.formatTitlePart(vehicle.make)
                val model = DetailRowViewHolder.formatTitlePart(vehicle.model)
                val series = DetailRowViewHolder.formatTitlePart(vehicle.series)
                val bodyStyle = DetailRowViewHolder.formatTitlePart(vehicle.bodyStyle)
                binding.vehicleTitle.text = "${vehicle.year}$make$model$series$bodyStyle"
            }
            if (vehicle.imageUrl.isNotEmpty()) {
                (Glide.with(binding.root) as AppRequestManager).load(vehicle.imageUrl)
                    .into(binding.vehicleImage)
            }
            if (vehicle.vin.isNotEmpty()) {
                binding.detailsTable.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.vinLabel, vehicle.vin))
            }
            if (vehicle.totalPrice > 0f) {
                // The price shows two decimal places.
                val price = AppUtils.formatDecimal(2, vehicle.totalPrice)
                binding.detailsTable.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.my_purchases_total_price_label, price))
            }
            if (vehicle.odometer > 0) {
                val odometer = "${AppUtils.formatNumber(vehicle.odometer)} " +
                        AppUtils.getDistanceUnit(vehicle.odometerUnit.toInt())
                binding.detailsTable.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.odoLabel, odometer))
            }
            if (vehicle.lane.isNotEmpty()) {
                // Lane and run number are joined with a hyphen, for example lane "A", run 12 gives
                // "A-12".
                val laneRun = "${vehicle.lane}-${vehicle.runNumber}"
                binding.detailsTable.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.my_purchases_lane_run_number_label, laneRun))
            }
            if (vehicle.sellerName.isNotEmpty()) {
                binding.detailsTable.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.sellerColumnName, vehicle.sellerName))
            }
            // The type row is added for every vehicle and always shows the simulcast label.
            binding.detailsTable.addView(
                DetailRowViewHolder.createDetailRow(context, R.string.typeColumnName,
                    context.getString(R.string.simulcast)))
            if (vehicle.repName.isNotEmpty()) {
                binding.detailsTable.addView(
                    DetailRowViewHolder.createDetailRow(context, R.string.repColon, vehicle.repName))
            }
            binding.itemActionButton.setOnClickListener(ActionClickListener(1, vehicle, viewModel))
            // The secondary button is shown only when privileges contain 27. The "== true" check
            // treats null privileges as not containing it.
            if (purchaseOrder?.privileges?.contains(27) == true) {
                binding.secondaryActionButton.visibility = View.VISIBLE
                binding.secondaryActionButton.setOnClickListener(LinkClickListener(2, vehicle, viewModel))
            }
            // A zero or negative end time leaves the time-remaining layout untouched.
            if (vehicle.endTime > 0L) {
                viewHolder.currentCalendar = Calendar.getInstance()
                val endedCalendar = Calendar.getInstance()
                viewHolder.endedCalendar = endedCalendar
                endedCalendar.timeInMillis = vehicle.endTime
                // Once the end instant has passed, the time-remaining layout is hidden.
                if (viewHolder.currentCalendar.before(viewHolder.endedCalendar)) {
                    binding.timeRemainingLayout.visibility = View.VISIBLE
                    if (viewHolder.currentCalendar.get(Calendar.MINUTE) > 0L) {
                        binding.timeRemainingText.text = AppUtils.formatTimeRemaining(
                            viewHolder.endedCalendar.timeInMillis - viewHolder.currentCalendar.timeInMillis)
                    } else {
                        binding.timeRemainingText.text = AppUtils.formatTimeRemaining(0L)
                    }
                } else {
                    binding.timeRemainingLayout.visibility = View.GONE
                }
            }
            binding.infoButton.setOnClickListener(DispatchClickListener(context, 15))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return DataBindingUtil.inflate<AbstractProcessingBinding>(LayoutInflater.from(parent.context),
            R.layout.layout_my_purchases_processing_item, parent, false).let {
            // This is the only holder type the adapter creates, which the cast in onBindViewHolder
            // relies on.
            DetailRowViewHolder(it)
        }
    }
}
