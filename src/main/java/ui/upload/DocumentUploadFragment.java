/*
 * Shows a vehicle's promotions and specials, and uploads a document to a location the user picks.
 * startLoad starts two independent loads whose callbacks each set a loaded flag.
 * refreshIfBothLoaded builds the views only once both flags are set, and it treats a failed load
 * as loaded with no data. openDocument records the file name and opens a save dialog. The picked
 * location comes back through onActivityResult, which uploads using listingId and documentUrl once
 * the session allows it.
 */
package ui.upload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.base3.BaseActivity;
import app.bid.ServiceUtils;
import app.bidding.LinkClickListener;
import app.callback.ResultCallback2;
import app.core.AppComponents;
import app.download.ContentLoader;
import app.download.ContentRequest;
import app.download.FileSource;
import app.auction.liveblock.Promotion;
import app.model.ServiceError;
import model.offer.VehicleOffer;
import model.offer.VehicleSpecial;
import app.callbacks3.PartnerDrawerFragment;
import app.vehicle.sync.PromotionsLoader;
import app.vehicle.sync.VehicleSyncManager;
import app.util.RequestCode;
import app.vehicle4.Vehicle;
import vehicledetails.BaseDetailsFragment;
import ui.widget.HtmlLabel;
import ui.widget.StackedLabels;

/**
 * Fragment listing vehicle promotions and specials, and uploading the file
 * returned for the create-file request.
 */
public class DocumentUploadFragment extends BaseDetailsFragment {
	
	/** The file name the picked document is saved under; openDocument sets it. */
	public String listingId;
	/** The document that openDocument saves; LinkClickListener sets it. */
	public String documentUrl;
	/**
	 * Both stay null until their load succeeds, and the view builders return empty lists for null.
	 */
	public VehicleOffer promotions;
	public Vehicle vehicle;

	/**
	 * These are set on both success and failure, and startLoad does not reset them, so on a
	 * refresh each callback rebuilds the views as soon as it arrives.
	 */
	public boolean promotionsLoaded = false;
	public boolean vehicleLoaded = false;

	/**
	 * Holds the most recent upload; uploaders keeps every upload so that onDestroy can cancel them
	 * all.
	 */
	public ContentLoader uploader;
	private final ArrayList<ContentLoader> uploaders = new ArrayList<>();

	@Override
	public void startLoad(boolean refresh) {
		super.startLoad(refresh);
		// retrieve promotions in the background
		VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
		// The promotions load goes to one of the sync manager's executors and the vehicle load
		// goes through loadVehicle, so their callbacks can arrive in either order.
		syncManager.executors.get(7).submit(new PromotionsLoader(syncManager, refresh, viewModel.vehicleId, new PromotionsCallback(this)));
		PartnerDrawerFragment.getVehicleSyncManager().loadVehicle(viewModel.vehicleId, refresh, new VehicleCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCode.CREATE_FILE_REQUEST_CODE.getValue() && resultCode == Activity.RESULT_OK) {
			// Login state 3 refreshes an expired session before uploading, state 1 uploads at
			// once, and any other state drops the picked file.
			if (getPartnerAppsProvider().getLoginState() == 3) {
				if (getPartnerAppsProvider().isSessionExpired()) {
					BaseActivity activity = (BaseActivity) getActivity();
					// Without an activity no refresh runs, and the file is not uploaded.
					if (activity != null) {
						PartnerDrawerFragment.getSessionRefresher().refreshSession(new ResultCallback2<Object>() {
							@Override
							public void onError(ServiceError error) {
								// Any error also drops the upload; only an unauthorized error logs
								// the user out.
								if (error != null && error.isUnauthorized()) {
									// log out when the session is no longer authorized
									AppComponents.getInstance().tokenManager.logout(null);
								}
							}
							@Override
							public void onSuccess(Object result) {
								uploadFile(data);
							}
						});
					}
				} else {
					uploadFile(data);
				}
			} else if (getPartnerAppsProvider().getLoginState() == 1) {
				uploadFile(data);
			}
		}
	}

