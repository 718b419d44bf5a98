/*
 * Shows one vehicle's details on a pager page. startLoad builds the rows, button layouts, notes
 * editor and optional tutorial banner once, then asks the shared sync manager for the vehicle, its
 * condition and its status, and callbacks fill the rows. populateDetails turns the vehicle's
 * auction-channel info into row values and action buttons, records a TextOption in actionItems for
 * each offered action, and passes those options to the ActionListener. refreshVehicle reloads only
 * that info in the background and repopulates, one reload at a time. onPageSelected and clearError
 * reset the initialized flag to force a rebuild, and toggleWatchList keeps the watch button in
 * step with the watch-list manager.
 */
package app.vehicledetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.geolocation.GeoLocation;
import app.model.ServiceError;
import app.mypurchases.sortfilter.ActionClickListener;
import app.offers.model.MelteNorInfo;
import app.screens.ScreenName;
import app.util.AppUtils;
import app.vehicle.sync.PurchaseContextLoader;
import app.vehicle.sync.VehicleSyncManager;
import app.vehicle4.Vehicle;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import model.tracking.VehicleArea;
import norvalia.PictureScrollerView;
import selectoption.TextOption;
import ui.widget.HtmlLabel;
import ui.widget.KeyValueRow;
import ui.widget.LevelLabel;
import ui.widget.WeightedRow;
import vehicledetails.BaseDetailsFragment;
import watchlist.WatchListVehicle;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Detail page whose views are built lazily in startLoad and whose auction section is rebuilt by
 * populateDetails each time new auction info arrives.
 */
public class VehicleDetailsFragment extends BaseDetailsFragment {

    /**
     * Receives the actions this page offers and hears when the buttons have been rebuilt; every
     * listener call in this class assumes it has been set.
     */
    public interface ActionListener {

        /**
         * Called with a TextOption whose id marks the action: 1 for the watch button, 2 bid, 3
         * buy, 4 best offer, 5 proxy bid.
         */
        void onActionSelected(TextOption option, VehicleDetailsFragment fragment);

        /**
         * Called at the end of each auction-channel branch of populateDetails, after the buttons,
         * if any, are in place.
         */
        void onButtonsUpdated();

        void onDetailsLoaded();
    }

    public ActionListener actionListener;
    /**
     * Guards the one-time view construction in startLoad; onPageSelected and clearError set it
     * back to false so the next startLoad rebuilds the views.
     */
    public boolean initialized;
    public final NumberFormat numberFormat;

    public WeightedRow stockNumberRow;
    public WeightedRow vinRow;
    public WeightedRow odometerRow;
    public WeightedRow sellerRow;
    public WeightedRow processingLocationRow;
    public WeightedRow locationRow;
    public WeightedRow gradeRow;
    public WeightedRow statusRow;

    public HtmlLabel previewRow;
    public LevelLabel melteNorRow;
    public HtmlLabel purchaseInfoRow;
    public WeightedRow reserveMetRow;
    public LevelLabel runListLiveBlockRow;
    public WeightedRow runNumberRow;
    public WeightedRow laneRow;
    public WeightedRow eventTypeRow;
    public WeightedRow consignorGroupRow;
    public WeightedRow timeLeftRow;
    public HtmlLabel bidInfoRow;
    public KeyValueRow notesView;
    public WeightedRow startDateRow;
    public WeightedRow endDateRow;
    public WeightedRow listingCategoryRow;
    public WeightedRow runStartDateRow;
    public WeightedRow runListingCategoryRow;

    public LinearLayout mainButtonsLayout;
    public LinearLayout runButtonsLayout;
    public LinearLayout bidButtonsLayout;
    public LinearLayout notesLayout;

    public PictureScrollerView imageView;

    public Vehicle vehicle;

    public EditText notesEditText;

    public RelativeLayout tutorialLayout;

    public SharedPreferences preferences;

    public Button watchListButton;
    public Button actionButton1;
    public Button actionButton2;
    /**
     * Starts true from the constructor; toggleWatchList flips it before it updates the manager and
     * the button.
     */
    public boolean watching;

    // Menu entries for the actions offered on this vehicle
    public ArrayList<TextOption> actionItems;

    /**
     * Only its size is read here, in updateWatchButton, to decide whether the watch action is
     * handed to the listener.
     */
    public ArrayList<Button> buttonList;

