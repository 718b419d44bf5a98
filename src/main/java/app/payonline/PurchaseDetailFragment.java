package app.payonline;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import java.util.ArrayList;
import java.util.List;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.bid.ServiceUtils;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import data.floorplan.FloorPlanResponse;
import app.dao.BaseDao;
import app.email.EmailDialogFragment;
import app.floorplan.FloorplanChargeManager;
import app.floorplan.PaymentOptionsTask;
import app.geolocation.GeoLocation;
import app.model.ServiceError;
import app.model.checkout.PurchaseItem;
import app.payment.PaymentSettings;
import app.fenmevex.FeeSummaryTask;
import app.fenmevex.SaleEmailHandler;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.tutorial.TutorialManager;
import app.tutorial2.SearchResultsTutorial;
import app.util.AppUtils;
import pricing.KeyValue;
import pricing.NamedAmount;
import pricing.PriceBreakdown;

/**
 * Purchase detail screen of the My Purchases flow.  Shows vehicle information, gate pass
 * options and the purchase price breakdown of a purchase, and offers Pay With AFC or
 * Apply With AFC when the purchase can be paid online.
 */
public class PurchaseDetailFragment extends PartnerDrawerFragment
{
	/**
	 * Stable tag built from the canonical class name.
	 */
	public static final String TAG = PurchaseDetailFragment.class.getCanonicalName();

	/** Number of times to try to call API services. */
	static final int SERVICE_CALL_LIMIT = 3;

	/** Key to retrieve PurchaseItem from Bundle arguments. */
	private static final String KEY_PURCHASE_ITEM = "PURCHASE_ITEM";

	/** Key to retrieve the Pay Online configurations from Bundle arguments. */
	private static final String KEY_PAY_ONLINE_CONFIGS = "PAY_ONLINE_CONFIGS_RESPONSE";

	/** Purchase item information. */
	public PurchaseItem purchaseItem;

	/** Pay Online configurations for the application. */
	public PaymentSettings payOnlineConfigs;

	/** Detailed breakdown of purchase prices as obtained by API call. */
	public PriceBreakdown purchaseSummary;

	/** Gate pass record matching the VIN of the purchased vehicle. */
	public GeoLocation vehicleRecord;

	/** Payment options and lenders available as obtained from API call. */
	public FloorPlanResponse floorPlan;

	/** Current number of times to call API service when applicable. */
	public int retryCount;

	/** Flag indicates whether API services should be called again, when applicable. */
	public boolean retryPending;

	/** Flag indicates whether Pay Online error will be displayed, when applicable. */
	public boolean errorPending;

	/** Flag indicating the payment options call has finished. */
	public boolean floorPlanLoaded;

	/** Flag indicating the API call is complete and price breakdown data is available. */
	public boolean summaryLoaded;

	/** Details about any Pay Online configuration errors. */
	public ServiceError payOnlineError;

	// >>>>> ============================================================================
	// >>>>> BEGIN API ASYNC CALL MANAGEMENT
	// >>>>> ============================================================================

	/**
	 * Shows the gate pass options once the gate pass records have been loaded.
	 *
	 * @param fragment Purchase detail screen to update.
	 * @param list     Loaded gate pass records.
	 */
	public static void onGatePassesLoaded( final PurchaseDetailFragment fragment, final ArrayList list )
	{
		// The gate pass result can arrive after the screen has gone, so nothing is touched unless
		// the activity is still active.
		if (fragment.isActivityActive())
		{
			// Keep the gate pass record that belongs to this vehicle.
			for (final GeoLocation record : (ArrayList< GeoLocation >) list)
			{
				// The loop does not stop at the first match, so when several records share the VIN
				// (ignoring case), the last one is kept.
				if (record.getVin().equalsIgnoreCase( fragment.purchaseItem.getVin() ))
				{
					fragment.vehicleRecord = record;
				}
			}

			// The progress bar is hidden in every case, even when no button ends up being added.
			fragment.gatePassProgress.setVisibility( View.GONE );

			// With gate passes enabled, View Gate Pass is always added. The vehicle locator button
			// is added only when a matched record has a locator.
			if (fragment.purchaseItem.isShowGatePass())
			{
				fragment.gatePassHeader.setVisibility( View.VISIBLE );
				fragment.gatePassContents.setVisibility( View.VISIBLE );

				final String gatePassText = fragment.getString( R.string.viewGatePass );
				// Id 0 of PurchaseItemClickListener opens the gate pass web view for
				// vehicleRecord.
				final PurchaseItemClickListener gatePassListener = fragment.new PurchaseItemClickListener( 0 );
				final LinearLayout gatePassLayout = fragment.gatePassContents;
				// Inflated against the layout without attaching, so its layout params fit the
				// parent. It is then added explicitly below.
				final Button gatePassButton = (Button) LayoutInflater.from( fragment.getActivity() )
						.inflate( R.layout.layout_my_purchases_general_button, gatePassLayout, false );
				gatePassButton.setText( gatePassText );
				gatePassButton.setOnClickListener( gatePassListener );
				gatePassLayout.addView( gatePassButton );

				final GeoLocation record = fragment.vehicleRecord;

				if (record != null && record.hasLocation())
				{
					final String locatorText = fragment.getString( R.string.vehicle_locator );
					// Id 0 of PurchaseActionClickListener launches the vehicle tracker.
					final PurchaseActionClickListener locatorListener = fragment.new PurchaseActionClickListener( 0 );
					final LinearLayout locatorLayout = fragment.gatePassContents;
					final Button locatorButton = (Button) LayoutInflater.from( fragment.getActivity() )
							.inflate( R.layout.layout_my_purchases_general_button, locatorLayout, false );
					locatorButton.setText( locatorText );
					locatorButton.setOnClickListener( locatorListener );
					locatorLayout.addView( locatorButton );
				}
			}
			else
			{
				// Without gate passes, the section is shown only for a locator, and its header is
				// relabelled to read as the vehicle locator.
				final GeoLocation record = fragment.vehicleRecord;

				if (record != null && record.hasLocation())
				{
					fragment.gatePassHeader.setVisibility( View.VISIBLE );
					fragment.gatePassHeader.setText( R.string.vehicle_locator );
					fragment.gatePassContents.setVisibility( View.VISIBLE );

					final String locatorText = fragment.getString( R.string.vehicle_locator );
					final PurchaseActionClickListener locatorListener = fragment.new PurchaseActionClickListener( 0 );
					final LinearLayout locatorLayout = fragment.gatePassContents;
					final Button locatorButton = (Button) LayoutInflater.from( fragment.getActivity() )
							.inflate( R.layout.layout_my_purchases_general_button, locatorLayout, false );
					locatorButton.setText( locatorText );
					locatorButton.setOnClickListener( locatorListener );
					locatorLayout.addView( locatorButton );
				}
			}
		}
	}

