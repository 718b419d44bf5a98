/*
 * Binds watch-list vehicles to list rows, and the AuctionStatus filter given at construction
 * decides which extra fields each row has. getView inflates a row and caches its view lookups in a
 * RowHolder, which it stores inside a RowTag on the view, or it takes the holder back from a
 * recycled row's tag. It then fills the fields every filter shares, such as title, VIN and
 * mileage, location, lane, grade and icons. After that it calls the bind helpers for the filter's
 * own fields, and each filter branch in binding has a matching branch in lookup. show and hide
 * ignore null, so they can be called on holder fields that the current filter never filled.
 */
package app.image;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.compat.DrawableCompatRegistry;
import app.core.AppComponents;
import app.image2.ImageCache;
import app.notes.NoteStore;
import app.repository.NotesRepositoryContract;
import app.util.AppUtils;
import model.tracking.AuctionStatus;
import watchlist.WatchListVehicle;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class WatchListAdapter extends ArrayAdapter {
    public LayoutInflater inflater;
    /**
     * getView asks this loader for the thumbnail once per bind, targeting the row's thumbnail
     * view.
     */
    public ImageCache imageLoader;
    /**
     * Decides which extra views getView looks up when it inflates a row and which bind helpers it
     * runs. A value that matches none of the five branches gets only the shared fields.
     */
    public AuctionStatus filter;
    public ArrayList<WatchListVehicle> listings;
    /**
     * Typed as the contract, but getView reads it through a cast to NoteStore to check the note
     * cache. The constructor fills it from a NoteStore parameter.
     */
    public NotesRepositoryContract watchStore;
    
    /**
     * The same list object goes to ArrayAdapter and to this field. getCount, getItem and getView
     * all read the field, so they see exactly what the superclass was given.
     */
    public WatchListAdapter(FragmentActivity activity, NoteStore notesRepository, ArrayList listings, AuctionStatus filter, ImageCache imageFetcher) {
        super(activity, 0, listings);
        this.listings = listings;
        inflater = LayoutInflater.from(activity);
        imageLoader = imageFetcher;
        this.filter = filter;
        watchStore = notesRepository;
    }

    @Override
    public final int getCount() {
        return listings.size();
    }

    @Override
    public final Object getItem(int i) {
        return listings.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position is used as the id, so a row's id changes if the list is reordered.
        return (long)i;
    }

    /**
     * Ignoring null matters because holder fields that belong to other filters are never looked up
     * and stay null.
     */
    public static void hide(View view) {
        if (view == null) {
            return;
        } else {
            view.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Also shows iconGroup, because getView hides that group before the icon checks and relies on
     * each icon it shows to reveal the group again.
     */
    public static void setConditionIcon(RowHolder rowHolder, int i) {
        show(rowHolder.iconGroup);
        show(rowHolder.conditionTypeIconImageView);
        rowHolder.conditionTypeIconImageView.setImageResource(i);
    }

    public static void show(View view) {
        if (view == null) {
            return;
        } else {
            view.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one becomes the N/A string, for
     * example when a formatter returns empty text.
     */
    public final String valueOrNa(String s) {
        if (TextUtils.isEmpty(s)) {
            s = getContext().getString(R.string.na);
        }

        return s;
    }

    /**
     * Reuses a row only when its tag holds a RowTag from an earlier bind. Otherwise it inflates a
     * new row, and that row's holder keeps the lookups made for the filter in effect at that
     * moment.
     */
    @Override
    public final View getView(int i, View rowView, ViewGroup viewgroup) {
        RowHolder holder;

        // A recycled view without a tag is treated like no view at all and is replaced by a fresh
        // inflation.
        if(rowView == null || rowView.getTag() == null) {
            rowView = inflater.inflate(R.layout.list_view_watch_list_result_layout, null);
            holder = new RowHolder();

            holder.ymmsTextView = (TextView) rowView.findViewById(R.id.ymmsTextView);
            holder.thumbnailImageView = (ImageView) rowView.findViewById(R.id.thumbnailImageView);
            holder.vinTextView = (TextView) rowView.findViewById(R.id.vinValueTextView);
            holder.locationTextView = (TextView) rowView.findViewById(R.id.locationValueTextView);

            /* Lane/Run */
            holder.laneGroup = (RelativeLayout) rowView.findViewById(R.id.laneGroup);
            holder.laneTextView = (TextView) rowView.findViewById(R.id.laneValueTextView);

            /* Condition/Grade */
            holder.gradeNameTextView = (TextView) rowView.findViewById(R.id.gradeNameTextView);
            holder.gradeValueTextView = (TextView) rowView.findViewById(R.id.gradeValueTextView);

            holder.previewTextView = (TextView) rowView.findViewById(R.id.previewTextView);

            /* Icons & Header Row */
            holder.iconGroup = (LinearLayout) rowView.findViewById(R.id.iconGroup);
            holder.notesImageView = (ImageView) rowView.findViewById(R.id.notesImageView);
            holder.inTransitImageView = (ImageView) rowView.findViewById(R.id.inTransitImageView);
            holder.soldImageView = (ImageView) rowView.findViewById(R.id.soldImageView);
            holder.conditionTypeIconImageView = (ImageView) rowView.findViewById(R.id.conditionTypeIconImageView);

            // add views for watching vehicles
            if (filter == AuctionStatus.WATCHING) {
                holder.priceTextView1 = (TextView) rowView.findViewById(R.id.priceTextView1);
                holder.priceTextView2 = (TextView) rowView.findViewById(R.id.priceTextView2);
                holder.priceTextView3 = (TextView) rowView.findViewById(R.id.priceTextView3);

                /* Preview: Begins */
                holder.previewBeginsDateGroup = (RelativeLayout) rowView.findViewById(R.id.previewBeginsDateGroup);
                holder.previewBeginsDateTextView = (TextView) rowView.findViewById(R.id.previewBeginsDateValueTextView);

                /* Preview: Ends */
                holder.previewEndsDateGroup = (RelativeLayout) rowView.findViewById(R.id.previewEndsDateGroup);
                holder.previewEndsDateTextView = (TextView) rowView.findViewById(R.id.previewEndsDateValueTextView);

                /* Time Left */
                holder.timeLeftGroup = (RelativeLayout) rowView.findViewById(R.id.timeLeftGroup);
                holder.timeLeftTextView = (TextView) rowView.findViewById(R.id.timeLeftValueTextView);

                /* Sale Date */
                holder.saleDateGroup = (RelativeLayout) rowView.findViewById(R.id.saleDateGroup);
                holder.saleDateTextView = (TextView) rowView.findViewById(R.id.saleDateValueTextView);
                /* Channel */
                holder.auctionChannelGroup = (RelativeLayout) rowView.findViewById(R.id.auctionChannelGroup);
                TextView auctionChannelName = (TextView) rowView.findViewById(R.id.auctionChannelNameTextView);
                holder.auctionChannelTextView = (TextView) rowView.findViewById(R.id.auctionChannelValueTextView);
            }
            // add views for bidding vehicles
            else if (filter == AuctionStatus.BIDS) {
                holder.priceTextView1 = (TextView) rowView.findViewById(R.id.priceTextView1);
                holder.priceTextView2 = (TextView) rowView.findViewById(R.id.priceTextView2);

                /* Sale Date */
                holder.saleDateGroup = (RelativeLayout) rowView.findViewById(R.id.saleDateGroup);
                holder.saleDateTextView = (TextView) rowView.findViewById(R.id.saleDateValueTextView);

                /* Preview: Begins */
                holder.previewBeginsDateGroup = (RelativeLayout) rowView.findViewById(R.id.previewBeginsDateGroup);
                holder.previewBeginsDateTextView = (TextView) rowView.findViewById(R.id.previewBeginsDateValueTextView);

                /* Preview: Ends */
                holder.previewEndsDateGroup = (RelativeLayout) rowView.findViewById(R.id.previewEndsDateGroup);
                holder.previewEndsDateTextView = (TextView) rowView.findViewById(R.id.previewEndsDateValueTextView);

                /* Time Left */
                holder.timeLeftGroup = (RelativeLayout) rowView.findViewById(R.id.timeLeftGroup);
                holder.timeLeftTextView = (TextView) rowView.findViewById(R.id.timeLeftValueTextView);

                /* Highest Bid */
                holder.highestBidGroup = (RelativeLayout) rowView.findViewById(R.id.highestBidGroup);
                holder.highestBidTextView = (TextView) rowView.findViewById(R.id.highestBidValueTextView);

                /* Bids */
                holder.bidsGroup = (RelativeLayout) rowView.findViewById(R.id.bidsGroup);
                holder.bidsTextView = (TextView) rowView.findViewById(R.id.bidsValueTextView);

                /* Winning Bidder */
                holder.winningBidderGroup = (RelativeLayout) rowView.findViewById(R.id.winningBidderGroup);
                holder.winningBidderTextView = (TextView) rowView.findViewById(R.id.winningBidderValueTextView);

                /* Channel */
                holder.auctionChannelGroup = (RelativeLayout) rowView.findViewById(R.id.auctionChannelGroup);
                TextView auctionChannelName = (TextView) rowView.findViewById(R.id.auctionChannelNameTextView);
                holder.auctionChannelTextView = (TextView) rowView.findViewById(R.id.auctionChannelValueTextView);
            }
            // add views for purchased vehicles
            else if (filter == AuctionStatus.PURCHASED) {
                /* Purchase Date */
                holder.purchaseDateGroup = (RelativeLayout) rowView.findViewById(R.id.purchaseDateGroup);
                holder.purchaseDateTextView = (TextView) rowView.findViewById(R.id.purchaseDateValueTextView);

                /* Final Price */
                holder.finalPriceGroup = (RelativeLayout) rowView.findViewById(R.id.finalPriceGroup);
                holder.finalPriceTextView = (TextView) rowView.findViewById(R.id.finalPriceValueTextView);
            }
            // add views for lost vehicles
            else if (filter == AuctionStatus.LOST) {
                /* Purchase Date*/
                holder.purchaseDateGroup = (RelativeLayout) rowView.findViewById(R.id.purchaseDateGroup);
                holder.purchaseDateTextView = (TextView) rowView.findViewById(R.id.purchaseDateValueTextView);
            }
            // add views for offered vehicles
            else if (filter == AuctionStatus.OFFERS) {
                /* Channel */
                holder.auctionChannelGroup = (RelativeLayout) rowView.findViewById(R.id.auctionChannelGroup);
                TextView auctionChannelName = (TextView) rowView.findViewById(R.id.auctionChannelNameTextView);
                holder.auctionChannelTextView = (TextView) rowView.findViewById(R.id.auctionChannelValueTextView);

                /* Time Left */
                holder.timeLeftGroup = (RelativeLayout) rowView.findViewById(R.id.timeLeftGroup);
                holder.timeLeftTextView = (TextView) rowView.findViewById(R.id.timeLeftValueTextView);

                /* Sale Date */
                holder.saleDateGroup = (RelativeLayout) rowView.findViewById(R.id.saleDateGroup);
                holder.saleDateTextView = (TextView) rowView.findViewById(R.id.saleDateValueTextView);

                /* Offer Price */
                holder.offerPriceGroup = (RelativeLayout) rowView.findViewById(R.id.offerPriceGroup);
                holder.offerPriceTextView = (TextView) rowView.findViewById(R.id.offerPriceValueTextView);

                /* Offer Stand or Declined */
                holder.offerStatusTextView = (TextView) rowView.findViewById(R.id.offerStatusTextView);

                /* Offer Comments */
                holder.commentsTextView = (TextView) rowView.findViewById(R.id.commentsTextView);
            }
        } else {
            // The holder saved in the tag skips all findViewById calls on rebind.
            holder = ((RowTag)rowView.getTag()).holder;
        }

        // The tag is replaced on every bind, so its itemId always names the vehicle now shown,
        // even when the holder is reused.
        rowView.setTag(new RowTag(listings.get(i).getVid(), holder));
        WatchListVehicle item = listings.get(i);

        // load thumbnail image
        ImageView imageView = holder.thumbnailImageView;
        // The placeholder is set before loading, so a reused row does not keep the previous
        // vehicle's thumbnail while the new image is pending or if none arrives.
        imageView.setImageResource(R.drawable.image_placeholder_small);
        imageLoader.load(item.getThumbnailPath(), new ImageViewTarget(imageView));

        // Year Make Model Series
        StringBuilder ymms = new StringBuilder();

        // Lane and run lead the title only for run-list or live-block vehicles. For example, lane
        // "A-12" with 2018, Ford, F-150 and XLT gives "A-12 | 2018 Ford F-150 XLT". If series is
        // empty, the text ends with a trailing space.
        if (item.isRunList() || item.isLiveBlock()) {
            String laneAndRun = item.getLaneAndRun();
            if (!TextUtils.isEmpty(laneAndRun)) {
                ymms.append(laneAndRun);
                ymms.append(" | ");
            }
        }

        if (!TextUtils.isEmpty(item.getYear())) {
            ymms.append(item.getYear());
            ymms.append(" ");
        }

        if (!TextUtils.isEmpty(item.getMake())) {
            ymms.append(item.getMake());
            ymms.append(" ");
        }

        if (!TextUtils.isEmpty(item.getModel())) {
            ymms.append(item.getModel());
            ymms.append(" ");
        }

        if (!TextUtils.isEmpty(item.getSeries())) {
            ymms.append(item.getSeries());
        }

        holder.ymmsTextView.setText(ymms.toString());

        StringBuilder vinUom = new StringBuilder();
        if (!TextUtils.isEmpty(item.getVin())) {
            vinUom.append(item.getVin());
        }

        // The separator, mileage and unit are appended even when there is no VIN, so an empty VIN
        // yields text that starts with " | ".
        vinUom.append(" | ")
                .append(AppUtils.formatInteger(item.getMileage()))
                .append(" ")
                .append(AppUtils.getDistanceUnitAbbr(item.getUom()));

        holder.vinTextView.setText(vinUom.toString());

        // State "TX" with location "Dallas" gives "TX - Dallas", and state alone gives "TX". A
        // location without a state leaves N/A, because the second check needs the state.
        String stateLocation = getContext().getString(R.string.na);

        if (!TextUtils.isEmpty(item.getProcessLocation()) && !TextUtils.isEmpty(item.getStateAbbr())) {
            stateLocation = String.format("%s - %s", item.getStateAbbr(), item.getProcessLocation());
        } else if (!TextUtils.isEmpty(item.getStateAbbr())) {
            stateLocation = item.getStateAbbr();
        }

        holder.locationTextView.setText(stateLocation);

        // The lane group appears only for run-list or live-block vehicles, and it shows N/A when
        // the lane text is empty. It is hidden otherwise, so a recycled row never shows another
        // vehicle's lane.
        if (item.isRunList() || item.isLiveBlock()) {
            show(holder.laneGroup);

            if (!TextUtils.isEmpty(item.getLiveBlockLaneNumberOrRunListLane())) {
                holder.laneTextView.setText(item.getLiveBlockLaneNumberOrRunListLane());
            } else {
                holder.laneTextView.setText(getContext().getString(R.string.na));
            }
        } else {
            hide(holder.laneGroup);
        }

        // Needs both a label and a value. For example, "Grade" and "3.5" give "Grade:" and "3.5",
        // while a missing value falls back to the default column name and N/A.
        if (!TextUtils.isEmpty(item.getGradeLabel()) && !TextUtils.isEmpty(item.getGrade())) {
            holder.gradeNameTextView.setText(String.format("%s:", item.getGradeLabel()));
            holder.gradeValueTextView.setText(item.getGrade());
        } else {
            holder.gradeNameTextView.setText(getContext().getString(R.string.gradeColumnName));
            holder.gradeValueTextView.setText(getContext().getString(R.string.na));
        }

        if (item.isPreviewPeriod()) {
            show(holder.previewTextView);
            holder.previewTextView.setText(getContext().getString(R.string.inPreview));
        } else {
            hide(holder.previewTextView);
        }

        // The group starts hidden on each bind. The note, in-transit, sold and condition branches
        // each show it again when they show their icon, so it ends up visible if any of those
        // does.
        hide(holder.iconGroup);

        if (item.hasUserNote()) {
            show(holder.iconGroup);
            show(holder.notesImageView);
        } else if (((NoteStore) watchStore).cache.containsId(item.getVid(), 1L)) {
            show(holder.iconGroup);
            show(holder.notesImageView);
        } else {
            hide(holder.notesImageView);
        }

        // set in transit icon
        if (item.isInTransit()) {
            show(holder.iconGroup);
            show(holder.inTransitImageView);
        } else {
            hide(holder.inTransitImageView);
        }

        // set sold icon
        if (item.isAnySold()) {
            show(holder.iconGroup);
            show(holder.soldImageView);
        } else {
            hide(holder.soldImageView);
        }

        // set condition icon
        switch (item.getConditionTypeId()) {
            case 4:
                setConditionIcon(holder, R.drawable.icon_frontlineready);
                break;

            case 5:
                setConditionIcon(holder, R.drawable.icon_certified);
                break;

            case 2:
                setConditionIcon(holder, R.drawable.icon_standard);
                break;

            case 6:
                setConditionIcon(holder, R.drawable.icon_asdescribed);
                break;

            case 1:
                setConditionIcon(holder, R.drawable.icon_asis);
                break;

            case 9:
                setConditionIcon(holder, R.drawable.icon_asisplus);
                break;

            case 10:
                setConditionIcon(holder, R.drawable.icon_ncp);
                break;

            case 7:
                setConditionIcon(holder, R.drawable.icon_wholesaleready);
                break;

            case 8:
                setConditionIcon(holder, R.drawable.icon_cashcar);
                break;
        }

        // binding for watching
        if (filter == AuctionStatus.WATCHING) {
            bindPriceLabels(holder, item);

            /* Channel */
            bindChannel(holder, item);

            /* Preview: Begins */
            bindPreviewBegins(holder, item);

            /* Preview: Ends */
            bindPreviewEnds(holder, item);

            /* Time Left */
            bindTimeLeft(holder, item);

            /* Sale Date */
            bindSaleDate(holder, item);
        }

        // binding for bidding vehicles
        else if(filter == AuctionStatus.BIDS){
            bindPriceLabels(holder, item);

            /* Channel */
            bindChannel(holder, item);

            /* Preview: Begins */
            bindPreviewBegins(holder, item);

            /* Preview: Ends */
            bindPreviewEnds(holder, item);

            /* Time Left */
            bindTimeLeft(holder, item);

            /* Sale Date */
            bindSaleDate(holder, item);

            // Bid details are updated outside preview, or during preview when proxy bids are not
            // allowed. Otherwise the three groups keep whatever visibility the row already had.
            if (!item.isPreviewPeriod() || !item.isAllowProxyBid()) {
                // With no bids, all three groups are hidden, so a recycled row does not show
                // another vehicle's bid.
                if (item.getNumberOfBids() > 0) {
                    show(holder.highestBidGroup);
                    holder.highestBidTextView.setText(valueOrNa(AppUtils.formatFloatCurrencyDigits(0, item.getWinningBid())));

                    show(holder.bidsGroup);
                    holder.bidsTextView.setText(valueOrNa(Integer.toString(item.getNumberOfBids())));

                    show(holder.winningBidderGroup);

                    String winningBidUsername;

                    // The current session user sees their own name in full, and anyone else's name
                    // is masked. equals is called on getWinningBidUser, so that value must not be
                    // null here.
                    if (item.getWinningBidUser().equals(AppComponents.getInstance().sessionManager.getUsername())) {
                        winningBidUsername = item.getWinningBidUser();
                    } else {
                        winningBidUsername = AppUtils.maskUsername(item.getWinningBidUser());
                    }

                    holder.winningBidderTextView.setText(valueOrNa(winningBidUsername));
                } else {
                    hide(holder.highestBidGroup);
                    hide(holder.bidsGroup);
                    hide(holder.winningBidderGroup);
                }
            }
        }

        // binding purchased vehicles
        else if (filter == AuctionStatus.PURCHASED) {
            bindPurchaseDate(holder, item);

            // The final price shows only when the purchase price text is non-empty, and its group
            // is hidden otherwise.
            if (!TextUtils.isEmpty(item.getPurchasePrice())) {
                holder.finalPriceGroup.setVisibility(View.VISIBLE);
                holder.finalPriceTextView.setText(valueOrNa(AppUtils.formatWholeCurrency(item.getPurchasePrice())));
            } else {
                hide(holder.finalPriceGroup);
            }
        }

        // binding lost vehicles
        else if (filter == AuctionStatus.LOST) {
            bindPurchaseDate(holder, item);
        }

        // binding offered vehicles
        else if (filter == AuctionStatus.OFFERS) {
            /* Channel */
            bindChannel(holder, item);

            /* Time Left */
            bindTimeLeft(holder, item);

            /* Sale Date */
            bindSaleDate(holder, item);

            // Status 5 selects the declined-by-buyer text and status 2 the declined-by-seller
            // text. Both show the counter amount only when it is above zero. Any other status
            // shows the best offer instead, again only when it is above zero.
            if (item.getStatus() == 5 || item.getStatus() == 2) {
                if (item.getCounter() > 0) {
                    holder.offerPriceTextView.setText(AppUtils.formatFloatCurrencyDigits(0, item.getCounter()));
                }

                show(holder.offerStatusTextView);
                holder.offerStatusTextView.setText(item.getStatus() == 5 ? getContext().getString(R.string.declinedByBuyer) : getContext().getString(R.string.declinedBySeller));
            } else {
                if (item.getBestOffer() > 0) {
                    holder.offerPriceTextView.setText(AppUtils.formatFloatCurrencyDigits(0, item.getBestOffer()));
                }
            }

            // Comments are shown only when present, and this branch never hides the comments view.
            if (!TextUtils.isEmpty(item.getCounterComments())) {
                show(holder.commentsTextView);
                holder.commentsTextView.setText(item.getCounterComments());
            }

            // The offer price view and its group are shown whether or not a price was set above.
            show(holder.offerPriceTextView);
            show(holder.offerPriceGroup);
        }

        return rowView;
    }

    /**
     * Shows the channel group on every call and fills it with the vehicle's status badge text.
     */
    public final void bindChannel(RowHolder holder, WatchListVehicle item) {
        show(holder.auctionChannelGroup);

        holder.auctionChannelTextView.setText(item.buildStatusBadge(getContext()));
    }

    /**
     * Acts only during preview. Outside preview the group's visibility is left as the row had it.
     */
    public final void bindPreviewBegins(RowHolder holder, WatchListVehicle item) {
        if (item.isPreviewPeriod()) {
            show(holder.previewBeginsDateGroup);
            holder.previewBeginsDateTextView.setText(AppUtils.formatDuration(item.getRemainingAuctionStartTime(), getContext()));
        }
    }

    /**
     * The preview end uses the remaining auction time, formatted as a duration, not a calendar
     * date.
     */
    public final void bindPreviewEnds(RowHolder holder, WatchListVehicle item) {
        if (item.isPreviewPeriod()) {
            show(holder.previewEndsDateGroup);
            holder.previewEndsDateTextView.setText(AppUtils.formatDuration(item.getRemainingAuctionTime(), getContext()));
        }
    }

    /**
     * During preview, only the first label changes, and only when proxy bids are allowed. It uses
     * the previous proxy bid, else the start price, else 0. For example, a previous bid of 0 with
     * a start price of 500 shows the proxy label for 500. Outside preview, each of the bid, buy
     * and auto-bid labels is shown or hidden on its own flag.
     */
    public final void bindPriceLabels(RowHolder holder, WatchListVehicle item) {
        // price labels during the preview period
        if (item.isPreviewPeriod()) {
            if (item.isAllowProxyBid()) {
                float proxyPriceValue = 0;

                if (item.getPrevProxyBidAmt() > 0) {
                    proxyPriceValue = item.getPrevProxyBidAmt();
                } else if (item.getStartPrice() > 0) {
                    proxyPriceValue = item.getStartPrice();
                }

                holder.priceTextView1.setText(getContext().getString(R.string.proxyBid, AppUtils.formatFloatCurrencyDigits(0, proxyPriceValue)));
                // The height is reset to WRAP_CONTENT so that the text can show in full even if
                // the layout gave this view some other height.
                holder.priceTextView1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                show(holder.priceTextView1);
            }
        }

        // price labels outside the preview period
        else {
            if (item.isBiddingAllowed()) {
                holder.priceTextView1.setText(getContext().getString(R.string.bidPriceLabel, AppUtils.formatWholeCurrency(item.getMinimumBid())));
                show(holder.priceTextView1);
            } else {
                hide(holder.priceTextView1);
            }

            if (item.isBuyingAllowed()) {
                holder.priceTextView2.setText(getContext().getString(R.string.buyPriceLabel, AppUtils.formatWholeCurrency(item.getPurchasePrice())));
                show(holder.priceTextView2);
            } else {
                hide(holder.priceTextView2);
            }

            // An auto-bid amount below zero hides the label. If the auto bid was removed, the
            // removed text is shown whatever the amount. Otherwise an amount above zero shows the
            // amount label, and exactly zero hides it.
            if (item.isAutoBidAllowed() && item.getAutoBidAmount() >= 0) {
                boolean showProxyBid = false;

                if (item.isAutoBidRemoved()) {
                    holder.priceTextView3.setText(getContext().getString(R.string.autoBidRemoved));
                    showProxyBid = true;
                } else if (item.getAutoBidAmount() > 0) {
                    holder.priceTextView3.setText(getContext().getString(R.string.autoBidPriceLabel, AppUtils.formatFloatCurrencyDigits(0, item.getAutoBidAmount())));
                    showProxyBid = true;
                }

                if (showProxyBid) {
                    show(holder.priceTextView3);
                } else {
                    hide(holder.priceTextView3);
                }
            } else {
                hide(holder.priceTextView3);
            }
        }
    }

    /**
     * A purchase date of zero or less hides the group. A positive date is formatted, and it
     * becomes N/A if formatting gives empty text.
     */
    public final void bindPurchaseDate(RowHolder holder, WatchListVehicle item) {
        if (item.getPurchaseDate() > 0) {
            holder.purchaseDateGroup.setVisibility(View.VISIBLE);
            holder.purchaseDateTextView.setText(valueOrNa(AppUtils.formatDate(item.getPurchaseDate())));
        } else {
            hide(holder.purchaseDateGroup);
        }
    }

    /**
     * Only run-list or live-block vehicles show a sale date. The live-block date is preferred and
     * formatted as an Eastern date-time. The run-list date is used next and formatted as a date
     * only. With neither above zero, the text is N/A.
     */
    public final void bindSaleDate(RowHolder holder, WatchListVehicle item) {
        if (item.isRunList() || item.isLiveBlock()) {
            show(holder.saleDateGroup);
            String saleDate = getContext().getString(R.string.na);

            if (item.getLiveBlockSaleDate() > 0) {
                saleDate = AppUtils.formatEasternDateTime(item.getLiveBlockSaleDate());
            } else if (item.getRunListSaleDate() > 0) {
                saleDate = AppUtils.formatDate(item.getRunListSaleDate());
            }

            holder.saleDateTextView.setText(saleDate);
        } else {
            hide(holder.saleDateGroup);
        }
    }

    /**
     * Hidden during preview, and outside preview shown only when isMelteNor is true. The remaining
     * time is counted down from the moment the item was downloaded, so it shrinks on every rebind
     * without a new download.
     */
    public final void bindTimeLeft(RowHolder holder, WatchListVehicle item) {
        if (item.isPreviewPeriod()) {
            hide(holder.timeLeftGroup);

            return;
        }

        boolean isVisible = item.isMelteNor();

        if (isVisible) {
            String timeLeft = getContext().getString(R.string.na);
            show(holder.timeLeftGroup);

            long remainingAuctionTime = 0;

            // Both values must be positive, or the time left stays 0 and shows as N/A. For
            // example, 3,600,000 ms remaining at download with 600,000 ms elapsed since then gives
            // 3,000,000 ms, which is 50 minutes. If more time has elapsed than remained, the
            // result is clamped to 0.
            if (item.getRemainingAuctionTime() > 0 && item.getDeviceTimestampOnDownload() > 0) {
                long timestamp = System.currentTimeMillis() - item.getDeviceTimestampOnDownload();
                remainingAuctionTime = item.getRemainingAuctionTime() - timestamp;
                
                if (remainingAuctionTime <= 0) {
                    remainingAuctionTime = 0;
                }
            }

            if (remainingAuctionTime > 0) {
                timeLeft = AppUtils.formatDuration(remainingAuctionTime, getContext());
            }

            // findViewById returns null when the layout lacks the id, so the text and color are
            // set only when the view exists.
            if (holder.timeLeftTextView != null) {
                holder.timeLeftTextView.setText(timeLeft);

                // compare ms to hour, use static toHours for long primitive (rounds down)
                boolean isUnderTwoHours = TimeUnit.MILLISECONDS.toHours(remainingAuctionTime) < 2;

                int resId;

                if (isUnderTwoHours) {
                    resId = R.color.Red;
                } else {
                    resId = android.R.color.black;
                }

                holder.timeLeftTextView.setTextColor(DrawableCompatRegistry.getColor(getContext(), resId));
            }
        } else {
            hide(holder.timeLeftGroup);
        }
    }

    /**
     * Used as each row's tag, so a recycled view carries both its cached lookups and the vid it
     * was last bound to.
     */
    public final class RowTag {

        public long itemId;
        public RowHolder holder;

        public RowTag(long id, RowHolder holder) {
            itemId = id;
            this.holder = holder;
        }
    }

    /**
     * Caches one row's view lookups so that rebinding skips findViewById. Fields for views the
     * adapter's filter does not use stay null.
     */
    public static final class RowHolder {
        public TextView ymmsTextView;

        public TextView vinTextView;

        public TextView locationTextView;

        public TextView laneTextView;
        public TextView gradeNameTextView;
        public TextView gradeValueTextView;
        public ImageView notesImageView;
        public ImageView soldImageView;
        public ImageView conditionTypeIconImageView;
        public TextView priceTextView1;
        public TextView priceTextView2;
        public TextView priceTextView3;
        public ImageView thumbnailImageView;
        public RelativeLayout laneGroup;
        public RelativeLayout auctionChannelGroup;
        public TextView auctionChannelTextView;
        public TextView previewTextView;
        public RelativeLayout previewBeginsDateGroup;
        public TextView previewBeginsDateTextView;
        public RelativeLayout previewEndsDateGroup;
        public TextView previewEndsDateTextView;
        public RelativeLayout timeLeftGroup;
        public TextView timeLeftTextView;
        public RelativeLayout saleDateGroup;
        public TextView saleDateTextView;
        public RelativeLayout highestBidGroup;
        public TextView highestBidTextView;
        public RelativeLayout bidsGroup;
        public TextView bidsTextView;
        public RelativeLayout winningBidderGroup;
        public TextView winningBidderTextView;
        public RelativeLayout purchaseDateGroup;
        public TextView purchaseDateTextView;
        public RelativeLayout finalPriceGroup;
        public TextView finalPriceTextView;
        public RelativeLayout offerPriceGroup;
        public TextView offerPriceTextView;
        public TextView offerStatusTextView;
        public TextView commentsTextView;
        public LinearLayout iconGroup;
        public ImageView inTransitImageView;
    }
}
