/*
 * Fills ListView rows for run list search results and acts as a SectionIndexer over them. getView
 * reuses a row's ExtendedViewHolder through the view tag, or it inflates the classic layout or the
 * thumbnail layout. It then binds the title spans and location (as seller), then run or lane,
 * grade, auction channel rows, icons, the price or auto-bid block, proximity and the watch list
 * click. The bindRunAndLane, bindLocation and bindIcons overrides change how the base adapter's
 * binding steps behave for this list. Each row is reset to hidden before it is shown, so recycled
 * rows do not keep the previous result's state.
 */
package app.runlist2

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.fragment.app.FragmentActivity
import com.valnevex.marketplace.R
import com.valnevex.marketplace.utils.fonts.CustomTypefaceSpan
import androidx.core.content.res.ResourcesCompat
import app.util.AppUtils
import app.search3.SearchResultAdapter
import app.vehicle.sync.VehicleSyncManager
import app.video.WatchListManager
import app.notes.NoteStore
import app.image2.ImageCache
import app.bidding.ClickDispatcher
import app.dispatch.CallbackDispatcher
import app.search3.SearchResultAdapter.ExtendedViewHolder
import app.search3.SearchResultAdapter.ViewHolder
import auction.result.SearchResult
import recentlyviewed.RecentlyViewedFragment
import app.results.ResultActionCallback

