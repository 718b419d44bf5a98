/*
 * Shows a vehicle's history section: message labels built from announcement data, and tappable
 * links that open report URLs. startLoad clears two flags and sends two requests, one on the sync
 * manager's executor and one through loadHistory. Their callbacks store the results and call
 * refreshContent, which draws nothing until both flags are set. It then builds the message and
 * link views, adds them, requests the link images and reveals the content. Taps on the link views
 * go through onClick, which opens the matching URL from vehicleDetails.
 */
package app.vehiclehistory;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.announcement.AnnouncementsResponse;
import app.announcement.SellerAnnouncements;
import app.announcement.Announcement;
import app.callbacks3.PartnerDrawerFragment;
import app.util.AppUtils;
import app.vehicle.sync.AnnouncementsLoader;
import app.vehicle.sync.VehicleSyncManager;
import app.vehiclereport.VehicleHistoryLinks;
import ui.widget.HtmlLabel;
import vehicledetails.BaseDetailsFragment;

public class VehicleHistoryFragment extends BaseDetailsFragment implements View.OnClickListener{
	/**
	 * createLinkViews creates these views again on each refresh; onClick finds the tapped view by
	 * reference, and loadImages fills the images.
	 */
	public ImageView instaVinImage;
	public ImageView autoCheckImage;
	public ImageView carFaxImage;
	public ImageView carProofImage;
	public TextView  carFaxViewButton;
	public TextView  carFaxLogoutButton;

	/**
	 * Set by DetailsLoadCallback on success. While it is null, no link views are built and no
	 * images are loaded.
	 */
	public VehicleHistoryLinks vehicleDetails;
	/**
	 * Set by ReportLoadCallback on success; it is the only source of the message labels.
	 */
	public AnnouncementsResponse carfaxReport;

	//some state converners to wait for both calls to finish
	public boolean reportLoaded;
	public boolean detailsLoaded;
	/**
	 * Set by clearError and consumed by the next onPageResumed.
	 */
	public boolean resumePending;
	
	 @Override
	    public final void onClick(View v) {

		AnalyticsCategory category = AnalyticsCategory.VEHICLE_HISTORY;
		 
	        // Every branch reads a URL from vehicleDetails. It is non-null whenever these views
	        // exist, because createLinkViews builds them only from it.
	        if(v == autoCheckImage){
	        	getDialogHelper().logActionEvent(category, AnalyticsEvent.AUTOCHECK);
	        	openExternalDocument(vehicleDetails.getAutoCheckUrl(), getString(R.string.autoCheck));
	        }
	        else if(v == carProofImage){
	        	getDialogHelper().logActionEvent(category, AnalyticsEvent.CARPROOF);
	        	openExternalDocument(vehicleDetails.getCarproofUrl(), getString(R.string.carProof));

	        }else if(v == carFaxImage){
	        	getDialogHelper().logActionEvent(category, AnalyticsEvent.CARFAX);
	        	openExternalDocument(vehicleDetails.getCarfaxUrl(), getString(R.string.carFax));

	        }else if( v == carFaxViewButton){
	        	// Both carfax text buttons open the in-app view with the vin and differ only in
	        	// the final argument. Only this one logs an analytics event.
	        	getDialogHelper().logActionEvent(category, AnalyticsEvent.CARFAX);
	        	openCarfaxWebview(vehicleDetails.getCarfaxUrl(), getString(R.string.carFax),viewModel.vin,1);         	

	        }else if( v == carFaxLogoutButton ){
	        	
	        	openCarfaxWebview(vehicleDetails.getCarfaxUrl(), getString(R.string.carFax),viewModel.vin,2); 

	        }else if(v == instaVinImage){
	        	getDialogHelper().logActionEvent(category, AnalyticsEvent.INSTAVIN);
	        	openExternalDocument(vehicleDetails.getInstaVinUrl(), getString(R.string.instaVin));

	        }
	 }
	
	
	@Override
	public final void startLoad(boolean forceRefresh) {

		super.startLoad(forceRefresh);
		// Both flags are cleared before either request is sent, so refreshContent waits for the
		// new replies rather than acting on results from an earlier load.
		reportLoaded = false;
		detailsLoaded = false;

		//need to load 2 calls before we display detail page, but we wait for them to come back
		VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
		long vehicleId = viewModel.vehicleId;
		ReportLoadCallback reportCallback = new ReportLoadCallback(this);
		//announcements are loaded on the sync manager's executor at index 13
		syncManager.executors.get(13).submit(new AnnouncementsLoader(syncManager, forceRefresh, vehicleId, reportCallback));

		// The second request; its DetailsLoadCallback sets detailsLoaded.
		PartnerDrawerFragment.getVehicleSyncManager().loadHistory(
				viewModel.vehicleId,forceRefresh, new DetailsLoadCallback(this));

		
	}