	/**
	 * Instantiates a Pay Online Purchase Detail Fragment to display detailed information
	 * regarding a specific vehicle purchase.
	 *
	 * @param purchaseItem Details regarding purchased vehicle.
	 * @param poConfigs    Pay Online configuration information.
	 *
	 * @return Pay Online Purchase Detail Fragment instance.
	 */
	public static PurchaseDetailFragment newInstance( final PurchaseItem purchaseItem,
	                                                  final PaymentSettings poConfigs )
	{
		// Both values travel as Serializable arguments and are read back in onCreateView under the
		// same keys.
		final Bundle b = new Bundle();

		b.putSerializable( KEY_PURCHASE_ITEM, purchaseItem );
		b.putSerializable( KEY_PAY_ONLINE_CONFIGS, poConfigs );

		final PurchaseDetailFragment fragment = new PurchaseDetailFragment();
		fragment.setArguments( b );
		return fragment;
	}

	/**
	 * Gets the purchase summary for the specified purchase, unless it has already been loaded.
	 */
	public final void loadPayOnlineStatus()
	{
		// Bail on this call if the purchase isn't approved for more details.
		if (!purchaseItem.isShowFeeSummary())
		{
			// When the fee summary is not shown, the summary section is left in its layout state
			// and no payment options are requested.
			return;
		}

		// The flag is set after success and after error. onCreateView resets it, so each new view
		// fetches once, even though onResume calls this on every resume.
		if (summaryLoaded)
		{
			// Previously loaded, don't reload.
			return;
		}

		// Data hasn't been loaded yet, show progress indicator and perform service call.
		this.summaryHeader.setVisibility( View.VISIBLE );
		// Only one of loading, success and failure contents is visible at a time.
		this.summaryLoadingContainer.setVisibility( View.VISIBLE );
		this.summarySuccessContents.setVisibility( View.GONE );
		this.summaryFailureContents.setVisibility( View.GONE );

		// getVid() must hold a decimal number; otherwise parseLong throws NumberFormatException
		// before any call is made.
		final long vid = Long.parseLong( purchaseItem.getVid() );
		final int priceType = purchaseItem.getSaleVenue();

		final SaleEmailHandler documentManager = getSaleEmailHandler();
		final ResultCallback2 callback = new ResultCallback2()
		{
			@Override
			public void onError( final ServiceError error )
			{
				// The result is dropped without marking the summary loaded when the activity is
				// gone.
				if (!isActivityActive())
				{
					return;
				}

				// An error also counts as loaded, so a later resume does not call the service
				// again.
				PurchaseDetailFragment.this.summaryLoaded = true;
				showSummaryUnavailable();
			}

			@Override
			public void onSuccess( final Object result )
			{
				// The cast runs before the activity check. The result must be a PriceBreakdown or
				// null, otherwise a ClassCastException is thrown.
				final PriceBreakdown response = (PriceBreakdown) result;

				if (!isActivityActive())
				{
					return;
				}

				PurchaseDetailFragment.this.summaryLoaded = true;

				if (response == null)
				{
					// No result
					showSummaryUnavailable();
				}
				else
				{
					// Result is available; load the payment options first if the user can pay online.
					PurchaseDetailFragment.this.purchaseSummary = response;
					// requestPurchaseSummary pre-increments, so starting from 0 allows calls
					// number 1, 2 and 3.
					PurchaseDetailFragment.this.retryCount = 0;

					// When Pay Online applies, the loading indicator stays up. The summary is
					// drawn once the payment options response (or error) has been handled.
					if (canPayOnline())
					{
						requestPurchaseSummary( PurchaseDetailFragment.this );
					}
					else
					{
						showSummarySuccess();
					}
				}
			}
		};

		// The callback above receives the outcome of this task.
		documentManager.execute( new FeeSummaryTask( documentManager, vid, priceType, callback ) );
	}

