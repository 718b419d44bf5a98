/*
 * Takes the loaded vehicle and builds the whole details screen in the fragment: detail rows, the
 * main button row, the auction channel section with its bid buttons, and the notes area, ending
 * with refreshVehicle. The main buttons are a map button, whose enabled state follows the current
 * geolocation, an email button, and a hidden status button handed to the watch-list status
 * request. A null vehicle shows the no-information state. An error shows the load error only when
 * none is flagged yet. Nothing runs once the activity is inactive.
 */
package app.vehicledetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.auction.liveblock.LiveBlockInfo;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.navigation.ViewActionListener;
import app.runlist.CallbackDispatcher;
import app.util.AppUtils;
import app.vehicle4.Vehicle;
import ui.widget.WeightedRow;
import vehicledetails.BaseDetailsFragment;

public final class VehicleLoadCallback implements ResultCallback2
{
	public final VehicleDetailsFragment fragment;

	public VehicleLoadCallback(VehicleDetailsFragment f)
	{
		fragment = f;
	}

	@Override
	public void onError(ServiceError error)
	{
		if(fragment.isActivityActive())
		{
			// Skips the error view when the fragment already has an error flagged.
			if(!fragment.hasError)
			{
				fragment.showLoadError();
			}
		}
	}

	@Override
	public void onSuccess(Object securedData)
	{
		boolean runChannelIsAvailable;
		Vehicle v = (Vehicle)securedData;
		if(fragment.isActivityActive())
		{
			if(v != null)
			{
				// Stored on the fragment first, because click listeners such as the auto-bid one
				// read fragment.vehicle later.
				fragment.vehicle = v;
				fragment.showEmptyState();
				fragment.imageView.setVisibility(View.VISIBLE);
				AppUtils.fadeIn(fragment.imageView);
				fragment.imageView.setImageManager(fragment.getLinkHelper());
				fragment.imageView.setPictures(v.getPictures());
				fragment.setDetailValue(fragment.stockNumberRow, v.getStockNumber(), false);
				fragment.vinRow.getRightTextView().setTextIsSelectable(true);
				fragment.setDetailValue(fragment.vinRow, v.getVin(), false);
				// The odometer reads as the mileage formatted by numberFormat, a space, then the
				// label for the vehicle's unit of measurement.
				fragment.setDetailValue(fragment.odometerRow, String.format("%s %s", fragment.numberFormat.format(v.getMileage()), AppUtils.getDistanceUnitLabel(v.getUnitOfMeasurement())), false);
				fragment.setDetailValue(fragment.sellerRow, v.getSellerOrgName(), false);
				fragment.setDetailValue(fragment.processingLocationRow, v.getProcessLocation(), false);
				fragment.setDetailValue(fragment.locationRow, v.getLocation(), false);
				// The status row is set only for in-transit vehicles; otherwise it keeps whatever
				// it showed before.
				if(v.isInTransit())
				{
					fragment.setDetailValue(fragment.statusRow, fragment.getString(R.string.inTransit), false);
				}
				// The old columns are cleared before a fresh buttonList is built, so a reload does
				// not stack duplicate buttons.
				VehicleDetailsFragment.clearButtonColumns(fragment.mainButtonsLayout);
				fragment.actionListener.onDetailsLoaded();
				fragment.buttonList = new ArrayList<>();
				fragment.actionButton1 = (Button)LayoutInflater.from(fragment.getActivity()).inflate(R.layout.button_standard_layout, fragment.contentLayout, false);
				fragment.actionButton1.setText(fragment.getString(R.string.viewMap));
				// Enabled only if a geolocation with coordinates is already known.
				// StatusLoadCallback rechecks this when locations arrive, so whichever load
				// finishes first, the button ends enabled when a matching location exists.
				fragment.actionButton1.setEnabled(fragment.geoLocation != null && fragment.geoLocation.hasLocation());
				fragment.actionButton1.setOnClickListener(new VehicleBidOrMapClickListener(fragment, v, 1));
				fragment.buttonList.add(fragment.actionButton1);
				fragment.actionButton2 = (Button)LayoutInflater.from(fragment.getActivity()).inflate(R.layout.button_standard_layout, fragment.contentLayout, false);
				fragment.actionButton2.setText(fragment.getString(R.string.emailCR));
				fragment.actionButton2.setOnClickListener(new VehicleActionClickListener(fragment, v, 2));
				fragment.buttonList.add(fragment.actionButton2);
				// Hidden until the auction status check decides whether to show it
				Button statusButton = (Button)LayoutInflater.from(fragment.getActivity()).inflate(R.layout.button_standard_layout, fragment.contentLayout, false);
				statusButton.setVisibility(View.GONE);
				fragment.buttonList.add(statusButton);
				PartnerDrawerFragment.getWatchListManager().getWatchListStatus(v, new CallbackDispatcher(fragment, statusButton, v, 1));
				// All three buttons, including the hidden status button, are placed into columns
				// at once.
				VehicleDetailsFragment.addButtonsToColumns(fragment.mainButtonsLayout, fragment.buttonList);
				fragment.populateDetails(v);
				// Both bid areas are hidden before the channel section is evaluated.
				fragment.bidButtonsLayout.setVisibility(View.GONE);
				fragment.bidInfoRow.setVisibility(View.GONE);
				// With the channel flag set, the section always shows; without it, the section
				// shows only when the channel is active.
				if(!v.hasAuctionChannelFlag())
				{
					runChannelIsAvailable = v.isAuctionChannelActive();
				}
				else
				{
					runChannelIsAvailable = true;
				}
				if(runChannelIsAvailable)
				{
					fragment.runListLiveBlockRow.setVisibility(View.VISIBLE);
					fragment.setDetailValue(fragment.runNumberRow, v.getAuctionChannelInfo().getRunNumber(), false);
					fragment.setDetailValue(fragment.laneRow, v.getAuctionChannelInfo().getDisplayName(), false);
					boolean isActive = v.isAuctionChannelActive();
					String runningDate = null;
					// An active channel with a positive live-block date shows that date as an
					// Eastern date-time. Otherwise, with the flag set, a positive run-list date is
					// shown as a plain date; in every other case the row is left unset.
					if(!isActive || v.getAuctionChannelInfo().getLiveBlockInfo().getAuctionDate() <= 0L)
					{
						if(v.hasAuctionChannelFlag())
						{
							if(v.getAuctionChannelInfo().getRunListInfo().getAuctionDate() > 0L)
							{
								runningDate = AppUtils.formatDate(v.getAuctionChannelInfo().getRunListInfo().getAuctionDate());
							}
						}
					}
					else
					{
						runningDate = AppUtils.formatEasternDateTime(v.getAuctionChannelInfo().getLiveBlockInfo().getAuctionDate());
					}
					if(runningDate != null)
					{
						fragment.setDetailValue(fragment.runStartDateRow, runningDate, false);
					}
					String eventType = null;
					// Event type prefers the run-list condition type name when the flag is set and
					// the name is non-empty. It falls back to the live-block event group name when
					// the channel is active and that name is non-empty, and is otherwise null.
					if(!v.hasAuctionChannelFlag() || TextUtils.isEmpty(v.getAuctionChannelInfo().getRunListInfo().getConditionTypeName()))
					{
						if(isActive && !TextUtils.isEmpty(v.getAuctionChannelInfo().getLiveBlockInfo().getEventGroupName()))
						{
							eventType = v.getAuctionChannelInfo().getLiveBlockInfo().getEventGroupName();
						}
					}
					else
					{
						eventType = v.getAuctionChannelInfo().getRunListInfo().getConditionTypeName();
					}
					fragment.setDetailValue(fragment.eventTypeRow, eventType, false);
					// The consignor group is set only for an active channel with a non-empty
					// value; otherwise the row keeps its earlier content.
					if(isActive)
					{
						if(!TextUtils.isEmpty(v.getAuctionChannelInfo().getLiveBlockInfo().getConsignorGroup()))
						{
							fragment.setDetailValue(fragment.consignorGroupRow, v.getAuctionChannelInfo().getLiveBlockInfo().getConsignorGroup(), false);
						}
					}
					WeightedRow runListingCategoryRow = fragment.runListingCategoryRow;
					// runningDate is reused to hold the category: the run-list condition type name
					// first, then the live-block condition type name when active, else null.
					if(!v.hasAuctionChannelFlag() || TextUtils.isEmpty(v.getAuctionChannelInfo().getRunListInfo().getConditionTypeName()))
					{
						if(!isActive || TextUtils.isEmpty(v.getAuctionChannelInfo().getLiveBlockInfo().getConditionTypeName()))
						{
							runningDate = null;
						}
						else
						{
							runningDate = v.getAuctionChannelInfo().getLiveBlockInfo().getConditionTypeName();
						}
					}
					else
					{
						runningDate = v.getAuctionChannelInfo().getRunListInfo().getConditionTypeName();
					}
					fragment.setDetailValue(runListingCategoryRow, runningDate, v.hasConditionTypeHighlight());
					// Bid buttons are rebuilt only for an active channel, using its live block
					// info.
					if(v.isAuctionChannelActive())
					{
						LiveBlockInfo liveBlock = v.getAuctionChannelInfo().getLiveBlockInfo();
						VehicleDetailsFragment.clearButtonColumns(fragment.bidButtonsLayout);
						ArrayList<Button> buttons = new ArrayList<>();
						if(liveBlock.isAutoBidAllowed())
						{
							Button button1 = (Button)LayoutInflater.from(fragment.getActivity()).inflate(R.layout.button_standard_layout, fragment.contentLayout, false);
							// A positive amount that is not marked removed shows the amount in the
							// label; a removed bid or a zero amount shows the plain auto-bid text.
							// For example, amount 1500 and not removed passes 1500 with 0 fraction
							// digits into myAutoBidPriceLabel.
							if(liveBlock.getAutoBidAmount() > 0)
							{
								if(liveBlock.isAutoBidRemoved())
								{
									button1.setText(fragment.getString(R.string.autoBid));
								}
								else
								{
									button1.setText(fragment.getString(R.string.myAutoBidPriceLabel, AppUtils.formatFloatCurrencyDigits(0, liveBlock.getAutoBidAmount())));
								}
							}
							else
							{
								button1.setText(fragment.getString(R.string.autoBid));
							}
							// Listener type 1 opens the auto-bid navigation.
							button1.setOnClickListener(new GartaVanClickListener(fragment, 1));
							buttons.add(button1);
						}
						if(liveBlock.isJoinAllowed() && liveBlock.isVCEnabled())
						{
							Button button2 = (Button)LayoutInflater.from(fragment.getActivity()).inflate(R.layout.button_standard_layout, fragment.contentLayout, false);
							button2.setText(fragment.getString(R.string.joinButtonTitle));
							button2.setOnClickListener(new ViewActionListener(2, fragment, liveBlock));
							buttons.add(button2);
						}
						VehicleDetailsFragment.addButtonsToColumns(fragment.bidButtonsLayout, buttons);
						// A removed auto bid with a positive amount writes the removed-amount
						// message into the bid info row, again with 0 fraction digits.
						if(liveBlock.isAutoBidRemoved() && liveBlock.getAutoBidAmount() > 0)
						{
							fragment.bidInfoRow.setText(fragment.getString(R.string.AutoBidOfPriceRemoved, AppUtils.formatFloatCurrencyDigits(0, v.getAuctionChannelInfo().getLiveBlockInfo().getAutoBidAmount())));
							BaseDetailsFragment.styleValueView(fragment.bidInfoRow, false);
						}
					}
				}
				// The notes section shows for every loaded vehicle, with or without an auction
				// channel, prefilled from the vehicle's user note.
				fragment.notesView.setVisibility(View.VISIBLE);
				fragment.notesEditText.setText(v.getUserNote());
				fragment.notesLayout.setVisibility(View.VISIBLE);
				AppUtils.fadeIn(fragment.notesLayout);
				// tutorialLayout may be null, so it is checked before being shown.
				if(fragment.tutorialLayout != null)
				{
					fragment.tutorialLayout.setVisibility(View.VISIBLE);
				}
				// refreshVehicle runs last, after all rows and buttons exist.
				fragment.refreshVehicle();
			}
			else
			{
				fragment.showNoInformation();
			}
		}
	}
}