    public static final int DEFAULT_INDEX = 0;

    // Set while a refresh of the vehicle is in flight
    public final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Passed with the vehicle when toggleWatchList builds the WatchListVehicle to add.
     */
    public GeoLocation geoLocation;

    public VehicleDetailsFragment() {
        super();
        this.numberFormat = NumberFormat.getNumberInstance();
        watching = true;
    }

    /**
     * Places buttons alternately into the leftLayout and rightLayout columns by even or odd index,
     * so five buttons give three on the left (indexes 0, 2, 4) and two on the right. An empty list
     * leaves the layout untouched, including its visibility. One LayoutParams object with 10-pixel
     * margins is shared by every button added.
     */
    public static void addButtonsToColumns(LinearLayout buttons, ArrayList<Button> buttonList) {
        if (buttonList.size() > 0) {
            LinearLayout leftColumn = buttons.findViewById(R.id.leftLayout);
            LinearLayout rightColumn = buttons.findViewById(R.id.rightLayout);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 10);
            for (int i = 0; i < buttonList.size(); i++) {
                Button button = buttonList.get(i);
                if (i % 2 == 0) {
                    leftColumn.addView(button, layoutParams);
                } else {
                    rightColumn.addView(button, layoutParams);
                }
            }
            // The layout is shown and faded in only after it holds at least one button.
            buttons.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(buttons);
        }
    }

    /**
     * Empties both columns so that a later addButtonsToColumns call does not stack new buttons
     * under the old ones; the layout's own visibility is not changed.
     */
    public static void clearButtonColumns(LinearLayout buttons) {
        LinearLayout leftColumn = buttons.findViewById(R.id.leftLayout);
        LinearLayout rightColumn = buttons.findViewById(R.id.rightLayout);
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
    }

    @Override
    public final void startLoad(boolean z) {
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams layoutParams2;
        super.startLoad(z);
        if (!this.initialized) {
            clearViews();
            showDelayedContent();
            this.initialized = true;
            // The picture scroller starts hidden; its image size of 270 by 360 dp is set only when
            // an activity is attached.
            imageView = new PictureScrollerView(this.getActivity());
            this.imageView.setVisibility(View.GONE);
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                this.imageView.setImageHeight(AppUtils.dpToPx(270, activity));
                this.imageView.setImageWidth(AppUtils.dpToPx(360, activity));
            }
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(270, this.getActivity()));
            this.contentLayout.addView(this.imageView, layoutParams);
            // Rows and button layouts are created in this sequence. Each of the three button
            // layouts is a separate inflation of the same layout, so each has its own leftLayout
            // and rightLayout columns for the static helpers.
            this.stockNumberRow = this.addDetailRow(8, this.getString(R.string.stockNumber), null);
            this.vinRow = this.addDetailRow(8, this.getString(R.string.vin), null);
            this.odometerRow = this.addDetailRow(8, this.getString(R.string.odometer), null);
            this.sellerRow = this.addDetailRow(8, this.getString(R.string.seller), null);
            this.processingLocationRow = this.addDetailRow(8, this.getString(R.string.processingLocation), null);
            this.locationRow = this.addDetailRow(8, this.getString(R.string.location), null);
            this.gradeRow = this.addDetailRow(8, this.getString(R.string.grade), null);
            this.statusRow = this.addDetailRow(8, this.getString(R.string.status), null);
            this.mainButtonsLayout = (LinearLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.vehicle_details_buttons_layout, this.contentLayout, false);
            this.addView(this.mainButtonsLayout);
            this.melteNorRow = this.addLabelRow(8, this.getString(R.string.melteNor));
            this.previewRow = this.addValueRow(8, this.getString(R.string.inPreview));
            this.reserveMetRow = this.addDetailRow(8, this.getString(R.string.reserveMet), null);
            this.timeLeftRow = this.addDetailRow(8, this.getString(R.string.timeLeft), null);
            this.startDateRow = this.addDetailRow(8, this.getString(R.string.startDate), null);
            this.endDateRow = this.addDetailRow(8, this.getString(R.string.endDate), null);
            this.listingCategoryRow = this.addDetailRow(8, this.getString(R.string.listingCategory), null);
            this.purchaseInfoRow = this.addValueRow(8, null);
            this.runButtonsLayout = (LinearLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.vehicle_details_buttons_layout, this.contentLayout, false);
            this.addView(this.runButtonsLayout);
            this.runListLiveBlockRow = this.addLabelRow(8, this.getString(R.string.runListLiveBlock));
            this.runNumberRow = this.addDetailRow(8, this.getString(R.string.runNumber), null);
            this.laneRow = this.addDetailRow(8, this.getString(R.string.lane), null);
            this.runStartDateRow = this.addDetailRow(8, this.getString(R.string.startDate), null);
            this.eventTypeRow = this.addDetailRow(8, this.getString(R.string.eventType), null);
            this.consignorGroupRow = this.addDetailRow(8, this.getString(R.string.consignorGroup), null);
            this.runListingCategoryRow = this.addDetailRow(8, this.getString(R.string.listingCategory), null);
            this.bidButtonsLayout = (LinearLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.vehicle_details_buttons_layout, this.contentLayout, false);
            this.addView(this.bidButtonsLayout);
            this.bidInfoRow = this.addValueRow(8, null);
            // The notes row is added directly to contentLayout and starts hidden; updateNotes
            // later writes the remaining-character count into its right label.
            String notesTitle = this.getString(R.string.notes);
            KeyValueRow keyValueRow = new KeyValueRow(this.getActivity(), notesTitle);
            keyValueRow.setVisibility(View.GONE);
            this.contentLayout.addView(keyValueRow);
            this.notesView = keyValueRow;
            this.notesLayout = (LinearLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.vehicle_details_notes_layout, this.contentLayout, false);
            this.addView(this.notesLayout);
            this.notesEditText = (EditText) this.notesLayout.findViewById(R.id.notesEditText);
            // The save and remove buttons get listener objects built with index 0; the same
            // classes are reused with index 1 for the history buttons in populateDetails.
            this.notesEditText.addTextChangedListener(new CharacterCountWatcher(this));
            this.notesLayout.findViewById(R.id.save).setOnClickListener(new NotesSaveClickListener(this, 0));
            this.notesLayout.findViewById(R.id.remove).setOnClickListener(new GartaVanClickListener(this, 0));
            // preferences is assigned in onStart, so this read needs onStart to have run first. A
            // missing key counts as true, so the banner is built until the stored flag is false.
            if (this.preferences.getBoolean("SHOW_TUTORIAL", true)) {
                this.tutorialLayout = new RelativeLayout(this.getActivity());
                this.tutorialLayout.setVisibility(View.GONE);
                this.tutorialLayout.setBackgroundColor(this.getResources().getColor(R.color.MainDarkColor));
                TextView textView = new TextView(this.getActivity());
                textView.setText(this.getString(R.string.vehicleDetailsSwipe));
                textView.setTextColor(this.getResources().getColor(R.color.LightTextColor));
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                this.tutorialLayout.addView(textView, layoutParams3);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView imageView = new ImageView(this.getActivity());
                imageView.setImageResource(R.drawable.ic_cancel);
                // The cancel icon gets the listener class with index 0; the bid-history button in
                // populateDetails uses the same class with index 1.
                imageView.setOnClickListener(new TutorialDismissClickListener(this, 0));
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
                this.tutorialLayout.addView(imageView, layoutParams4);
                layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int dpToPx = AppUtils.dpToPx(10, this.getActivity());
                textView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                this.contentLayout.addView(this.tutorialLayout, layoutParams2);
            }
        }
        boolean forceUpdate = z;
        // All three requests use the vehicle id or VIN held in viewModel; each result goes to its
        // own callback object tied to this fragment.
        PartnerDrawerFragment.getVehicleSyncManager().loadVehicle(viewModel.vehicleId, forceUpdate, new VehicleLoadCallback(this));
        PartnerDrawerFragment.getVehicleSyncManager().loadCondition(viewModel.vehicleId, forceUpdate, new GradeLoadCallback(this));
        PartnerDrawerFragment.getVehicleSyncManager().fetchVehicleList(new String[]{viewModel.vin}, forceUpdate, new StatusLoadCallback(this));
    }

    @Override
    public final void onPageSelected() {
        if (this.fromUsc) {
            this.fromUsc = false;
            this.startLoad(false);
        } else {
            this.initialized = false;
            this.startLoad(true);
            this.refreshVehicle();
        }
    }

    @Override
    public final void clearError() {
        this.hasError = false;
        this.initialized = false;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.VEHICLE_DETAILS_OVERVIEW;
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        ((ClipboardManager) this.getActivity().getSystemService("clipboard")).setText(this.vinRow.getRightTextView().getText());
        return true;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderTitle(((WeightedRow) view).getRightTextView().getText()).add(0, 0, 0, this.getString(R.string.copyVin));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The preferences file and the tutorial key read in startLoad share the same name.
        this.preferences = this.getActivity().getSharedPreferences("SHOW_TUTORIAL", Context.MODE_PRIVATE);
    }

    /**
     * Finds the first action item with the given id and hands it to the listener. If no item
     * matches, for example id 3 when the buy button was disabled, nothing happens.
     */
    public final void triggerActionById(long id) {
        ArrayList<TextOption> items = actionItems;
        String currentTag = vehicledetails.VehicleDetailsFragment.TAG;
        TextOption item = null;
        for (TextOption aItem : items) {
            if (aItem.id == id) {
                item = aItem;
                break;
            }
        }
        if (item != null) {
            actionListener.onActionSelected(item, this);
        }
    }

    // Updates the watch button's colour and text; when the vehicle has none of the three
    // checked states and buttons are tracked, the watch action is handed to the listener.
    public final void updateWatchButton(Button button, boolean watching, Vehicle vehicle) {
        // When watching is true, the button gets the primary colour and the add text. When it is
        // false, it gets red and the remove text.
        int color = getResources().getColor(
                watching ? R.color.primary : R.color.Red);
        button.setBackgroundTintList(ColorStateList.valueOf(color));
        String text = getString(
                watching ? R.string.addToWatchList : R.string.removeFromWatchList);
        button.setText(text);

        boolean viewedFromSrp = !(vehicle.hasOdometerCondition()
                || vehicle.isAuctionChannelOpen()
                || vehicle.hasCompleteAuctionChannel());
        if (viewedFromSrp && buttonList.size() > 0) {
            watchListButton = button;
            // The watch action uses option id 1 and carries the button's new text and colour.
            TextOption option = new TextOption(1, text, color);
            actionListener.onActionSelected(option, this);
        }
    }

    /** Shows the room left in the notes editor after a save or a removal. */
    public final void updateNotes() {
        // The count is 128 minus the current text length, so 100 typed characters show 28
        // remaining. Focus is cleared so the editor no longer holds the cursor.
        notesView.setRightLabel(getString(R.string.charactersRemaining, 128 - notesEditText.getText().length()));
        notesEditText.clearFocus();
    }

    /**
     * Sends the vehicle and its allow-proxy-bid flag in a navigation event through the inherited
     * listener; the auction-channel info must be present.
     */
    public final void navigateToProxyBid(Vehicle vehicle) {
        MelteNorInfo info = vehicle.getAuctionChannelInfo().getMelteNorInfo();
        NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "PROXY_BID");
        event.putParam(vehicle, "VEHICLE_KEY");
        event.putParam(info.getAllowProxyBid(), "PROXY_BID");
        listener.navigate(event, (BaseActivity) getActivity());
    }

    /**
     * When watching is true, the vehicle id is recorded in the manager's list cache under its
     * private-label id before the add task runs. The task then adds the vehicle for the
     * vehicle-details area. Otherwise the vehicle is removed by id. In both cases the button is
     * restyled from the flipped flag. With the constructor's initial true, the first tap adds the
     * vehicle and turns the button red.
     */
    public final void toggleWatchList(Button toggleBtn, Vehicle vehicle) {
        if (watching) {
            watching = false;

            WatchListManager wm = PartnerDrawerFragment.getWatchListManager();
            GeoLocation location = geoLocation;
            VehicleArea area = VehicleArea.VEHICLE_DETAILS;
            WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(vehicle, location);
            wm.listCache.addId(watchListVehicle.getVid(), wm.getPrivateLabelId());
            wm.execute(new AddToWatchListTask(wm, watchListVehicle, area));
        } else {
            watching = true;

            WatchListManager wm = PartnerDrawerFragment.getWatchListManager();
            wm.removeVehicle(vehicle.getVid());
        }

        updateWatchButton(toggleBtn, watching, vehicle);
    }

    /**
     * The vehicle id comes from viewModel, not from a Vehicle argument.
     */
    public final void navigateToBestOfferHistory(boolean isNewBestOffer) {
        NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_BID_BEST_OFFER_HISTORY");
        event.putParam(isNewBestOffer, "IS_BEST_OFFER_KEY");
        event.putParam(viewModel.vehicleId, "VEHICLE_ID");
        listener.navigate(event, (BaseActivity) getActivity());
    }

    /**
     * Does nothing unless the vehicle has an auction channel and the activity is active. Otherwise
     * it picks one of three branches: auction, sold, or any other status.
     */
    public final void populateDetails(Vehicle vehicle) {
        if (vehicle.hasAuctionChannel() && isActivityActive()) {
            MelteNorInfo auctionInfo;

            melteNorRow.setVisibility(View.VISIBLE);

            auctionInfo = vehicle.getAuctionChannelInfo().getMelteNorInfo();

            // Rows are reused across calls, so these are hidden first and a row the chosen branch
            // does not fill stays hidden.
            previewRow.setVisibility(View.GONE);
            reserveMetRow.setVisibility(View.GONE);
            timeLeftRow.setVisibility(View.GONE);
            startDateRow.setVisibility(View.GONE);
            endDateRow.setVisibility(View.GONE);
            listingCategoryRow.setVisibility(View.GONE);
            runButtonsLayout.setVisibility(View.GONE);
            purchaseInfoRow.setVisibility(View.GONE);

            if (auctionInfo.isAuction()) {

                if (auctionInfo.getIsPreviewPeriod() || auctionInfo.getAllowProxyBid()) {
                    BaseDetailsFragment
                            .styleValueView(previewRow, false);
                }

                String reserveMetValue = getString(
                        R.string.noReserve);

                // During preview the reserve row is left unset. Otherwise it reads no reserve when
                // there is none, and yes or no by whether a reserve is met.
                if (!auctionInfo.getIsPreviewPeriod()) {
                    if (auctionInfo.getHasReserve()) {
                        reserveMetValue = getString(
                                auctionInfo.getIsReserveMet()
                                        ? R.string.yes
                                        : R.string.no);
                    }
                    setDetailValue(reserveMetRow, reserveMetValue, false);
                }

                // Absolute start and end times appear only when the auction is neither in preview
                // nor allowing proxy bids. The labels are reset here because the other branch
                // renames the same rows to begins and ends.
                if (!auctionInfo.getIsPreviewPeriod() && !auctionInfo.getAllowProxyBid()) {

                    setDetailValue(
                            timeLeftRow,
                            AppUtils.formatDuration(auctionInfo.getRemainingAuctionTime(), getActivity()),
                            false);

                    startDateRow.getLeftTextView().setText(
                            getString(R.string.startDate));
                    setDetailValue(
                            startDateRow,
                            AppUtils.formatDateTime(
                                    auctionInfo.getAuctionStartTime()),
                            false);

                    endDateRow.getLeftTextView().setText(
                            getString(R.string.endDate));
                    setDetailValue(
                            endDateRow,
                            AppUtils.formatDateTime(
                                    auctionInfo.getAuctionEndTime()),
                            false);

                } else {
                    // In preview or proxy-bid mode both rows show countdowns rather than dates.
                    startDateRow.getLeftTextView().setText(
                            getString(R.string.beginsDate));
                    setDetailValue(
                            startDateRow,
                            AppUtils.formatDuration(auctionInfo.getRemainingAuctionStartTime(), getContext()),
                            false);

                    endDateRow.getLeftTextView().setText(
                            getString(R.string.endsDate));
                    setDetailValue(
                            endDateRow,
                            AppUtils.formatDuration(
                                    auctionInfo.getRemainingAuctionTime(),
                                    getContext()), false);
                }

                setDetailValue(
                        listingCategoryRow,
                        auctionInfo.getConditionTypeName(),
                        vehicle.hasConditionTypeHighlight());

                // Columns and actionItems are rebuilt on every pass, so buttons and options from
                // an earlier call don't linger.
                clearButtonColumns(runButtonsLayout);
                actionItems = new ArrayList<>();

                ArrayList<Button> buttons = new ArrayList<>();

                auctionInfo = vehicle.getAuctionChannelInfo().getMelteNorInfo();
                // A proxy button needs both preview and proxy bidding. A previous proxy amount
                // above zero selects the proxyBid text with that amount, for example 500,
                // otherwise the proxyBidNow text with the minimum bid.
                if (auctionInfo.getIsPreviewPeriod() && auctionInfo.getAllowProxyBid()) {
                    Button proxyButton = (Button) LayoutInflater.from(getActivity())
                            .inflate(R.layout.button_standard_layout, contentLayout, false);

                    int color = getResources().getColor(R.color.MainColor);
                    String buttonText;
                    int buttonTextResourceId;
                    String amount = auctionInfo.getMinimumBid();
                    if (auctionInfo.getPrevProxyBidAmt() > 0) {
                        buttonTextResourceId = R.string.proxyBid;
                        amount = String.valueOf(auctionInfo.getPrevProxyBidAmt());
                    } else {
                        buttonTextResourceId = R.string.proxyBidNow;
                    }
                    buttonText = getString(buttonTextResourceId,
                            AppUtils.formatWholeCurrency(amount));

                    proxyButton.setText(buttonText);
                    proxyButton.setOnClickListener(new VehicleActionClickListener(
                            this, vehicle, 0));
                    buttons.add(proxyButton);

                    TextOption option = new TextOption(
                            5, buttonText, color);
                    actionItems.add(option);
                }

                if (auctionInfo.canBidOrBuy()) {
                    if (auctionInfo.getBidAllowed()) {
                        int buttonResourceId = R.layout.button_standard_layout;
                        int color = getResources().getColor(R.color.MainColor);

                        // The bid button's layout and the colour given to its option follow the
                        // user's bidding status: green for status one, red for status zero, the
                        // standard colour otherwise.
                        if (auctionInfo.isUserBiddingStatusOne()) {
                            color = getResources().getColor(R.color.Green);
                            buttonResourceId = R.layout.button_green_layout;
                        } else if (auctionInfo.isUserBiddingStatusZero()) {
                            color = getResources().getColor(R.color.Red);
                            buttonResourceId = R.layout.button_red_layout;
                        }

                        Button bidButton = (Button) LayoutInflater.from(getActivity())
                                .inflate(buttonResourceId, contentLayout, false);

                        String buttonText = getString(R.string.bidNow,
                                AppUtils.formatWholeCurrency(auctionInfo.getMinimumBid()));
                        bidButton.setText(buttonText);
                        bidButton.setOnClickListener(new VehicleBidOrMapClickListener(
                                this, vehicle, 0));
                        buttons.add(bidButton);

                        TextOption option = new TextOption(
                                2, buttonText, color);
                        actionItems.add(option);
                    }

                    if (auctionInfo.getBuyAllowed()) {
                        int buttonResourceId = R.layout.button_standard_layout;
                        int color = getResources().getColor(R.color.MainColor);

                        // During preview the buy button is grey and disabled, and no option with
                        // id 3 is recorded for it.
                        if (auctionInfo.getIsPreviewPeriod()) {
                            buttonResourceId = R.layout.button_grey_layout;
                            color = getResources()
                                    .getColor(R.color.MainDarkColorLighter1);
                        }

                        Button buyButton = (Button) LayoutInflater.from(getActivity())
                                .inflate(buttonResourceId, contentLayout, false);

                        buyButton.setEnabled(!auctionInfo.getIsPreviewPeriod());

                        String buttonText =
                                getString(R.string.buyNow,
                                        AppUtils.formatWholeCurrency(auctionInfo.getPurchasePrice()));

                        buyButton.setText(buttonText);
                        buyButton.setOnClickListener(new ActionClickListener(2,
                                this, vehicle));
                        buttons.add(buyButton);

                        if (buyButton.isEnabled()) {
                            TextOption option = new TextOption(
                                    3, buttonText, color);
                            actionItems.add(option);
                        }
                    }

                    if (auctionInfo.getBestOfferAllowed()) {
                        Button bestOfferButton = (Button) LayoutInflater.from(getActivity())
                                .inflate(R.layout.button_grey_layout, contentLayout,
                                        false);

                        int color = getResources()
                                .getColor(R.color.MainDarkColorLighter1);
                        String buttonText = getString(R.string.bestOffer);

                        bestOfferButton.setText(buttonText);
                        bestOfferButton.setOnClickListener(
                                new VehicleActionClickListener(this,
                                        vehicle, 1));
                        buttons.add(bestOfferButton);

                        TextOption option = new TextOption(
                                4, buttonText, color);
                        actionItems.add(option);
                    }

                    // The two history buttons get no TextOption, so triggerActionById never
                    // reaches them.
                    if (auctionInfo.getNumberOfBids() > 0) {
                        Button bidHistoryButton = (Button) LayoutInflater.from(getActivity())
                                .inflate(R.layout.button_standard_layout, contentLayout,
                                        false);

                        int bidCount = auctionInfo.getNumberOfBids();
                        String buttonText = getString(R.string.bidHistory, bidCount);

                        bidHistoryButton.setText(buttonText);
                        bidHistoryButton.setOnClickListener(new TutorialDismissClickListener(this, 1));
                        buttons.add(bidHistoryButton);
                    }

                    if (auctionInfo.getNumberOfBestOffers() > 0) {
                        Button offerHistoryButton = (Button) LayoutInflater.from(getActivity())
                                .inflate(R.layout.button_standard_layout, contentLayout,
                                        false);

                        int offers = auctionInfo.getNumberOfBestOffers();
                        String offerText = getString(R.string.offerHistory,
                                offers);

                        offerHistoryButton.setText(offerText);
                        offerHistoryButton.setOnClickListener(new NotesSaveClickListener(this, 1));
                        buttons.add(offerHistoryButton);
                    }
                }

                addButtonsToColumns(runButtonsLayout, buttons);

                actionListener.onButtonsUpdated();

                // Only when at least one button was built does each recorded option, tried in id
                // order 2, 3, 4, 5, go to the listener; ids with no recorded item are skipped.
                if (buttons.size() > 0) {
                    triggerActionById(2);
                    triggerActionById(3);
                    triggerActionById(4);
                    triggerActionById(5);
                }

            } else if (auctionInfo.isSold()) {

                // The sold row is two lines, purchase date then purchase price, each in the form
                // label, colon, value.
                String dateString = String.format(
                        "%s: %s",
                        getString(R.string.purchaseDate),
                        AppUtils.formatDateTime(
                                auctionInfo.getPurchaseDate()));

                String priceString = String.format(
                        "%s: %s",
                        getString(R.string.purchasePrice),
                        AppUtils.formatWholeCurrency(
                                auctionInfo.getPurchasePrice()));

                purchaseInfoRow.setText(
                        dateString + "\n" + priceString);

                BaseDetailsFragment
                        .styleValueView(purchaseInfoRow, false);

                actionListener.onButtonsUpdated();
            } else {
                // For any status other than auction or sold, the row shows the info's own status
                // text.
                purchaseInfoRow.setText(
                        auctionInfo.getStatusText(getActivity()));

                BaseDetailsFragment
                        .styleValueView(purchaseInfoRow, false);

                actionListener.onButtonsUpdated();
            }
        }
    }

    /**
     * Returns at once without a vehicle, without an auction channel, or with no active activity.
     * compareAndSet lets only one reload run, so a call made during a reload is dropped.
     */
    public final void refreshVehicle() {
        if (vehicle == null || !vehicle.hasAuctionChannel() || !isActivityActive()) {
            return;
        }
        if (refreshing.compareAndSet(false, true)) {
            VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
            long vid = vehicle.getVid();
            ResultCallback2 callback = new ResultCallback2() {

                @Override
                public final void onError(ServiceError error) {
                    // The flag is cleared on error too, or no later refresh could start.
                    refreshing.set(false);
                }

                @Override
                public final void onSuccess(Object success) {
                    // The result is cast to the auction-channel info, stored on the current
                    // vehicle, and the rows and buttons are rebuilt before the flag is released.
                    MelteNorInfo newInfo = (MelteNorInfo) success;
                    vehicle.getAuctionChannelInfo().setMelteNorInfo(newInfo);
                    populateDetails(vehicle);
                    refreshing.set(false);
                }
            };
            // The loader runs on the sync manager's executor at index 15 with the vehicle id read
            // before submission.
            syncManager.executors.get(15).submit(new PurchaseContextLoader(syncManager, vid, callback));
        }
    }
}