	/**
	 * Gets the payment options (floor plan information) for the specified purchase, as long as
	 * the retry limit has not been reached.
	 *
	 * @param fragment Purchase detail screen that requests the payment options.
	 */
	public static void requestPurchaseSummary( final PurchaseDetailFragment fragment )
	{
		// Pre-increment check. With a limit of 3, counts 1 to 3 proceed, and the fourth call in a
		// row returns with the count at 4.
		if (++fragment.retryCount > SERVICE_CALL_LIMIT)
		{
			return;
		}

		// Reset before the call, so the Pay Online button shows its loading text and a retry
		// flagged by an earlier error is not acted on twice.
		fragment.floorPlanLoaded = false;
		fragment.retryPending = false;

		final FloorplanChargeManager manager = getFloorplanChargeManager();
		// The value sent as vid comes from getAmsSiteId(), not from getVid().
		final String vid = String.valueOf( fragment.purchaseItem.getAmsSiteId() );
		final String buyerOrgId = String.valueOf( fragment.purchaseItem.getBuyerOrgAAId() );
		final String userId = fragment.getPartnerAppsProvider().sessionContext.username;

		// Each request gets its own ConfigCallback bound to this fragment.
		manager.execute( new PaymentOptionsTask( manager, vid, buyerOrgId, userId, new ConfigCallback( fragment ) ) );
	}

	/**
	 * Handles a tap on the Pay Online button:
	 *    If floor plan information is available, either opens the Pay Online flow (Pay With AFC)
	 *    or the AFC sign-up page (Apply With AFC).
	 *    Otherwise stops any pending retry and shows the Pay Online error.
	 */
	public final void launchPayOnlineIfAvailable()
	{
		final AnalyticsCategory category = AnalyticsCategory.PAY_ONLINE;

		// With payment options loaded, enrolled buyers go to the Pay Online flow. Everyone else
		// gets the sign-up page in ExternalDocumentActivity.
		if (this.floorPlan != null)
		{
			if (this.floorPlan.getHasAfc())
			{
				getDialogHelper().logActionEvent( category,
				                              AnalyticsEvent.PAY_ONLINE_WITH_AFC_BUTTON_CLICKED );

				// The receiving screen reads these params by the same keys, so the key strings
				// must stay in step.
				final NavigationEvent event = new NavigationEvent( "MY_PURCHASES", "PAY_ONLINE_SELECTED" );
				event.putParam( this.purchaseItem, KEY_PURCHASE_ITEM );
				event.putParam( this.floorPlan, "FLOOR_PLAN_RESPONSE" );
				event.putParam( this.payOnlineConfigs, KEY_PAY_ONLINE_CONFIGS );
				listener.navigate( event, (BaseActivity) getActivity() );
			}
			else
			{
				getDialogHelper().logActionEvent( category,
				                              AnalyticsEvent.APPLY_WITH_AFC_BUTTON_CLICKED );

				final Intent i = new Intent( getActivity(), ExternalDocumentActivity.class );
				i.putExtra( "title", getString( R.string.payOnlineSignupWithAfc ) );
				i.putExtra( "url", this.floorPlan.getAfcSignUpUrl() );
				startActivity( i );
			}
		}
		else if (!this.retryPending)
		{
			// FloorPlanResponse was not retrieved and retry is not available.  This is treated as an error.
			showPayOnlineError();
		}
		else
		{
			// Floor plan information is still missing while a retry is pending.
			this.errorPending = true;

			// Stop service call retry and notify user.
			this.retryCount = 0;
			// Clearing retryPending makes an already queued ConfigCallback runnable skip its retry
			// branch. errorPending keeps it from redrawing the summary over the error.
			this.retryPending = false;
			showPayOnlineError();
		}
	}

	/**
	 * Displays the Pay Online error by navigating with the purchase item and the service error.
	 */
	public final void showPayOnlineError()
	{
		// Resetting the count gives the next Pay Online tap a full set of attempts.
		this.retryCount = 0;

		final NavigationEvent event = new NavigationEvent( "MY_PURCHASES",
		                                                   "PAY_ONLINE_SELECTED_BUT_ERROR_OCCURRED" );

		event.putParam( this.purchaseItem, KEY_PURCHASE_ITEM );
		// payOnlineError is null when no payment options error has been received, and it is passed
		// as is.
		event.putParam( this.payOnlineError, "HTTP_ERROR" );
		listener.navigate( event, (BaseActivity) getActivity() );
	}

	// <<<<< ============================================================================
	// <<<<< END API ASYNC CALL MANAGEMENT
	// <<<<< ============================================================================

	// >>>>> ============================================================================
	// >>>>> BEGIN VIEW MANAGEMENT
	// >>>>> ============================================================================

	/** Buyer fee and pricing breakdown, buttons to perform post-purchase actions. */
	public LinearLayout summarySuccessContents;