	@Override
	public final void onPageResumed() {
		//run the refresh that was deferred while the error state was cleared
		if(resumePending){
			// The flag is cleared before refreshing so a later resume does not repeat the refresh.
			// refreshContent still returns early unless both loads have finished.
			resumePending = false;
			refreshContent();
		}
	}


	@Override
	public final void clearError() {
		//refresh on the next resume
		hasError = false;
		// Only hasError changes here; the loaded flags and data stay as they are, so the deferred
		// refresh redraws from results already held.
		resumePending = true;

	}

	/**
	 * Walks each seller entry in carfaxReport and builds HtmlLabel views. An isAutocheck seller
	 * adds at most two fixed strings: one if any announcement has message type 1, and one if any
	 * has type 2 or 3, so repeated types still give one label each. An isCarfax seller adds one
	 * label per type-2 announcement with a non-null description, or noCarFaxMsg if there is none.
	 * Other sellers add nothing, and a null report gives an empty list.
	 */
	public final ArrayList<View> createMessageViews(){
		ArrayList<View> messages = new ArrayList<View>();
		boolean hasAutoCheck;
		boolean hasCarfax;
		Iterator<Announcement> announcements;

		if( carfaxReport != null && carfaxReport.hasSellerAnnouncements()){
			for(SellerAnnouncements seller : carfaxReport.getSellerAnnouncements()){
				
				// isAutocheck is tested first, so a seller matching both checks is handled only by
				// this branch.
				if(seller.isAutocheck()){
					// The flags are reset for each seller, so each seller's labels depend only on
					// its own announcements; hasCarfax here tracks types 2 and 3.
					hasAutoCheck = false;
					hasCarfax = false;

					//check if we have autocheck type1 and autocheck type 2,3 announcements
					if(seller.hasAnnouncements()){
						announcements = seller.getAnnouncements().iterator();
						Announcement item;
						while(announcements.hasNext()){
							item = announcements.next();
							if(item.getMessageType() == 1){
								hasAutoCheck = true;
							}
							else if(item.getMessageType() == 2 || item.getMessageType() == 3){
								hasCarfax = true;

							}

						}
					}
					if(hasAutoCheck){
						messages.add(new HtmlLabel(getActivity(), getString(R.string.autoCheckType1Msg)));
					}
					if(hasCarfax){
						messages.add(new HtmlLabel(getActivity(), getString(R.string.autoCheckType2or3Msg)));
					}

				}//not autocheck 
				else if(seller.isCarfax()){
					hasCarfax = false;
					if(seller.hasAnnouncements()){

						announcements = seller.getAnnouncements().iterator();
						Announcement item;
						while(announcements.hasNext()){
							item = announcements.next();
							if(item.getMessageType() == 2 && item.getAnnouncementDesc()!=null){
								
								hasCarfax = true;
								messages.add(new HtmlLabel(getActivity(), item.getAnnouncementDesc()));
								
							}
						}


					}
					// Also reached when the seller has no announcements; an empty list, for
					// example, yields exactly one noCarFaxMsg label.
					if(!hasCarfax){
						messages.add(new HtmlLabel(getActivity(), getString(R.string.noCarFaxMsg)));
					}
				}
			}
		}

		return messages;
	}


	/**
	 * Synchronized on the fragment, so calls from the two callbacks run one at a time. Message
	 * labels are added first with default params. Link views follow with 300x50 dp params and
	 * margins of 10 dp left and 5 dp top.
	 */
	public final synchronized void refreshContent(){
		//load the repost when both service calls come back
		if(! reportLoaded || !detailsLoaded){
			return;
		}


		ArrayList<View> messageViews = createMessageViews();
		ArrayList<View> linkViews = createLinkViews();

		// When both lists are empty, for example with no report and no URLs, the no-information
		// state is shown instead.
		if(messageViews.size()<=0 && linkViews.size()<=0){
			showNoInformation();
			
		}else{
			
			//clear empty view
			showEmptyState();

			clearViews();
			addViews(messageViews,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					AppUtils.dpToPx(300,getActivity()), AppUtils.dpToPx(50,getActivity()));
			params.setMargins(AppUtils.dpToPx(10,getActivity()), AppUtils.dpToPx(5,getActivity()),
					0, 0);
			
			addViews(linkViews,params);
			

			// Must come after createLinkViews, because it loads into the image fields that call
			// has just set.
			loadImages();
			
			
			

			showDelayedContent();
		}

	}
	
