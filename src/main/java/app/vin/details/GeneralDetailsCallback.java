/*
 * Renders the sections that depend on the full listing loaded by bindVehicle: the bid button,
 * watch list state and first picture, the notes, the dealer block, the runlist and live block, and
 * the additional info link. onSuccess stores the listing on the fragment, where loadVehicle and
 * ReportLoadCallback later read it to reload the dealer block. detailsLoading is cleared on error,
 * on a null listing and after the last section, so the refresh action stays blocked while the
 * listing is in flight.
 */
package app.vin.details;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.ResultCallback2;
import app.image2.ImageCache;
import app.ui.gartavan.ClickHandler;
import navigation.NavigationHandler;
import app.notes.NoteStore;
import app.overview.AdditionalInfoHolder;
import app.overview.BuyClickListener;
import app.overview.BidClickListener;
import app.overview.GeneralDetailsHolder;
import app.overview.NotesDeleteClickListener;
import app.overview.NotesEditClickListener;
import app.overview.NotesHolder;
import app.overview.PictureLoadCallback;
import app.overview.RunlistHolder;
import app.overview.WatchListCallback;
import app.callbacks3.PartnerDrawerFragment;
import app.picture.PictureModel;
import app.auction.liveblock.LiveBlockInfo;
import app.model.ServiceError;
import app.util.AppUtils;
import app.vehicle4.Vehicle;
import app.video.WatchListManager;

import com.valnevex.marketplace.R;