	/** Buttons displayed below the pricing breakdown. */
	public LinearLayout summaryButtonsLayout;

	/** Header view for the summary of purchase prices. */
	public TextView summaryHeader;

	/** Pricing breakdown items. */
	public LinearLayout summaryItemsLayout;

	/** Progress indicator displayed while the purchase summary call is executing. */
	public LinearLayout summaryLoadingContainer;

	/** Pricing breakdown unavailable (or error) indicator, and button to enable user to retry. */
	public LinearLayout summaryFailureContents;

	/** Header displayed at the top of the pricing breakdown failure indicator (title of message). */
	public TextView failureTitleView;

	/** Details of error that occurred while attempting to get a purchase price breakdown. */
	public TextView failureMessageView;

	/** Buttons displayed upon purchase summary error. */
	public LinearLayout failureButtonsLayout;

	/** Vehicle Year Make Model Trim display value. */
	public TextView yearMakeModelView;

	/** Vehicle VIN display value. */
	public TextView vinView;

	/** Title status display value. */
	public TextView titleStatusView;

	/** Header that displays the term "PDI Status". */
	public TextView pdiStatusHeader;

	/** Wrapper for PDI status contents, hidden when empty. */
	public LinearLayout pdiStatusContents;

	/** PDI status display value or empty, if none applies. */
	public TextView pdiStatusValue;

	/** Progress bar displayed while gate pass status is determined. */
	public ProgressBar gatePassProgress;

	/** Holds gate pass information display elements. */
	public LinearLayout gatePassContents;

	/** Gate pass header information display elements. */
	public TextView gatePassHeader;

	/**
	 * Instantiates the Pay Online Purchase Detail Fragment view and retrieves user interface
	 * elements.  Sets the initial state of the screen.
	 *
	 * @param inflater           Used to inflate the view.
	 * @param container          Container that holds the view.
	 * @param savedInstanceState Bundle with saved application state, if available.
	 *
	 * @return Inflated Android view.
	 */
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
	{
		final View v = inflater.inflate( R.layout.my_purchases_purchase_detail_fragment, container, false );

		this.yearMakeModelView = (TextView) v.findViewById( R.id.yearMakeModelView );
		this.vinView = (TextView) v.findViewById( R.id.vinTextView );
		this.titleStatusView = (TextView) v.findViewById( R.id.titleStatusValue );

		this.pdiStatusHeader = (TextView) v.findViewById( R.id.pdiStatusHeader );
		this.pdiStatusContents = (LinearLayout) v.findViewById( R.id.pdiStatusContents );
		this.pdiStatusValue = (TextView) v.findViewById( R.id.pdiStatusValue );

		// Purchase summary controls
		this.summaryHeader = (TextView) v.findViewById( R.id.purchaseSummaryHeader );
		this.summaryLoadingContainer = (LinearLayout) v.findViewById( R.id.purchaseSummaryLoadingContainer );
		this.summarySuccessContents = (LinearLayout) v.findViewById( R.id.purchaseSummarySuccessContents );
		this.summaryItemsLayout = (LinearLayout) v.findViewById( R.id.purchaseSummarySuccessItemsBaseLayout );
		this.summaryButtonsLayout = (LinearLayout) v.findViewById( R.id.purchaseSummarySuccessButtonsBaseLayout );

		this.summaryFailureContents = (LinearLayout) v.findViewById( R.id.purchaseSummaryFailureContents );
		this.failureTitleView = (TextView) v.findViewById( R.id.purchaseSummaryFailureTitleTextView );
		this.failureMessageView = (TextView) v.findViewById( R.id.purchaseSummaryFailureMessageTextView );
		this.failureButtonsLayout = (LinearLayout) v.findViewById( R.id.purchaseSummaryFailureButtonsBaseLayout );

		this.gatePassProgress = (ProgressBar) v.findViewById( R.id.gate_pass_progress );
		this.gatePassHeader = (TextView) v.findViewById( R.id.gatePassHeader );
		this.gatePassContents = (LinearLayout) v.findViewById( R.id.gatePassContents );

		// Retrieve Purchase Item information from the fragment arguments, if available.
		if (getArguments() != null)
		{
			// Arguments come from newInstance. purchaseItem must be set, because the lines below
			// dereference it without a null check.
			this.purchaseItem = (PurchaseItem) getArguments().getSerializable( KEY_PURCHASE_ITEM );

			this.payOnlineConfigs = (PaymentSettings) getArguments()
					.getSerializable( KEY_PAY_ONLINE_CONFIGS );
		}

		// Initialize and set default field values for all of the controls retrieved above.
		this.summaryLoaded = false;
		this.yearMakeModelView.setText( this.purchaseItem.getVehicleName() );
		this.vinView.setText( String.format( "%s: %s",
		                                     getString( R.string.vin ), this.purchaseItem.getVin() ) );
		// A null or empty title status shows the not-available text.
		this.titleStatusView.setText( !TextUtils.isEmpty( this.purchaseItem.getTitleStatus() ) ?
		                              this.purchaseItem.getTitleStatus() :
		                              getString( R.string.notAvailable ) );

		// Handle blank contents for PDI Status
		this.pdiStatusValue.setText( "" );
		// The PDI row starts hidden and is shown only for a non-empty status.
		this.pdiStatusHeader.setVisibility( View.GONE );
		this.pdiStatusContents.setVisibility( View.GONE );

		final String pdiStatus = this.purchaseItem.getPdiStatus();

		if (!TextUtils.isEmpty( pdiStatus ))
		{
			this.pdiStatusValue.setText( pdiStatus );
			this.pdiStatusHeader.setVisibility( View.VISIBLE );
			this.pdiStatusContents.setVisibility( View.VISIBLE );
		}

		// Try to load gate pass information for vehicle
		getVehicleSyncManager().fetchVehicleList( new String[] { purchaseItem.getVin() }, false,
		                                        new PurchasesListCallback( this ) );

		return v;
	}