	/**
	 * Does nothing when data is null or the fragment has no context. Each upload is kept, so
	 * onDestroy cancels every one.
	 */
	public final void uploadFile(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			Context ctx = getContext();
			if (ctx != null) {

				ContentResolver cr = ctx.getContentResolver();
				ContentRequest.Builder b = new ContentRequest.Builder();
				// listingId holds the name from the latest openDocument call.
				b.documentName = listingId;
				b.url = documentUrl;
				b.uri = uri;
				b.displayName = getDisplayName(cr, uri);
				ContentRequest request = new ContentRequest(b);

				FileSource filesource = new FileSource(ctx);
				uploader = new ContentLoader(ctx, filesource);
				// The loader is registered before loading starts, so onDestroy cancels it even
				// while it is still running.
				uploaders.add(uploader);
				uploader.load(request);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (ContentLoader loader : uploaders) {
			loader.cancel();
		}
	}

	public static void refreshIfBothLoaded(DocumentUploadFragment fragment) {
		// Locking on the fragment keeps two callbacks from building and adding views at the same
		// time.
		synchronized (fragment) {
			if (fragment.promotionsLoaded && fragment.vehicleLoaded) {
				ArrayList<View> pviews = fragment.buildPromotionViews();
				ArrayList<View> vviews = fragment.buildVehicleViews();
				// Promotion views are added before vehicle views; if there are neither, the
				// no-information state is shown instead.
				if (pviews.size() > 0 || vviews.size() > 0) {
					fragment.showEmptyState();
					fragment.clearViews();
					fragment.addViews(pviews, null);
					fragment.addViews(vviews, null);
					fragment.showDelayedContent();
				} else {
					fragment.showNoInformation();
				}
			}
		}
	}

	public final ArrayList<View> buildPromotionViews() {
		ArrayList<View> views = new ArrayList<View>();
		if (promotions == null) {
			return views;
		}
		if (promotions.hasPromotions()) {
			for (String promoString : promotions.getPromotions()) {
				views.add(new HtmlLabel(getActivity(), promoString));
			}
		}
		if (promotions.hasSpecials()) {
			for (VehicleSpecial special : promotions.getSpecials()) {
				// Inactive specials are skipped.
				if (special.isActive()) {
					String title = special.getName();
					// A non-blank coupon code adds a second line made of the title, a newline, the
					// couponCode string, ': ' and the code.
					if (special.getCouponCode() != null && special.getCouponCode().trim().length() > 0) {
						title = ServiceUtils.startBuilderPair(title, "\n").append(getString(R.string.couponCode)).append(": ").append(special.getCouponCode()).toString();
					}
					StackedLabels stackedLabels = new StackedLabels(getActivity(), title, special.getSpecialDescription());
					// Only specials with a document location are clickable.
					if (!TextUtils.isEmpty(special.getDocLocation())) {
						stackedLabels.setOnClickListener(new LinkClickListener(5, this, special));
					}
					views.add(stackedLabels);
				}
			}
		}
		return views;
	}

	public final ArrayList<View> buildVehicleViews() {
		ArrayList<View> vviews = new ArrayList<View>();
		if (vehicle == null) {
			return vviews;
		}
		// Live-block promotions are read only when hasChannelOptions is true, and only the active
		// ones are shown.
		if (vehicle.hasChannelOptions()) {
			for (Promotion promotion : vehicle.getAuctionChannelInfo().getLiveBlockInfo().getPromotions()) {
				if (promotion.isActive()) {
					vviews.add(new HtmlLabel(getActivity(), promotion.getDesc()));
				}
			}

		}
		return vviews;
	}

	/**
	 * Asks where to save the document at documentUrl; onActivityResult then downloads it there.
	 */
	public final void openDocument(String fileName) {
		// This is stored before the dialog opens, because uploadFile reads it as the document name
		// when the result comes back.
		listingId = fileName;
		launchPdfSaveDialog(fileName);
	}

	public final void openWebPage(String url, String title) {
		openExternalDocument(url, title);
	}

	public static final int INITIAL_VALUE = 0;
}