class SearchResultsAdapter(context: FragmentActivity, vehicleService: VehicleSyncManager,
                           watchListService: WatchListManager, notesService: NoteStore, searchResults: ArrayList<SearchResult>,
                           imageManager: ImageCache, var classicMode: Boolean, showAssuranceIcons: Boolean, showMvdaCleanIcons: Boolean, val showSellerColumn: Boolean,
                           val onWatchListIconClickListener: ResultActionCallback) : SearchResultAdapter(context, vehicleService, watchListService, notesService, searchResults, imageManager, showAssuranceIcons, showMvdaCleanIcons), SectionIndexer {

    /**
     * When showSellerColumn is set, the lane row is shown with valueOrNa of liveBlockLane.
     * Otherwise the run row is shown with the runlist number. This method only sets views to
     * VISIBLE and hides nothing.
     */
    override fun bindRunAndLane(holder: ViewHolder, result: SearchResult) {
        if (showSellerColumn) {
            holder.laneName.visibility = View.VISIBLE
            holder.laneValue.visibility = View.VISIBLE
            holder.laneValue.text = valueOrNa(result.liveBlockLane)
        } else {
            holder.runName.visibility = View.VISIBLE
            holder.runValue.visibility = View.VISIBLE
            holder.runValue.text = result.runlistNumber
        }
    }

    /**
     * The location row is always relabelled as the seller column and filled from sellerName,
     * whatever showSellerColumn is.
     */
    override fun bindLocation(holder: ViewHolder, result: SearchResult) {
        holder.locationName.text = getContext().getString(R.string.sellerColumnName)
        holder.locationValue.text = valueOrNa(result.sellerName)
    }

    /**
     * watchListChecker must be a WatchListManager or the cast throws a ClassCastException. The
     * status result goes back through a CallbackDispatcher holding this holder and the code 12.
     */
    override fun bindIcons(holder: ViewHolder, result: SearchResult) {
        super.bindIcons(holder, result)
        (watchListChecker as WatchListManager).getSearchResultWatchListStatus(result, CallbackDispatcher(holder, 12))
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rowView = convertView
        val viewHolder: ExtendedViewHolder
        // A row is reused only when it carries a tag. The tag is the holder set below, so the
        // findViewById lookups run once per inflated row.
        if (rowView != null && rowView.tag != null) {
            viewHolder = rowView.tag as ExtendedViewHolder
        } else {
            viewHolder = ExtendedViewHolder()
            // The classic layout has no thumbnail, so the thumbnail is only looked up, and clipped
            // to its outline, in the other layout.
            if (classicMode) {
                rowView = inflater.inflate(R.layout.list_view_rl_search_result_classic_mode_layout, null)
            } else {
                rowView = inflater.inflate(R.layout.list_view_rl_search_result_layout, null)
                viewHolder.thumbnail = rowView!!.findViewById(R.id.thumbnailImageView)
                viewHolder.thumbnail?.setClipToOutline(true)
            }
            viewHolder.ymmsText = rowView!!.findViewById(R.id.ymmsTextView)
            viewHolder.vinName = rowView.findViewById(R.id.vinNameTextView)
            viewHolder.vinValue = rowView.findViewById(R.id.vinValueTextView)
            viewHolder.resultsLayout = rowView.findViewById(R.id.searchResultsLayout)
            viewHolder.auctionChannelName = rowView.findViewById(R.id.auctionChannelNameTextView)
            viewHolder.auctionChannel = rowView.findViewById(R.id.auctionChannelValueTextView)
            viewHolder.simulcastName = rowView.findViewById(R.id.runlistSimulcastNameTextView)
            viewHolder.simulcastValue = rowView.findViewById(R.id.runlistSimulcastValueTextView)
            viewHolder.locationName = rowView.findViewById(R.id.locationNameTextView)
            viewHolder.locationValue = rowView.findViewById(R.id.locationValueTextView)
            viewHolder.odometerValue = rowView.findViewById(R.id.odo_value_text_view)
            viewHolder.gradeName = rowView.findViewById(R.id.gradeNameTextView)
            viewHolder.gradeValue = rowView.findViewById(R.id.gradeValueTextView)
            viewHolder.bidPriceName = rowView.findViewById(R.id.bid_price_name_text_view)
            viewHolder.bidPriceValue = rowView.findViewById(R.id.bid_price_value_text_view)
            viewHolder.buyPriceName = rowView.findViewById(R.id.buy_price_name_text_view)
            viewHolder.buyPriceValue = rowView.findViewById(R.id.buy_price_value_text_view)
            viewHolder.laneName = rowView.findViewById(R.id.laneNameTextView)
            viewHolder.laneValue = rowView.findViewById(R.id.laneValueTextView)
            viewHolder.inTransitIcon = rowView.findViewById(R.id.inTransitImageView)
            viewHolder.autocheckIcon = rowView.findViewById(R.id.autocheckImageView)
            viewHolder.assuranceIcon = rowView.findViewById(R.id.valnevexAssuranceImageView)
            viewHolder.mvdaCleanIcon = rowView.findViewById(R.id.mvdaCleanImageView)
            viewHolder.conditionReportIcon = rowView.findViewById(R.id.conditionReportImageView)
            viewHolder.conditionTypeIcon = rowView.findViewById(R.id.conditionTypeIconImageView)
            viewHolder.specialEventIcon = rowView.findViewById(R.id.mTagSpecialEventIconImageView)
            viewHolder.incentiveIcon = rowView.findViewById(R.id.mTagIncentiveIconImageView)
            viewHolder.certCodeIcon = rowView.findViewById(R.id.mTagCertCodeIconImageView)
            viewHolder.notesIcon = rowView.findViewById(R.id.notesImageView)
            viewHolder.watchListIcon = rowView.findViewById(R.id.run_list_watch_list_image_view)
            viewHolder.soldIcon = rowView.findViewById(R.id.soldImageView)
            // The auto-bid views are bound only outside the recently viewed list. The same check
            // guards their use further down, so in that list these fields are never touched.
            if (listType == null || listType != RecentlyViewedFragment.TAG) {
                viewHolder.autoBidPriceName = rowView.findViewById(R.id.auto_bid_price_name_text_view)
                viewHolder.autoBidPriceValue = rowView.findViewById(R.id.auto_bid_price_value_text_view)
            }
            viewHolder.runName = rowView.findViewById(R.id.runNameTextView)
            viewHolder.runValue = rowView.findViewById(R.id.runValueTextView)
            viewHolder.proxPinIcon = rowView.findViewById(R.id.prox_pin_image_view)
            viewHolder.proxValue = rowView.findViewById(R.id.proxValueTextView)
            viewHolder.auctionChannelSection = rowView.findViewById(R.id.auction_channel_section)
            viewHolder.autoBidSection = rowView.findViewById(R.id.auto_bid_section)
            rowView.tag = viewHolder
        }
        val result: SearchResult = results[position]
        viewHolder.resultsLayout.setBackgroundResource(R.drawable.list_item_selector)
        // This matches the layout choice: only the non-classic layout has a thumbnail to load.
        if (!classicMode) {
            loadThumbnail(viewHolder, result)
        }
        viewHolder.ymmsText.text = getYmmText(result)
        // The year is found case-sensitively in the title, and the medium font is applied to the
        // text before it and after it, leaving the year in the view's own font. For example, "2019
        // HONDA CIVIC" with year "2019" gives start 0 and end 4, so the first span is empty and
        // the second covers 4 to 16.
        val start: Int = viewHolder.ymmsText.text.indexOf(result.year, 0, false)
        val end: Int = start + result.year.length
        val context: Context = getContext()
        // A restricted context yields a null typeface, which is passed to CustomTypefaceSpan as
        // is.
        val typeface: Typeface? = if (context.isRestricted) {
            null
        } else {
            ResourcesCompat.getFont(context, R.font.roboto_medium)
        }
        val builder: SpannableStringBuilder = SpannableStringBuilder(viewHolder.ymmsText.text)
        builder.setSpan(CustomTypefaceSpan(typeface), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(CustomTypefaceSpan(typeface), end, viewHolder.ymmsText.text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        viewHolder.ymmsText.setText(builder)
        viewHolder.vinValue?.setText(result.vin)
        bindLocation(viewHolder, result)
        viewHolder.odometerValue.text = formatPriceRange(result.odometer, result.uomId)
        bindRunAndLane(viewHolder, result)
        bindGrade(viewHolder, result)
        // All three channel views are hidden on every bind and shown again only when a branch
        // below matches.
        viewHolder.auctionChannelSection.visibility = View.GONE
        viewHolder.auctionChannelName.visibility = View.GONE
        viewHolder.auctionChannel.visibility = View.GONE
        // When the channel list contains "ol", the channel row shows the closed sale text if
        // saleType is exactly "c", and the open text otherwise.
        if (viewHolder.auctionChannel != null && result.auctionChList != null && result.auctionChList.contains("ol")) {
            viewHolder.auctionChannelSection.visibility = View.VISIBLE
            viewHolder.auctionChannelName.visibility = View.VISIBLE
            viewHolder.auctionChannel.visibility = View.VISIBLE
            viewHolder.auctionChannel.text = (if (result.saleType == "c") getContext().getString(R.string.closedSaleType) else getContext().getString(R.string.openSaleType))
        }
        // Only one branch runs. With both "rl" and "lb", the simulcast value becomes the closed
        // text when rlSaleType equals "c" in any case, or the open text otherwise, and the label
        // is left as it was. With only "lb" or only "rl", the label is set and the raw rlSaleType
        // is shown. With neither, the simulcast views are left as they were.
        if (result.auctionChList != null && result.auctionChList.contains("rl") && result.auctionChList.contains("lb")) {
            viewHolder.auctionChannelSection.visibility = View.VISIBLE
            if (result.rlSaleType != null && result.rlSaleType.equals("c", ignoreCase = true)) {
                viewHolder.simulcastName.visibility = View.VISIBLE
                viewHolder.simulcastValue.visibility = View.VISIBLE
                viewHolder.simulcastValue.text = getContext().getString(R.string.closedSaleType)
            } else {
                viewHolder.simulcastName.visibility = View.VISIBLE
                viewHolder.simulcastValue.visibility = View.VISIBLE
                viewHolder.simulcastValue.text = getContext().getString(R.string.openSaleType)
            }
        } else if (result.auctionChList != null && result.auctionChList.contains("lb")) {
            viewHolder.auctionChannelSection.visibility = View.VISIBLE
            viewHolder.simulcastName.visibility = View.VISIBLE
            viewHolder.simulcastName.text = getContext().getString(R.string.simulcast_name)
            viewHolder.simulcastValue.visibility = View.VISIBLE
            viewHolder.simulcastValue.text = result.rlSaleType
        } else if (result.auctionChList != null && result.auctionChList.contains("rl")) {
            viewHolder.auctionChannelSection.visibility = View.VISIBLE
            viewHolder.simulcastName.visibility = View.VISIBLE
            viewHolder.simulcastName.text = getContext().getString(R.string.run_list_name)
            viewHolder.simulcastValue.visibility = View.VISIBLE
            viewHolder.simulcastValue.text = result.rlSaleType
        }

        bindIcons(viewHolder, result)
        if (listType == null || listType != RecentlyViewedFragment.TAG) {
            // Every price view starts hidden, and then at most one layout is made visible: the
            // preview amount, bid and/or buy, or auto-bid.
            var autoBidEnabled = false
            viewHolder.autoBidSection.visibility = View.GONE
            viewHolder.autoBidPriceName.visibility = View.GONE
            viewHolder.autoBidPriceValue.visibility = View.GONE
            viewHolder.bidPriceName.visibility = View.GONE
            viewHolder.bidPriceValue.visibility = View.GONE
            viewHolder.buyPriceName.visibility = View.GONE
            viewHolder.buyPriceValue.visibility = View.GONE
            // For example, with previewTypeId 2, proxyBidAmount 0 and startPrice 5000, the amount
            // is 5000. Any type other than 1 or 2 shows priceText(0). Type 1 leaves the section
            // hidden.
            if (result.inPreview) {
                // Preview type 2 shows the proxy bid or start price, type 1 hides the auto bid section
                val previewAmount: Int = if (result.previewTypeId == 2) {
                    (if (result.proxyBidAmount > 0) result.proxyBidAmount else if (result.startPrice > 0) result.startPrice else 0)
                } else {
                    0
                }
                if (result.previewTypeId != 1) {
                    viewHolder.autoBidSection.visibility = View.VISIBLE
                    viewHolder.autoBidPriceName.visibility = View.VISIBLE
                    viewHolder.autoBidPriceValue.visibility = View.VISIBLE
                    viewHolder.autoBidPriceValue.text = priceText(previewAmount)
                }
            } else {
                // With both prices above zero, both rows show. With only one, only that row shows.
                // With neither, both stay hidden.
                if (result.buyPrice > 0 && result.startPrice > 0) {
                    viewHolder.bidPriceName.visibility = View.VISIBLE
                    viewHolder.bidPriceValue.visibility = View.VISIBLE
                    viewHolder.bidPriceValue.text = priceText(result.startPrice)
                    viewHolder.buyPriceName.visibility = View.VISIBLE
                    viewHolder.buyPriceValue.visibility = View.VISIBLE
                    viewHolder.buyPriceValue.text = priceText(result.buyPrice)
                } else if (result.buyPrice > 0) {
                    viewHolder.bidPriceName.visibility = View.GONE
                    viewHolder.bidPriceValue.visibility = View.GONE
                    viewHolder.buyPriceName.visibility = View.VISIBLE
                    viewHolder.buyPriceValue.visibility = View.VISIBLE
                    viewHolder.buyPriceValue.text = priceText(result.buyPrice)
                } else if (result.startPrice > 0) {
                    viewHolder.buyPriceName.visibility = View.GONE
                    viewHolder.buyPriceValue.visibility = View.GONE
                    viewHolder.bidPriceName.visibility = View.VISIBLE
                    viewHolder.bidPriceValue.visibility = View.VISIBLE
                    viewHolder.bidPriceValue.text = priceText(result.startPrice)
                }
                // AUTO BID PRESENT ?
                if (result.showAutoBidBtnMessage) {
                    viewHolder.autoBidPriceValue.text = getContext().getString(R.string.run_list_auto_bid_name_removed)
                    autoBidEnabled = true
                }
                // This check runs after the message check, so a positive amount with
                // showAutoBidBtnAmount overwrites the removed-message text with the amount
                // formatted to zero decimal digits.
                if (result.autoBidAmount > 0 && result.showAutoBidBtnAmount) {
                    viewHolder.autoBidPriceValue.text = AppUtils.formatFloatCurrencyDigits(0, result.autoBidAmount.toFloat())
                    autoBidEnabled = true
                }
                // When auto-bid is shown it replaces the bid and buy rows, so those are hidden
                // even if set above.
                if (autoBidEnabled) {
                    viewHolder.autoBidSection.visibility = View.VISIBLE
                    viewHolder.autoBidPriceName.visibility = View.VISIBLE
                    viewHolder.autoBidPriceValue.visibility = View.VISIBLE
                    viewHolder.bidPriceName.visibility = View.GONE
                    viewHolder.bidPriceValue.visibility = View.GONE
                    viewHolder.buyPriceName.visibility = View.GONE
                    viewHolder.buyPriceValue.visibility = View.GONE
                } else {
                    viewHolder.autoBidSection.visibility = View.GONE
                    viewHolder.autoBidPriceName.visibility = View.GONE
                    viewHolder.autoBidPriceValue.visibility = View.GONE
                }
            }
        }
        // A distance of -1 or below hides the proximity row.
        if (result.distance > -1) {
            //Options for state string
            /*
                Option#1: physicalAuction (i.e. SYRACUSE) programmatically broken down by substring
                Option#2: state (i.e. NY)
             */
            var state: String? = null
            if (result.physicalAuction != null && result.physicalAuction.contains("NORTHWIND")) {
                // The label is the text after the marker, lowercased, with its first two
                // characters uppercased. For example, "NORTHWINDABCD" splits to ["", "ABCD"] and
                // becomes "ABcd". That text must have at least two characters for substring(0, 2).
                state = result.physicalAuction.split("NORTHWIND")[1].lowercase()
                //Hacky way of making first two letters of the city name capital
                state = state.substring(0, 2).uppercase() + state.substring(2)
            } else {
                state = result.state
            }
            viewHolder.proxPinIcon.visibility = View.VISIBLE
            viewHolder.proxValue.visibility = View.VISIBLE
            // The result is the state, then a space, then the distance with its unit label in
            // brackets.
            viewHolder.proxValue.text = (state + " (" + AppUtils.formatInteger(result.distance) + AppUtils.getDistanceUnitLabel(result.uomId) + ")")
        } else {
            viewHolder.proxPinIcon.visibility = View.GONE
            viewHolder.proxValue.visibility = View.GONE
        }
        // The icon gets a new dispatcher bound to this holder, this result and code 1, so a
        // recycled row acts on the current result.
        viewHolder.watchListIcon.setOnClickListener(null)
        viewHolder.watchListIcon.setOnClickListener(ClickDispatcher(this, viewHolder, result, 1))
        return rowView!!
    }

    override fun getYmmText(result: SearchResult): String {
        return result.displayName
    }

    /**
     * Each result is its own section, labelled by its runlist number. The two mapping methods
     * below are identities, so section 5 maps to position 5 and back.
     */
    override fun getSections(): Array<Any?> {
        val sections: ArrayList<Any?> = ArrayList()
        for (result in results) {
            sections.add(result.runlistNumber)
        }
        return sections.toTypedArray()
    }

    override fun getPositionForSection(idx: Int): Int {
        return idx
    }

    override fun getSectionForPosition(idx: Int): Int {
        return idx
    }
}