public final class GeneralDetailsCallback
  implements ResultCallback2 {

  private final VehicleDetailsFragment fragment;

  public GeneralDetailsCallback(VehicleDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ServiceError error) {
    fragment.detailsLoading = false;
  }

  @Override
  public void onSuccess(Object result) {
    Vehicle listing = (Vehicle) result;
    if (!fragment.isActivityActive()) {
      return;
    }
    // Stored before any check on the result, so a null listing also replaces an earlier one on the
    // fragment.
    fragment.listing = listing;
    // bid button, watch list state and first picture
    GeneralDetailsHolder detailsBlock = fragment.generalDetailsBlock;
    FragmentActivity activity = fragment.getActivity();
    ImageCache imageLoader = fragment.getLinkHelper();
    NavigationHandler listener = fragment.listener;
    if (listing != null) {
      detailsBlock.actionButton.setVisibility(View.VISIBLE);
      // The bid button only becomes visible once a listing exists.
      detailsBlock.actionButton.setOnClickListener(
          new BidClickListener(listing, listener, activity, 1));
      WatchListManager watchList = detailsBlock.watchList;
      WatchListCallback watchListCallback = new WatchListCallback(detailsBlock, activity, listing, 0);
      // The watch list state is fetched asynchronously and applied by WatchListCallback.
      watchList.getWatchListStatus(listing, watchListCallback);
      // Only the first picture is loaded, at its mid-sized path; a null or empty picture list
      // skips the load.
      if (listing.getPictures() != null && listing.getPictures().size() > 0) {
        imageLoader.load(listing.getPictures().get(0).getMidSizedPath(),
            new PictureLoadCallback(detailsBlock, activity, listing));
      }
    }
    // Without a listing no later section can be rendered, so the flag is cleared and the method
    // stops here.
    if (listing == null) {
      fragment.detailsLoading = false;
      return;
    }
    // bind note value to textview
    NotesHolder notesBlock = fragment.notesBlock;
    FragmentActivity notesActivity = fragment.getActivity();
    NoteStore noteStore = PartnerDrawerFragment.getNoteStore();
    // The edit and delete listeners share the same note store and listing, so both act on this
    // listing's note.
    notesBlock.noteText.setText(listing.getUserNote());
    notesBlock.editButton.setOnClickListener(
        new NotesEditClickListener(notesBlock, noteStore, listing, notesActivity));
    notesBlock.deleteButton.setOnClickListener(
        new NotesDeleteClickListener(notesBlock, noteStore, listing, notesActivity));
    // block render when channel is present
    if (listing.hasAuctionChannel()) {
      // bind dealer block
      fragment.melteNor.bind(fragment.getActivity(),
          listing.getAuctionChannelInfo().getMelteNorInfo(), fragment.listener, listing);
    }
    // runlist+live block
    if (listing.isAuctionChannelActive() || listing.hasAuctionChannelFlag()) {
      // The runlist block shows when the channel is active or flagged; run number, lane and
      // location come straight from the listing.
      RunlistHolder runlistBlock = fragment.runlistBlock;
      FragmentActivity runlistActivity = fragment.getActivity();
      NavigationHandler runlistListener = fragment.listener;
      // getActivity() is null once the fragment is detached, in which case the whole block is
      // skipped.
      if (runlistActivity != null) {
        runlistBlock.container.setVisibility(View.VISIBLE);
        runlistBlock.header.setVisibility(View.VISIBLE);
        runlistBlock.runNumberText.setText(RunlistHolder.formatLabel(runlistActivity,
            runlistActivity.getString(R.string.runNumber),
            listing.getAuctionChannelInfo().getRunNumber()));
        runlistBlock.runNumberText.setVisibility(View.VISIBLE);
        runlistBlock.laneText.setText(RunlistHolder.formatLabel(runlistActivity,
            runlistActivity.getString(R.string.lane), listing.getAuctionChannelInfo().getDisplayName()));
        runlistBlock.laneText.setVisibility(View.VISIBLE);
        // The start date falls back to the not-available text. Example: an active channel whose
        // live date is 0, but with the flag set and a run-list date above 0, skips the first
        // branch and shows the run-list date.
        String startDate = runlistActivity.getString(R.string.notAvailable);
        if (listing.isAuctionChannelActive() && listing.getAuctionChannelInfo() != null
            && listing.getAuctionChannelInfo().getLiveBlockInfo() != null
            && listing.getAuctionChannelInfo().getLiveBlockInfo().getAuctionDate() > 0L) {
          startDate = AppUtils.formatDate(
              listing.getAuctionChannelInfo().getLiveBlockInfo().getAuctionDate());
        }
        else if (listing.hasAuctionChannelFlag() && listing.getAuctionChannelInfo() != null
            && listing.getAuctionChannelInfo().getRunListInfo() != null
            && listing.getAuctionChannelInfo().getRunListInfo().getAuctionDate() > 0L) {
          startDate = AppUtils.formatDate(
              listing.getAuctionChannelInfo().getRunListInfo().getAuctionDate());
        }
        runlistBlock.startDateText.setText(RunlistHolder.formatLabel(runlistActivity,
            runlistActivity.getString(R.string.startDate), startDate));
        runlistBlock.startDateText.setVisibility(View.VISIBLE);
        runlistBlock.locationText.setText(RunlistHolder.formatLabel(runlistActivity,
            runlistActivity.getString(R.string.location), listing.getLocation()));
        runlistBlock.locationText.setVisibility(View.VISIBLE);
        // Auto-bid controls only appear for an active channel with neither the flag nor a channel
        // attached, and only when live block info exists.
        if (listing.isAuctionChannelActive() && !listing.hasAuctionChannelFlag()
            && !listing.hasAuctionChannel() && listing.getAuctionChannelInfo() != null
            && listing.getAuctionChannelInfo().getLiveBlockInfo() != null) {
          if (listing.getAuctionChannelInfo().getLiveBlockInfo().isAutoBidAllowed()) {
            LiveBlockInfo entry = listing.getAuctionChannelInfo().getLiveBlockInfo();
            if (entry.isAutoBidAllowed()) {
              // Label choice: an amount above 0 that was not removed shows the my-auto-bid label
              // with the amount; a removed bid or an amount of 0 or less shows the plain auto-bid
              // text.
              if (entry.getAutoBidAmount() > 0) {
                if (entry.isAutoBidRemoved()) {
                  runlistBlock.autoBidButton.setText(runlistActivity.getString(R.string.autoBid));
                }
                else {
                  runlistBlock.autoBidButton.setText(runlistActivity.getString(
                      R.string.myAutoBidPriceLabel, AppUtils.formatFloatCurrencyDigits(0, entry.getAutoBidAmount())));
                }
              }
              else {
                runlistBlock.autoBidButton.setText(runlistActivity.getString(R.string.autoBid));
              }
              // Either label opens the same BuyClickListener for this listing.
              runlistBlock.autoBidButton.setOnClickListener(
                  new BuyClickListener(listing, runlistListener, runlistActivity, 1));
            }
            runlistBlock.autoBidButton.setVisibility(View.VISIBLE);
          }
          // The removed notice appears only when the removed bid had an amount above 0, next to
          // the plain auto-bid label chosen above.
          if (listing.getAuctionChannelInfo().getLiveBlockInfo().isAutoBidRemoved()
              && listing.getAuctionChannelInfo().getLiveBlockInfo().getAutoBidAmount() > 0) {
            runlistBlock.autoBidRemovedText.setText(runlistActivity.getString(
                R.string.AutoBidOfPriceRemoved,
                AppUtils.formatFloatCurrencyDigits(0, listing.getAuctionChannelInfo().getLiveBlockInfo().getAutoBidAmount())));
            runlistBlock.autoBidRemovedText.setVisibility(View.VISIBLE);
          }
        }
      }
    }
    // additional info
    AdditionalInfoHolder infoBlock = fragment.additionalInfoBlock;
    // The additional info holder keeps the listing and the current username for its
    // similar-vehicles click.
    String userName = fragment.getPartnerAppsProvider().getUsername();
    NavigationHandler infoListener = fragment.listener;
    infoBlock.vehicle = listing;
    infoBlock.loginId = userName;
    infoBlock.similarVehiclesView.setOnClickListener(
        new ClickHandler(infoBlock, listing, infoListener, 3));
    // Reached only with a non-null listing, after every section is bound.
    fragment.detailsLoading = false;
  }
}