	/**
	 * Adds one view per non-empty URL, in the order instaVinImage, autoCheckImage, the carfaxUrl
	 * link, carProofImage, and returns an empty list when vehicleDetails is null. Each call
	 * creates new views and overwrites the fields, so onClick compares taps against the latest
	 * set.
	 */
	public final ArrayList<View> createLinkViews(){

		ArrayList<View> views = new ArrayList<View>();

		if(vehicleDetails == null){
			return views;
		}

		if( !TextUtils.isEmpty( vehicleDetails.getInstaVinUrl())){
			
			instaVinImage = new ImageView(getActivity());
			instaVinImage.setScaleType(ImageView.ScaleType.FIT_START);
			instaVinImage.setOnClickListener(this);
			views.add(instaVinImage);
		}

		if( !TextUtils.isEmpty( vehicleDetails.getAutoCheckUrl()) ){
			autoCheckImage = new ImageView(getActivity());
			autoCheckImage.setScaleType(ImageView.ScaleType.FIT_START);
			autoCheckImage.setOnClickListener(this);
			views.add(autoCheckImage);
		}

		
		if( !TextUtils.isEmpty( vehicleDetails.getCarfaxUrl()) ){

			
			
			String carfaxUrl = vehicleDetails.getCarfaxUrl();
			
			// The in-app carfax view is used only when signed in and the URL points
			// at the carfax.json endpoint. Otherwise a plain image link is shown.
			boolean useCarfaxWebview = (getPartnerAppsProvider().getLoginState() != 0 &&  
					carfaxUrl != null && carfaxUrl.contains("/auction-engine-web-api/vdp/carfax.json?")   );
			
			
			// The carfaxUrl link becomes a horizontal row holding a 200x50 dp text button with a 5
			// dp top and 30 dp right margin.
			if( useCarfaxWebview ){

				LinearLayout linearLayout = new LinearLayout(getActivity());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);

				carFaxViewButton = new TextView(getActivity());
				carFaxViewButton.setOnClickListener(this);
				carFaxViewButton.setText(getString(R.string.viewCarfaxHistoryReport));
				ViewGroup.MarginLayoutParams params =	new LinearLayout.LayoutParams(AppUtils.dpToPx(200,getActivity()),
						AppUtils.dpToPx(50,getActivity()));
				params.setMargins(AppUtils.dpToPx(0,getActivity()), AppUtils.dpToPx(5,getActivity()), 
						AppUtils.dpToPx(30,getActivity()), 0);
				
				carFaxViewButton.setLayoutParams(params);

				linearLayout.addView(carFaxViewButton);

				// The 70x30 dp logout button is added only when a session exists, whatever the
				// login state checked above.
				if(  getPartnerAppsProvider().currentSession != null){

					carFaxLogoutButton = new TextView(getActivity());
					carFaxLogoutButton.setBackgroundColor 
					(getResources().getColor(R.color.my_purchases_container_background));

					carFaxLogoutButton.setOnClickListener(this);
					carFaxLogoutButton.setText(getString(R.string.logout));

					params =	new LinearLayout.LayoutParams(
							AppUtils.dpToPx(70,getActivity()), AppUtils.dpToPx(30,getActivity()));
					params.setMargins(0, 0, 0, 0);
					
					carFaxLogoutButton.setLayoutParams(params);


					carFaxLogoutButton.setPadding(AppUtils.dpToPx(10,getActivity()), AppUtils.dpToPx(5,getActivity()), AppUtils.dpToPx(10,getActivity()), AppUtils.dpToPx(5,getActivity()));
					linearLayout.addView(carFaxLogoutButton);

				}

				// The row, not its buttons, is the entry passed back to refreshContent.
				views.add(linearLayout);

			}else{
				
				
				
				carFaxImage = new ImageView(getActivity());
				carFaxImage.setScaleType(ImageView.ScaleType.FIT_START);
				carFaxImage.setOnClickListener(this);
				views.add(carFaxImage);
			}

		}

		if( !TextUtils.isEmpty( vehicleDetails.getCarproofUrl()) ){
			
			carProofImage = new ImageView(getActivity());
			carProofImage.setScaleType(ImageView.ScaleType.FIT_START);
			carProofImage.setOnClickListener(this);
			views.add(carProofImage);
		}
		
		return views;
	}
	
	//fetch the image at url into the given view
	public final void loadImage(ImageView image, String url){

		// A null image means that link was not built, so nothing is fetched. The url is passed on
		// without being checked.
		if (image == null) {
			return;
		}

		getLinkHelper().load(url, new ImageLoadListener(this, image));

	}
	
	/**
	 * Requests one image per link field. loadImage skips fields that createLinkViews left null,
	 * and each request gets its own ImageLoadListener bound to that view.
	 */
	public final void loadImages(){
		
		if(vehicleDetails == null){
			return;
		}
		
		String url = vehicleDetails.getAutoCheckImageUrl();
		loadImage(autoCheckImage, url); 
		
		url = vehicleDetails.getCarproofImageUrl();
		loadImage(carProofImage, url); 
		
		url = vehicleDetails.getCarfaxImageUrl();
		loadImage(carFaxImage, url); 
		
		url = vehicleDetails.getInstaVinImageUrl();
		loadImage(instaVinImage, url); 
	}
	
	
}