	/**
	 * Queues and shows the tutorial for this screen.
	 */
	@Override
	public void onStart()
	{
		super.onStart();

		TutorialManager tutorialManager = getTutorialManager();
		// A new tutorial object is added to the manager's list on every start.
		SearchResultsTutorial searchTutorial = new SearchResultsTutorial(2);
		tutorialManager.pendingTutorials.add(searchTutorial);
		tutorialManager.showTutorials(this);
	}

	/**
	 * Enables options menu for navigation.
	 *
	 * @param savedInstanceState Used to retrieve Bundle containing state information regarding
	 *                           application, if it exists.
	 */
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setHasOptionsMenu( true );
	}

	/**
	 * Loads the purchase summary if needed, clears the pending error flag and sets the
	 * ActionBar subtitle.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// Runs on every resume. Once the summary has loaded for this view, the call returns early.
		loadPayOnlineStatus();

		// Cleared after returning from the error screen, so later payment options callbacks may
		// redraw the summary again.
		this.errorPending = false;

		setActionBarSubtitle( getString( R.string.myPurchasesPurchaseDetail ) );
	}

	// <<<<< ============================================================================
	// <<<<< END VIEW MANAGEMENT
	// <<<<< ============================================================================

	/**
	 * Adds a secondary button to the given layout.
	 *
	 * @param buttonTxt The button text.
	 * @param topMargin The top margin for the button.
	 * @param listener  The click listener for the buttons.
	 */
	public final void addSecondaryButton( final LinearLayout buttonLayout, final String buttonTxt,
	                                      final int topMargin, final View.OnClickListener listener )
	{
		// Each button sits inside its own root layout and is added to that layout's inner
		// buttonLayout.
		final LinearLayout rootButtonLayout = (LinearLayout) LayoutInflater.from( getActivity() )
				.inflate( R.layout.my_purchases_payment_result_button_root_layout,  buttonLayout, false );

		final LinearLayout innerButtonLayout = (LinearLayout) rootButtonLayout
				.findViewById( R.id.buttonLayout );

		// buttonLayout is only the inflation parent here. The button is attached to
		// innerButtonLayout with the params below.
		final Button backToMyPurchasesButton = (Button) LayoutInflater.from( getActivity() )
				.inflate( R.layout.pay_online_secondary_button_layout, buttonLayout, false );
		backToMyPurchasesButton.setText( buttonTxt );
		backToMyPurchasesButton.setOnClickListener( listener );

		final LinearLayout.LayoutParams backToMyPurchasesLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );

		// Margins are given in dp and converted to pixels. The bottom margin is fixed at 35 dp for
		// secondary buttons.
		backToMyPurchasesLayoutParams.setMargins( 0, AppUtils.dpToPx( topMargin, getContext() ), 0,
				AppUtils.dpToPx( 35, getContext() ) );

		innerButtonLayout.addView( backToMyPurchasesButton, backToMyPurchasesLayoutParams );
		buttonLayout.addView( rootButtonLayout );
	}

	/**
	 * Adds a button to the button layout.
	 *
	 * @param buttonTxt         The button text.
	 * @param topMargin         The top margin for the button.
	 * @param marginBottomValue The bottom margin for the button.
	 * @param listener          The click listener for the buttons.
	 */
	public final void addPrimaryButton( final LinearLayout buttonLayout, final String buttonTxt,
	                                    final int topMargin, final int marginBottomValue,
	                                    final View.OnClickListener listener )
	{
		final LinearLayout rootButtonLayout = (LinearLayout) LayoutInflater.from( getActivity() )
				.inflate( R.layout.my_purchases_payment_result_button_root_layout, buttonLayout, false );

		final LinearLayout innerButtonLayout = (LinearLayout) rootButtonLayout
				.findViewById( R.id.buttonLayout );

		// Same structure as addSecondaryButton, but with the main button style and a caller-chosen
		// bottom margin.
		final Button backToMyPurchasesButton = (Button) LayoutInflater.from( getActivity() )
				.inflate( R.layout.pay_online_main_button_layout, buttonLayout, false );
		backToMyPurchasesButton.setText( buttonTxt );
		backToMyPurchasesButton.setOnClickListener( listener );

		final LinearLayout.LayoutParams backToMyPurchasesLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );

		backToMyPurchasesLayoutParams.setMargins( 0, AppUtils.dpToPx( topMargin, getContext() ), 0,
				AppUtils.dpToPx( marginBottomValue, getContext() ) );
		innerButtonLayout.addView( backToMyPurchasesButton, backToMyPurchasesLayoutParams );
		buttonLayout.addView( rootButtonLayout );
	}

	/**
	 * Adds a horizontal line view to the given layout.
	 *
	 * @param buttonLayout Layout to add horizontal line to.
	 */
	public final void addHorizontalLine( final LinearLayout buttonLayout )
	{
		final View view = LayoutInflater.from( getActivity() )
				.inflate( R.layout.my_purchases_summary_horizontal_line_view, buttonLayout, false );
		buttonLayout.addView( view );
	}

	/**
	 * Adds the label and value views of a line item.
	 *
	 * @param buttonLayout Layout of item.
	 * @param label        Label for the line item.
	 * @param value        Value for the line item.
	 */
	public final void addLabelValueItem( final LinearLayout buttonLayout, final String label,
	                                     final String value )
	{
		// Every item is preceded by a separator, so callers add one closing line after the last
		// item.
		addHorizontalLine( buttonLayout );

		final RelativeLayout lineItemLayout = (RelativeLayout) LayoutInflater.from( getActivity() )
				.inflate( R.layout.my_purchases_detail_summary_items_layout, buttonLayout, false );

		final TextView labelView = (TextView) lineItemLayout.findViewById( R.id.labelView );
		final TextView valueView = (TextView) lineItemLayout.findViewById( R.id.valueView );
		labelView.setText( label );
		valueView.setText( value );
		buttonLayout.addView( lineItemLayout );
	}

	/**
	 * Adds a price breakdown line item.  Negative amounts are shown in parentheses.
	 *
	 * @param buttonLayout Layout of item.
	 * @param label        Label string.
	 * @param currency     Currency amount for the label.
	 */
	public final void addCurrencyItem( final LinearLayout buttonLayout, final String label,
	                                   final double currency )
	{
		final String formattedValue = AppUtils.formatCurrency( currency );
		// Only a leading '-' is rewritten. If the formatted text is "-$12.50", it becomes
		// "($12.50)"; a sign placed after a symbol is left unchanged.
		final String displayPriceValue = (formattedValue.startsWith( "-" )) ? (ServiceUtils.startBuilder( "(" )
		                                                                               .append(
				                                                                               formattedValue
						                                                                               .substring( 1 ) )
		                                                                               .append( ")" )
		                                                                               .toString()) :
		                                 formattedValue;

		addLabelValueItem( buttonLayout, label, displayPriceValue );
	}

	/**
	 * Handles clicks on the Disclaimer button (0) and the e-mail confirmation of sale button (1)
	 * of the purchase summary.
	 */
	private final class DisclaimerClickListener implements View.OnClickListener
	{

		private final int id;

		DisclaimerClickListener( int id )
		{

			this.id = id;
		}

		@Override
		public void onClick( final View v )
		{
			// Id 0 shows the disclaimer, and id 1 opens the confirmation-of-sale e-mail dialog.
			switch (id)
			{
				case 0:
					// purchaseSummary must already be loaded, because its disclaimer text is read
					// directly (as in app.payonline.DisclaimerClickListener).
					showInfoDialog( getString( R.string.disclaimer ), purchaseSummary.disclaimer );
					break;
				case 1:
					showVinConfirmationDialog();
					break;
				default:

					break;
			}
		}
	}

	/**
	 * Whether the pay online button should display.  A stored Pay Online confirmation for the
	 * vehicle in the local SQLite database marks its payment status as being updated.
	 */
	public final boolean canPayOnline()
	{
		final FloorplanChargeManager manager = getFloorplanChargeManager();
		final String vid = purchaseItem.getVid();
		final BaseDao dao = manager.payOnlineStore;
		boolean updateRequired = false;

		if (vid != null)
		{
			// Any stored PayOnlineConfirmation row for this vid marks the purchase as updating its
			// pay status.
			final Cursor cursor = dao.database
					.query( "PayOnlineConfirmation", new String[] { "vid" }, "vid = ?", new String[] { vid },
					        null, null, null );
			// moveToFirst is false on an empty cursor, giving a count of 0.
			final int count = cursor.moveToFirst() ? cursor.getCount() : 0;
			cursor.close();
			updateRequired = count > 0;
		}

		if (updateRequired)
		{
			// The flag is only ever set here, never cleared, so it persists on this PurchaseItem.
			purchaseItem.setUpdatingPayStatus( true );
		}

		// All five conditions must hold. Because && short-circuits, payOnlineConfigs is
		// dereferenced only when the purchase checks pass.
		return purchaseItem.isShowGatePass() && !purchaseItem.isPaymentReceivedFlag() &&
		       !purchaseItem.isSaleVenueValid() && !purchaseItem.isUpdatingPayStatus() &&
		       this.payOnlineConfigs.isPayOnlineFlag();
	}

	/**
	 * Handles clicks on the gate pass button (0), the Pay Online button (1) and the reload
	 * summary button (2).
	 */
	private final class PurchaseItemClickListener implements View.OnClickListener
	{

		private final int id;

		PurchaseItemClickListener( int id )
		{

			this.id = id;
		}

		@Override
		public void onClick( final View v )
		{
			switch (id)
			{
				case 0:
					// Opens the gate pass screen for this purchase.
					new app.payonline.PurchaseItemClickListener( PurchaseDetailFragment.this, 0 ).onClick( v );
					break;
				case 1:
					// A fresh count gives the Pay Online tap a full set of payment options
					// attempts.
					retryCount = 0;
					launchPayOnlineIfAvailable();
					break;
				case 2:
					// User selected to reload summary details and retry. The failed load counts as
					// loaded, so it is marked not loaded for loadPayOnlineStatus to call again.
					retryCount = 0;
					summaryLoaded = false;
					loadPayOnlineStatus();
					break;
				default:

					break;
			}
		}
	}

	/**
	 * Handles clicks on the vehicle locator button (0), the sale contract button (1) and the
	 * e-mail confirmation of sale button (2).
	 */
	private final class PurchaseActionClickListener implements View.OnClickListener
	{

		private final int id;

		PurchaseActionClickListener( int id )
		{

			this.id = id;
		}

		@Override
		public void onClick( final View v )
		{
			switch (id)
			{
				case 0:
					// The locator is checked again at tap time before the tracker is launched.
					if (vehicleRecord.hasLocation())
					{
						launchVehicleTracker();
					}
					break;
				case 1:
					// Uses the same title and url extras as the sign-up page.
					new app.payonline.PurchaseActionClickListener( PurchaseDetailFragment.this, 1 ).onClick( v );
					break;
				case 2:
					showVinConfirmationDialog();
					break;
				default:

					break;
			}
		}
	}

	private void launchVehicleTracker()
	{
		// Opens the map with this purchase's location.
		new app.payonline.PurchaseActionClickListener( this, 0 ).onClick( null );
	}

	/**
	 * Shows that the purchase summary is unavailable, with a button to reload it.
	 */
	public final void showSummaryUnavailable()
	{

		this.failureTitleView.setText( getString( R.string.purchaseSummaryUnavailableTitle ) );
		this.failureMessageView.setText( getString( R.string.purchaseSummaryUnavailableMessage ) );

		// Clearing first keeps repeated calls from stacking reload and e-mail buttons.
		if (this.failureButtonsLayout != null)
		{
			this.failureButtonsLayout.removeAllViews();
		}

		// Present 'reload' button to end user, who may choose to retry service call at any time.
		addSecondaryButton( this.failureButtonsLayout, getString( R.string.reloadPurchaseSummary ), 0,
		                    new PurchaseItemClickListener( 2 ) );

		// The e-mail confirmation button appears only for a valid sale venue.
		if (this.purchaseItem.isSaleVenueValid())
		{
			addPrimaryButton( this.failureButtonsLayout, getString( R.string.emailConfirmationOfSale ), 5, 35,
			                  new PurchaseActionClickListener( 2 ) );
		}

		this.summaryHeader.setVisibility( View.VISIBLE );
		this.summaryLoadingContainer.setVisibility( View.GONE );
		this.summarySuccessContents.setVisibility( View.GONE );
		this.summaryFailureContents.setVisibility( View.VISIBLE );
	}

	/**
	 * Displays the purchase price breakdown and the action buttons.
	 */
	public final void showSummarySuccess()
	{
		// This runs again each time payment options arrive, so earlier items and buttons are
		// cleared first.
		if (this.summaryItemsLayout != null)
		{
			this.summaryItemsLayout.removeAllViews();
		}

		final LinearLayout summaryLayout = (LinearLayout) LayoutInflater.from( getActivity() )
				.inflate( R.layout.my_purchases_purchase_detail_summary_fragment, this.summaryItemsLayout,
				          false );

		final LinearLayout priceBaseLayout = (LinearLayout) summaryLayout
				.findViewById( R.id.postedTransactionsBaseLayout );
		final TextView totalPriceValueView = (TextView) summaryLayout
				.findViewById( R.id.postedTransactionsTotalPriceValueView );
		final TextView pendingTransactionsHeaderView = (TextView) summaryLayout
				.findViewById( R.id.pendingTransactionsHeaderView );
		final LinearLayout pendingTransactionsBaseLayout = (LinearLayout) summaryLayout
				.findViewById( R.id.pendingTransactionsBaseLayout );

		// Display matching entries
		addCurrencyItem( priceBaseLayout, getString( R.string.purchasePrice ),
		                 this.purchaseSummary.purchasePrice );

		// NaN marks an absent fee, so that row is left out. The purchase price row is always
		// shown.
		if (!Double.isNaN( this.purchaseSummary.buyFee ))
		{
			addCurrencyItem( priceBaseLayout, getString( R.string.purchaseSummaryBuyFee ),
			                 this.purchaseSummary.buyFee );
		}

		if (!Double.isNaN( this.purchaseSummary.buyFeeDeduction ))
		{
			addCurrencyItem( priceBaseLayout, getString( R.string.purchaseSummaryBuyFeeDeduction ),
			                 this.purchaseSummary.buyFeeDeduction );
		}

		// Fees come first, then taxes. A null list contributes nothing.
		final ArrayList< NamedAmount > feesAndTaxesList = new ArrayList<>();
		final List< NamedAmount > feeList = this.purchaseSummary.feeList;
		final List< NamedAmount > taxList = this.purchaseSummary.taxList;

		// Display fees and taxes, which have been separated into two categories.  Combine both into
		// a single list to display the fees first, followed by the taxes.
		if (feeList != null)
		{
			feesAndTaxesList.addAll( feeList );
		}

		if (taxList != null)
		{
			feesAndTaxesList.addAll( taxList );
		}

		// pos counts null entries too. For [fee, null], the fee is at pos 1 of 2, so no closing
		// line is added.
		int pos = 0;

		for (final NamedAmount namedAmount : feesAndTaxesList)
		{
			++pos;

			if (namedAmount != null)
			{
				addCurrencyItem( priceBaseLayout, namedAmount.name, namedAmount.amount );

				if (pos == feesAndTaxesList.size())
				{
					// Add horizontal line before post transactions total price value view
					addHorizontalLine( priceBaseLayout );
				}
			}
		}

		// Post transactions total price and pending transactions display.
		totalPriceValueView.setText( AppUtils.formatCurrency( this.purchaseSummary.totalPrice ) );

		final List< KeyValue > pendingTransactions = this.purchaseSummary.pendingTransactions;

		// The pending section appears only for a non-empty list.
		if (pendingTransactions != null && !pendingTransactions.isEmpty())
		{
			pendingTransactionsHeaderView.setVisibility( View.VISIBLE );

			pos = 0;

			for (final KeyValue fee : pendingTransactions)
			{
				++pos;

				if (fee != null)
				{
					addLabelValueItem( pendingTransactionsBaseLayout, fee.key, fee.value );

					if (pos == pendingTransactions.size())
					{
						// Add horizontal line after the last pending transaction
						addHorizontalLine( pendingTransactionsBaseLayout );
					}
				}
			}

			pendingTransactionsBaseLayout.setVisibility( View.VISIBLE );
		}

		this.summaryItemsLayout.addView( summaryLayout );

		if (this.summaryButtonsLayout != null)
		{
			this.summaryButtonsLayout.removeAllViews();
		}

		// Display Pay Online button (at 0,10 top/bottom margins).  Its text depends on whether the
		// floor plan information has been loaded.
		String payWithAfcValue = null;

		if (canPayOnline())
		{
			if (canPayOnline())
			{
				// Enrolled buyers see Pay With AFC and others see Sign Up. Without payment
				// options, a finished call still shows Pay With AFC; otherwise the loading text is
				// shown.
				if (this.floorPlan != null)
				{
					payWithAfcValue = this.floorPlan.getHasAfc() ?
					                                              getString(
							                                              R.string.payOnlineWithAfc ) :
					                                              getString(
							                                              R.string.payOnlineSignupWithAfc );
				}
				else
				{
					payWithAfcValue =
									this.floorPlanLoaded ? getString( R.string.payOnlineWithAfc ) : (getString(
											R.string.payOnlineLoading ));
				}
			}
			else
			{
				payWithAfcValue = null;
			}

			// The button is added even while loading. launchPayOnlineIfAvailable decides what a
			// tap does once floorPlan is known.
			addPrimaryButton( this.summaryButtonsLayout, payWithAfcValue, 0, 10,
			                  new PurchaseItemClickListener( 1 ) );
		}

		// Display Disclaimer button.
		addSecondaryButton( this.summaryButtonsLayout, getString( R.string.disclaimer ), 5,
		                    new DisclaimerClickListener( 0 ) );

		if (this.purchaseItem.isSaleContract())
		{
			// Bottom margin is 10 dp when the e-mail button follows, and 35 dp when this is the
			// last button.
			addPrimaryButton( this.summaryButtonsLayout, getString( R.string.saleContract ), 0,
			                  this.purchaseItem.isSaleVenueValid() ?
			                  10 :
			                  35, new PurchaseActionClickListener( 1 ) );
		}

		if (this.purchaseItem.isSaleVenueValid())
		{
			addPrimaryButton( this.summaryButtonsLayout, getString( R.string.emailConfirmationOfSale ), 5, 35,
			                  new DisclaimerClickListener( 1 ) );
		}

		this.summaryHeader.setVisibility( View.VISIBLE );
		this.summaryLoadingContainer.setVisibility( View.GONE );
		this.summarySuccessContents.setVisibility( View.VISIBLE );
		this.summaryFailureContents.setVisibility( View.GONE );
	}

	/**
	 * Shows the dialog for e-mailing the confirmation of sale.
	 */
	public final void showVinConfirmationDialog()
	{
		// getVid() must hold a decimal number for parseLong.
		final EmailDialogFragment emailDialog = new EmailDialogFragment( 4,
		                                                                 Long.parseLong( purchaseItem
				                                                                                 .getVid() ),
		                                                                 getString( R.string
				                                                                            .confirmationOfSaleVin ) +
		                                                                 " " + purchaseItem.getVin(),
		                                                                 getSaleEmailHandler() );
		emailDialog.show( getFragmentManager() );
	}

	/**
	 * Screen identifier of this fragment.
	 */
	@Override
	public ScreenName getAnalyticsScreenName()
	{
		return ScreenName.MY_PURCHASES_MORE_DETAILS;
	}

	@Override
	public AppScreen getAnalyticsAppScreen()
	{
		return null;
	}
}
