/*
 * Shows and edits the auto bid for one vehicle. A vehicle and an AutoBidState arrive through the
 * fragment arguments, or are read back from saved state. onStart then builds every row from them
 * with rebuildDetails, and onResume either redraws from the cached context or calls
 * submitAutoBidUpdate to fetch a fresh AutoBidContext. On success the fetch callback copies the
 * active auto bid's amount, dealership, inspection option and email flag into the state, keeps a
 * dealership the user picked, and queues an AutoBidViewUpdater. The bid field, the dealership,
 * payment and inspection rows, the Reset menu item and the rules list all read and write the
 * shared autoBidState, so it must be set before rebuildDetails runs with a vehicle and a layout.
 */
package app.bidding;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import autobid.DocumentLinkListener;
import autobid.ShowContentRunnable;
import autobid.ShowProgressRunnable;
import app.ui.listener.DispatchClickListener;
import app.autobid4.AutoBidContext;
import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;
import app.model.ServiceError;
import app.offers.model.MelteNorInfo;
import app.bid.PaymentMethod;
import app.privatelabel.PrivateLabel;
import app.screens.AppScreen;
import app.screens.ScreenName;
import vehicle.selection.DismissClickListener;
import app.autobid3.AutobidController;
import app.autobid3.LbAutobidTask;
import app.tasks.listeners.MultiCallback;
import app.util.AppUtils;
import app.vehicle4.Vehicle;
import ui.widget.DarkStackedRow;
import ui.widget.HtmlLabel;
import ui.widget.WeightedRow;
import app.widgets.ActionButton;
import app.widgets.LabelButtonRow;
import app.widgets.LabelMoreInfoRow;
import app.widgets.LabelToggleRow;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds the concrete rows, the bid input, the rules rendering and the service round trip on top of
 * autobid.AutoBidDetailsFragment.
 */
public class AutoBidDetailsFragment extends autobid.AutoBidDetailsFragment {
    public static final String TAG = AutoBidDetailsFragment.class.getCanonicalName();
    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds the editable price, organisation, inspection, payment and email values plus the last
     * fetched context; it travels under AUTO_BID_STATE_KEY.
     */
    public AutoBidState autoBidState;

    public Vehicle vehicle;

    public AutobidController serviceClient;

    /**
     * When true, onResume fetches a new context even if one is cached, and clears the flag.
     */
    public boolean needsRefresh;

    public boolean dealershipPromptShown;
    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.BID_BUY;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.AUTO_BID_DETAILS;
    }
    
    public WeightedRow startDateRow;
    public WeightedRow laneRow;
    public WeightedRow runNumberRow;
    public LabelButtonRow dealershipRow;
    public WeightedRow emailRow;
    public LabelToggleRow emailConfirmationRow;
    public DarkStackedRow paymentOptionsRow;
    public ActionButton paymentSelectRow;
    public LabelMoreInfoRow infoRow;
    public EditText maxBidEditText;

    public LinearLayout psiRow;
    public LinearLayout psiLayout1;
    public LinearLayout psiLayout2;
    public TextView autoBidPsiNotPermitTextView;
    public Button psiOptionsButton;
    public Button cancelButton;
    public Button autoBidButton;
    public Button removeAutoBidButton;

    /**
     * Set false at the start of each rebuild and by addRulesList, set true by appendRuleHtml;
     * rebuildDetails adds the rules only while it is false.
     */
    public boolean rulesLoaded;

    public LinearLayout previousBidRow;
    public TextView previousBidAmountTextView;

    public MenuItem resetMenuItem;

    /**
     * Default-locale number format, used here to group the odometer digits.
     */
    public final NumberFormat priceFormat = NumberFormat.getNumberInstance();
    public boolean inputActive = false;

    /**
     * Starts with an empty AutoBidState; the bundle keys must match the ones onCreateView reads.
     */
    public static AutoBidDetailsFragment newInstance(Vehicle vehicle) {
        Bundle args = new Bundle();
        args.putSerializable("vehicleKey", vehicle);
        args.putSerializable("AUTO_BID_STATE_KEY", new AutoBidState());

        AutoBidDetailsFragment fragment = new AutoBidDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, so the Reset item would not
        // appear.
        setHasOptionsMenu(true);
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Skips adding the menu when the activity is no longer active.
        if(!isActivityActive())
            return;

        super.onCreateOptionsMenu(menu, inflater);

        // Group 1, item id 100, order 1; onOptionsItemSelected matches on id 100, so the two must
        // change together.
        resetMenuItem = menu.add(1, 100, 1, this.getString(R.string.reset));
        resetMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The base class inflates the layout; the fields below are only filled after that.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if(getArguments() != null) {
            vehicle = (Vehicle) getArguments().getSerializable("vehicleKey");
            autoBidState = (AutoBidState)getArguments().getSerializable("AUTO_BID_STATE_KEY");
        }
        // Saved state is read after the arguments, so it wins when both bundles hold the keys.
        if (savedInstanceState != null) {
            vehicle = (Vehicle) savedInstanceState.getSerializable("vehicleKey");
            autoBidState = (AutoBidState)savedInstanceState.getSerializable("AUTO_BID_STATE_KEY");
        }

        // Without a vehicle the ABORT navigation event is sent, but the view is still returned.
        if (vehicle == null)
            listener.onNavigationEvent(new NavigationEvent("BID_BUY_BEST_OFFER", "ABORT"), (BaseActivity) getActivity());

        // The controller is fetched only once and kept for the life of the fragment instance.
        if(serviceClient == null)
            serviceClient = PartnerDrawerFragment.getAutobidController();
        
        baseViewModel.getAlerts().observe(getViewLifecycleOwner(), new MultiCallback(this, 7));

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Reset clears the state, then reapplies the values of an active auto bid from the stored
        // context. Example: an active bid of 5000 becomes both the original price and the price
        // again. Without a stored context only the cleared state remains.
        if (item.getItemId() == 100) {
            if (autoBidState != null) {
                autoBidState.reset();

                if (autoBidState.getContext() != null) {
                    // Restore the values of the existing auto bid
                    if (autoBidState.getContext().getAutoBidInfo() != null && autoBidState.getContext().getAutoBidInfo().isAutoBidIsActive()) {
                        autoBidState.setOriginalPrice(autoBidState.getContext().getAutoBidInfo().getAutoBidAmount());
                        autoBidState.setOrganizationId(autoBidState.getContext().getAutoBidInfo().getOrgId());
                        autoBidState.setPostSaleInspectionId(autoBidState.getContext().getAutoBidInfo().getPsiOption());
                        autoBidState.setEmailConfirmation(autoBidState.getContext().getAutoBidInfo().isLaiNotification());
                    }

                    // A single organisation overrides the auto bid's own org id; Integer.parseInt
                    // throws if the id is not numeric.
                    if (autoBidState.getContext().getOrganizations() != null && autoBidState.getContext().getOrganizations().size() == 1) {
                        String organizationId = autoBidState.getContext().getOrganizations().get(0).getPId();

                        autoBidState.setOrganizationId(Integer.parseInt(organizationId));
                    }

                    // When no active auto bid was found, the price takes whatever original price
                    // reset() left.
                    autoBidState.setPrice(autoBidState.getOriginalPrice());
                }

                // The message view is hidden before the rows are rebuilt, so the reset details
                // become visible again.
                hideMessageView();
                rebuildDetails();
                runOnUiQueue(new AutoBidViewUpdater(this, 0));
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the no-payment alert and returns false only for a USC event whose context has no
     * payment-method list; an empty list still counts as available. The stored context must be
     * non-null.
     */
    public final boolean checkPaymentAvailable() {

        boolean result = true;

        if (autoBidState.getContext().isUscEvent() && autoBidState.getContext().getPaymentMethods() == null) {

            String title = getString(R.string.no_payment_available_title);
            String message = getString(R.string.no_payment_available_message);

            showAlertDialog(title, message, new DismissClickListener(1));

            result = false;
        }

        return result;
    }

    /**
     * Shows progress, sends the vehicle id (plus autoBidOrgId only when the user changed the
     * dealership) through a freshly fetched AutobidController, and handles the reply in the
     * callback below.
     */
    public final void submitAutoBidUpdate() {
        runOnUiQueue(new ShowProgressRunnable(this));
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vId", String.format("%d", vehicle.getVid()));
        // Sending the org id only after a change lets the service answer for that dealership,
        // while an unchanged state asks with the vehicle alone.
        if (autoBidState.isDidChangeOrganizationId())
            params.put("autoBidOrgId", String.format("%d", autoBidState.getOrganizationId()));

        AutobidController controller = PartnerDrawerFragment.getAutobidController();
        
        FragmentOwner responseListener = new FragmentOwner(this) {

            @Override
            public void onSuccess(Object response) {
                // A reply that arrives after the activity is gone is dropped.
                if (!isActivityActive())
                    return;

                AutoBidContext autoBidContext = (AutoBidContext)response;
                runOnUiQueue(new ShowContentRunnable(AutoBidDetailsFragment.this));
                // The vehicle id is narrowed to int to fit the context's setter.
                autoBidContext.setVehicleId((int) vehicle.getVid());
                
                // On any status other than SUCCESS the old context is kept: only its payment
                // methods are refreshed and the price goes back to the original price before the
                // alert is shown.
                if (!autoBidContext.getStatus().equals("SUCCESS")) {
                    boolean showAlert = false;
                    if (autoBidState.getContext() != null) {
                        // Update stored context with payment methods
                        autoBidState.getContext().setPaymentMethods(autoBidContext.getPaymentMethods());
                        
                        // Restore the original price
                        autoBidState.setPrice(autoBidState.getOriginalPrice());
                    }
                    
                    // Default message
                    String theMessage = getString(R.string.no_payment_available_message);

                    // Use the single organisation message when no organisation is set and none were returned
                    if (autoBidState.getOrganizationId() <= 0
                            && (autoBidContext.getOrganizations() != null && autoBidContext.getOrganizations().isEmpty())) {
                        // This message is used only when no dealership is chosen and the reply
                        // holds a non-null but empty organisation list; a null list keeps the
                        // default message.
                        theMessage = getString(R.string.single_org_no_payment_available_message);
                        showAlert = true;
                    }
                    
                    String theTitle = getString(R.string.no_payment_available_title);

                    // Here "this" is the FragmentOwner callback, which carries the fragment for
                    // the dialog listener.
                    showAlertDialog(theTitle, theMessage, new DialogButtonListener(this, showAlert));

                    // Refresh the view
                    runOnUiQueue(new AutoBidViewUpdater(AutoBidDetailsFragment.this, 0));
                    // Returning here leaves the stored context unchanged, unlike the success path
                    // below.
                    return;
                }
                
                // From here on the new context replaces the stored one.
                autoBidState.setContext(autoBidContext);

                // Remember the chosen dealership while the context is refreshed
                long currentOrgId = -1;
                // The org id must be read before the steps below overwrite it; -1 means no user
                // choice.
                if (autoBidState.isDidChangeOrganizationId())
                    currentOrgId = autoBidState.getOrganizationId();

                // An active auto bid supplies the starting values; otherwise every value is set to
                // its not-chosen marker.
                if (autoBidContext.getAutoBidInfo() != null && autoBidContext.getAutoBidInfo().isAutoBidIsActive()) {
                    
                    int newOrgId = autoBidContext.getAutoBidInfo().getOrgId();;

                    // For a USC event whose stored org differs from the auto bid's, the request is
                    // repeated with autoBidOrgId set to the auto bid's org. Example: state org 12,
                    // bid org 34 sends a second request with 34. On that round the ids match, so
                    // the code goes on.
                    if (autoBidContext.isUscEvent()) {
                        if (autoBidState.getOrganizationId() != newOrgId ) {
                            autoBidState.setOrganizationId(newOrgId);
                            autoBidState.setDidChangeOrganizationId(true);
                            // The early return means no view update is queued for this first
                            // reply; the second reply queues it.
                            submitAutoBidUpdate();
                            return;
                        }
                    }

                    // Take the values of the existing auto bid
                    autoBidState.setOriginalPrice(autoBidContext.getAutoBidInfo().getAutoBidAmount());
                    // currentOrgId now holds the auto bid's org, so the restore step below puts
                    // this org back rather than the user's earlier pick.
                    currentOrgId = newOrgId;
                    autoBidState.setOrganizationId(currentOrgId);
                    autoBidState.setPostSaleInspectionId(autoBidContext.getAutoBidInfo().getPsiOption());
                    autoBidState.setEmailConfirmation(autoBidContext.getAutoBidInfo().isLaiNotification());
                } else {
                    // -1 is the not-chosen marker: rebuildDetails shows placeholders for an org or
                    // inspection id of zero or less, and the bid field is empty for a price of
                    // zero or less.
                    autoBidState.setOriginalPrice(-1);
                    autoBidState.setOrganizationId(-1);
                    autoBidState.setPostSaleInspectionId(-1);
                    autoBidState.setEmailConfirmation(false);
                }
                
                // With a single organisation, select it
                if (autoBidContext.getOrganizations() != null && autoBidContext.getOrganizations().size() == 1) {
                    String organizationId = autoBidContext.getOrganizations().get(0).getPId();

                    autoBidState.setOrganizationId(Integer.parseInt(organizationId));
                    checkPaymentAvailable();
                }
                
                // The editable price starts from the original price, which is -1 when there is no
                // active bid.
                autoBidState.setPrice(autoBidState.getOriginalPrice());

                // Restore the chosen dealership
                if (autoBidState.isDidChangeOrganizationId()) {
                    // Clearing the flag first means the next fetch does not send autoBidOrgId
                    // again.
                    autoBidState.setDidChangeOrganizationId(false);
                    autoBidState.setOrganizationId(currentOrgId);
                    checkPaymentAvailable();
                }

                runOnUiQueue(new AutoBidViewUpdater(AutoBidDetailsFragment.this, 0));
            }

            @Override
            public void onError(ServiceError error) {
                if(!isActivityActive())
                    return;

                // The error text is built by formatting the unable-to-update string with the auto
                // bid label.
                String errorMessage = String.format(getString(R.string.unableToUpdate),getString(R.string.autoBid));
                
                // Reset is hidden because there is no context to reset to.
                if (resetMenuItem != null)
                    resetMenuItem.setVisible(false);
                
                // All content views are hidden so that only the message view shows the error.
                progressBar.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);

                showMessageView(error, errorMessage);

            }
        };
        // The task runs the request and reports to responseListener through onSuccess or onError.
        controller.execute(new LbAutobidTask(controller, params, responseListener));
    }
    
    /**
     * Clears the layout and adds the sections in order: a hidden previous-bid row, auction
     * details, auto bid details, payment options, inspection options with the buttons, and rules.
     * The dealership row, payment button and bid field survive across rebuilds and are
     * re-attached; every other row is created anew.
     */
    public final void rebuildDetails() {
        if (detailsLayout != null)
            detailsLayout.removeAllViews();
        rulesLoaded = false;
        
        if (vehicle == null)
            return;
        
        if (detailsLayout == null)
            return;
        
        previousBidRow = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.auto_bid_details_rules_previous_bid_view_layout, detailsLayout, false);
        // The previous-bid row starts hidden.
        previousBidRow.setVisibility(View.GONE);
        previousBidAmountTextView = (TextView) previousBidRow.findViewById(R.id.previousBidAmountTextView);
        
        addContentView(previousBidRow);

        if (vehicle == null)
            return;

        if (detailsLayout == null)
                return;

        addTextView(0, getString(R.string.auctionDetails));
        addTitledRow(0, getString(R.string.vehicle), vehicle.getTitle());
        addTitledRow(0, getString(R.string.vin), vehicle.getVin());
        addTitledRow(0, getString(R.string.exteriorColor), vehicle.getExteriorColorDesc());
        // Mileage is grouped by the locale, e.g. 12345 becomes 12,345 in an English locale, then
        // followed by the unit abbreviation.
        addTitledRow(0, getString(R.string.odometer), String.format("%s %s", priceFormat.format(vehicle.getMileage()), AppUtils.getDistanceUnitAbbr(vehicle.getUnitOfMeasurement())));
        
        addTitledRow(0, getString(R.string.auction), vehicle.getLocation());
        startDateRow = addTitledRow(0, getString(R.string.startDate), null);
        laneRow = addTitledRow(0, getString(R.string.lane), null);
        runNumberRow = addTitledRow(0, getString(R.string.runNumber), null);
        
        if (autoBidState.getContext() != null) {
            // The scheduled sale date must be a numeric string, since Long.parseLong throws
            // otherwise.
            startDateRow.setRightLabel(AppUtils.formatDateTime(Long.parseLong(autoBidState.getContext().getScheduledSaleDateTime())));
            laneRow.setRightLabel(autoBidState.getContext().getLaneNumber());
            runNumberRow.setRightLabel(autoBidState.getContext().getRunNumber());
        }

        if (vehicle == null)
            return;

        if (detailsLayout == null)
            return;

        addTextView(0, getString(R.string.autoBidDetails));

        // The dealership row is built once; later rebuilds detach it from its old parent first,
        // since Android throws when a view that already has a parent is added again.
        if (dealershipRow == null) {
            AutoBidActionListener listener
                    = new AutoBidActionListener(this, 0);

            dealershipRow = new LabelButtonRow(getActivity(),
                    getString(R.string.dealership), getString(R.string.dealershipYouAreBiddingFor), listener);
            dealershipRow.setVisibility(View.VISIBLE);
            detailsLayout.addView(dealershipRow);

            // Gray marks the placeholder text; the block below sets black once a dealership is
            // chosen.
            dealershipRow.getRightTextView().setTextColor(Color.GRAY);
        } else {
            if (dealershipRow.getParent() != null) {
                ((ViewGroup) dealershipRow.getParent()).removeView(dealershipRow);
            }
            addContentView(dealershipRow);
        }
        
        // An org id above zero shows the matching dealership name, or the placeholder if the
        // context has no match.
        if (autoBidState.getOrganizationId() > 0) {
            dealershipRow.setRightLabel(dealershipName(autoBidState.getOrganizationId()));
            dealershipRow.getRightTextView().setTextColor(Color.BLACK);
        } else {
            dealershipRow.setRightLabel(getString(R.string.dealershipYouAreBiddingFor));
            dealershipRow.getRightTextView().setTextColor(Color.GRAY);
        }
        
        // Each createBidInput call resets the field text from the price, which fires the text
        // watcher and thus parseBidInput. The watcher keeps only digits and dots, so formatted
        // text such as 1,500.00 parses back to 1500.
        if (createBidInput() != null) {
            if (createBidInput().getParent() != null) {
                ((ViewGroup) createBidInput().getParent()).removeView(createBidInput());
            }
            addInfoRow(getString(R.string.autoBidAmount), createBidInput());
        } else {
            addInfoRow(getString(R.string.autoBidAmount), autoBidState.getPrice() > 0 ? AppUtils.formatFloatCurrency(autoBidState.getPrice()) : null);
        }
        
        emailRow = addTitledRow(0, getString(R.string.emailAddress), null);
        
        if (autoBidState.getContext() != null) {
            emailRow.setRightLabel(autoBidState.getContext().getEmailId());
        }
        
        boolean isEmailConfirmation = autoBidState != null ? autoBidState.isEmailConfirmation() : false;

        // The toggle row is recreated on each rebuild and starts from the state's email flag.
        CheckedChangeDispatcher listenerToggel = new CheckedChangeDispatcher(this, 0);
        LabelToggleRow baseRow = new LabelToggleRow(getActivity(), getString(R.string.emailConfirmationLabel),
                getString(R.string.dealershipYouAreBiddingFor), isEmailConfirmation, listenerToggel);
        baseRow.setVisibility(View.VISIBLE);
        detailsLayout.addView(baseRow);
        emailConfirmationRow = baseRow;


        if (vehicle == null)
            return;

        if (detailsLayout == null)
            return;

        // Payment rows are shown only for USC events; otherwise they are added but stay gone.
        int visibilityPaymentOptions = View.GONE;
        if (autoBidState.getContext() != null && autoBidState.getContext().isUscEvent()) {
            visibilityPaymentOptions = View.VISIBLE;
        }

        paymentOptionsRow = new DarkStackedRow(getActivity(),
                getString(R.string.paymentOptions), getString(R.string.paymentOptionsSubTitle));
        paymentOptionsRow.setVisibility(visibilityPaymentOptions);
        detailsLayout.addView(paymentOptionsRow);

        // The payment button is created once; on later rebuilds it shows the placeholder for id
        // -1, or the name of the method whose id matches.
        if (paymentSelectRow == null) {
            AutoBidButtonListener listener
                    = new AutoBidButtonListener(this, 0);

            paymentSelectRow = new ActionButton(getActivity(),
                    getString(R.string.pleaseSelectPaymentOption), listener);
            paymentSelectRow.setVisibility(visibilityPaymentOptions);
            detailsLayout.addView(paymentSelectRow);
        } else {
            if (paymentSelectRow.getParent() != null) {
                ((ViewGroup) paymentSelectRow.getParent()).removeView(paymentSelectRow);
            }

            if (autoBidState.getPaymentMethodId() == -1) {
                paymentSelectRow.setText(getString(R.string.pleaseSelectPaymentOption));
                paymentSelectRow.setTextColor(Color.GRAY);
            } else if (autoBidState != null && autoBidState.getContext() != null && autoBidState.getContext().getPaymentMethods() != null) {
                for (PaymentMethod item: autoBidState.getContext().getPaymentMethods()) {
                    // Payment ids are parsed as long, so a non-numeric id throws here.
                    if (Long.parseLong(item.getPaymentId()) == autoBidState.getPaymentMethodId()) {
                        paymentSelectRow.setText(item.getName());
                        paymentSelectRow.setTextColor(Color.BLACK);
                        break;
                    }
                }
            }
            paymentSelectRow.setVisibility(visibilityPaymentOptions);

            addContentView(paymentSelectRow);
        }


        // Ids 19, 45 and 95 add a payment notice: 19 and 45 share the see-rules text, and 95 uses
        // its own text.
        if (autoBidState.getPaymentMethodId() == 19
                || autoBidState.getPaymentMethodId() == 45
                || autoBidState.getPaymentMethodId() == 95) {

            String seeRule = null;
            if (autoBidState.getPaymentMethodId() == 19) {
                seeRule = getString(R.string.seeRules);
            }

            if (autoBidState.getPaymentMethodId() == 45) {
                seeRule = getString(R.string.seeRules);
            }

            if (autoBidState.getPaymentMethodId() == 95) {
                seeRule = getString(R.string.paymentPayProcessingValnevexAuctionTextShownInSection);
            }

            // The notice gets an empty document URL and the payment instructions title.
            addPaymentNotice(seeRule,getString(R.string.paymentInstructions), "");

        } else if (autoBidState.getPaymentMethodId() == 28) {

            // Id 28 shows a notice only under the default private label and for sale class 16.
            // getAuctionChannelInfo() must be non-null here.
            PrivateLabel privateLabel = getPartnerAppsProvider().privateLabel;
            // A missing private label counts as not the default label.
            boolean isDefaultLabel = privateLabel != null && privateLabel.isDefaultLabel();

             if (isDefaultLabel) {
                MelteNorInfo melteNorInfo = vehicle.getAuctionChannelInfo().getMelteNorInfo();
                boolean isSaleClass16 = melteNorInfo != null && melteNorInfo.isSalesClass16();
                if (isSaleClass16) {
                    addPaymentNotice(getString(R.string.paymentDealerCheckAtAuctionUSOnlyTextShownInSection),getString(R.string.paymentInstructions), "");
                }
            }
        } else {
            // For any other payment id a notice row left from an earlier build is detached.
            if (infoRow != null && infoRow.getParent() != null) {
                ((ViewGroup) infoRow.getParent()).removeView(infoRow);
            }
        }

        if (vehicle == null)
            return;

        if (detailsLayout == null)
            return;

        addTextView(0, getString(R.string.postSaleInspectionOptions));
        
        // The inspection row is inflated fresh on each rebuild and also holds the button bar
        // filled below.
        psiRow = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.auto_bid_details_psi_row_layout, detailsLayout, false);
        addContentView(psiRow);
        
        psiLayout1 = (LinearLayout) psiRow.findViewById(R.id.psiLayout1);
        psiLayout2 = (LinearLayout) psiRow.findViewById(R.id.psiLayout2);
        
        autoBidPsiNotPermitTextView = (TextView) psiRow.findViewById(R.id.autoBidPsiNotPermitTextView);
        
        psiOptionsButton = (Button) psiLayout1.findViewById(R.id.psiOptionsButton);
        
        ((TextView) psiLayout2.findViewById(R.id.text1)).setText(this.getString(R.string.psiSelectItemDescText));
        
        // An inspection id above zero shows the option's name; otherwise the prompt text is shown.
        if (autoBidState.getPostSaleInspectionId() > 0)
            psiOptionsButton.setText(psiItemName(autoBidState.getPostSaleInspectionId()));
        else
            psiOptionsButton.setText(this.getString(R.string.psiSelectItemText));
        
        psiOptionsButton.setOnClickListener(new AutoBidActionListener(this, 1));
        
        ImageButton psiInfoButton = (ImageButton) psiLayout2.findViewById(R.id.psiOptionInfoButton);
        psiInfoButton.setOnClickListener(new AutoBidButtonListener(this, 1));

        
        // The three buttons are inflated anew on each rebuild; the remove button starts hidden.
        cancelButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.button_grey_layout, detailsLayout, false);
        autoBidButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.button_standard_layout, detailsLayout, false);
        removeAutoBidButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.button_standard_layout, detailsLayout, false);

        cancelButton.setText(this.getString(R.string.cancel));
        autoBidButton.setText(this.getString(R.string.autoBid));
        removeAutoBidButton.setText(this.getString(R.string.removeAutoBid));
        
        removeAutoBidButton.setVisibility(View.GONE);
        
        LinearLayout buttonsLayout = (LinearLayout) psiRow.findViewById(R.id.buttonsLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // setMargins takes pixels, so these gaps do not scale with screen density.
        params.setMargins(10, 20, 10, 20);

        buttonsLayout.addView(cancelButton, params);
        buttonsLayout.addView(autoBidButton, params);
        buttonsLayout.addView(removeAutoBidButton, params);
        
        cancelButton.setOnClickListener(new DispatchClickListener(this, 8));
        autoBidButton.setOnClickListener(new AutoBidActionListener(this, 2));
        removeAutoBidButton.setOnClickListener(new AutoBidButtonListener(this, 2));
        
        psiRow.setVisibility(View.VISIBLE);
        // The inspection row fades in after the rebuild instead of appearing at once.
        AppUtils.fadeIn(psiRow);


        if (vehicle == null)
            return;

        if (detailsLayout == null)
            return;

        addTextView(0, this.getString(R.string.autoBidRules));
        
        // Rules are added only once the context exists and none were added earlier in this build.
        if (autoBidState.getContext() != null && !rulesLoaded)
            addRulesList();
    }
    
    /**
     * Splits the rules HTML into the text before each list, one bullet per list item, and the text
     * after the last list, and passes each piece to appendRuleHtml. Example:
     * "Intro<ul><li>A</li><li>B</li></ul>End" gives "Intro", "• A", "• B", "End". Because "." does
     * not match line breaks here, a list spread over several lines is not matched and stays in the
     * surrounding text.
     */
    public final void addRulesList() {
        String rulesText = autoBidState.getContext().getAbRulesDesktopText();

        // appendRuleHtml sets this back to true once any piece is added.
        rulesLoaded = false;
        
    Pattern p1 = Pattern.compile("(?i)<ul>(.+?)</ul>");
        
    Matcher m1 = p1.matcher(rulesText);

        // Find each HTML list in the rules text
        int lastPos = 0;

        while (m1.find()) {
            // Text between the previous list and this one, up to "<ul>". Math.max keeps the end
            // from falling below lastPos; a list that starts right at lastPos gives "" (which is
            // still appended). Example: lastPos 0, start 0 gives substring(0, 0).
            String temp = rulesText.substring(lastPos, Math.max(lastPos, m1.start())).trim();

            appendRuleHtml(temp, false);

            temp = m1.group();

            // Cuts off the four characters of "<ul>" and the five of "</ul>"; matching is
            // case-insensitive, but the lengths are fixed. Example: "<ul><li>A</li></ul>" gives
            // "<li>A</li>".
            String listContentsHtml = temp.substring(4, temp.length() - 5).trim();
            ArrayList<String> bullets = new ArrayList<String>();

            // Search the <ul> element for <li></li> elements
            Pattern p2 = Pattern.compile("(?i)<li>(.+?)</li>");
            Matcher m2 = p2.matcher(listContentsHtml);

            while (m2.find()) {
                String temp2 = m2.group();
                String bullet = "\u2022 ";
                // Same cut for "<li>" and "</li>", after the bullet mark: "<li> A </li>" gives "•
                // A".
                bullet += temp2.substring(4, temp2.length() - 5).trim();
                bullets.add(bullet);
            }

            for (String bulletText : bullets) {
                appendRuleHtml(bulletText, true);
            }

            // The next gap starts just after this list's closing tag.
            lastPos = m1.end();
        }
            
        // Text after the last list, or the whole text when it has no list, is added last.
        if (lastPos < rulesText.length())
            appendRuleHtml(rulesText.substring(lastPos, rulesText.length()).trim(), false);

        // An empty label with zero margins closes the rules section.
        HtmlLabel footer = new HtmlLabel(getActivity(), "", 0, 0, 0);

        addContentView(footer);
    }

    /**
     * Adds one rule piece: text without a link becomes an HtmlLabel, while text with a link
     * becomes an ActionButton that hands the link's href to its listener. Only the first anchor in
     * the piece is handled.
     */
    public final void appendRuleHtml(String ruleHtml, boolean mustUseRowView) {
        String moreInfoUrl = null;

        Pattern p = Pattern.compile("(?i)<a(.+?)href(.+?)>(.+?)</a>");

        Matcher m = p.matcher(ruleHtml);
        String link = null;

        if (m.find())
            link = m.group();

        if (link == null) {

            // Bullets sit flush under each other; paragraphs get a 10-unit bottom gap.
            int bottomMargin = mustUseRowView ? 0 : 10;
            FragmentActivity activity = getActivity();
            // getContext serves as the fallback when the fragment is not attached to an activity.
            HtmlLabel label = activity!=null ?
                    new HtmlLabel(activity, ruleHtml, 10,  bottomMargin, 10) :
                    new HtmlLabel(getContext(), ruleHtml, 10,  bottomMargin, 10);

            addContentView(label);

        } else {
            // Takes the anchor text between the first ">" and the trailing "</a>". Example: <a
            // href="doc.pdf">Terms</a> gives "Terms".
            String titleText = link.substring(link.indexOf(">") + 1, link.length() - 4);

            // Replace the anchor markup with its text, taken literally
            String rulesHtml = titleText != null ? ruleHtml.replace(link, titleText) : "";

            p = Pattern.compile("(?i)href=\"(.+?)\"");
            m = p.matcher(link);

            if (m.find()) {
                String href = m.group();
                // Drops the six characters of href=" and the closing quote, so href="doc.pdf"
                // gives doc.pdf; without a quoted href the URL stays null.
                moreInfoUrl = href.substring(6, href.length() - 1);
            }

            LinkClickListener linkListener = new LinkClickListener(0, this, moreInfoUrl);

            ActionButton actionButton = new ActionButton(
                    getActivity(),
                    rulesHtml, linkListener);

            actionButton.setVisibility(View.VISIBLE);

            detailsLayout.addView(actionButton);
        }

        // Marks that at least one rule piece has been added.
        rulesLoaded = true;
    }

    /**
     * Adds a notice row that is visible only for USC events, so the stored context must be
     * non-null. The second setOnClickListener below replaces the first, so the ClickDispatcher is
     * the one that runs.
     */
    public final void addPaymentNotice(String description, String title, String documentUrl) {
        int visibility = View.GONE;
        if (autoBidState.getContext().isUscEvent()) {
            visibility = View.VISIBLE;
        }
        LabelMoreInfoRow moreInfoRow = new LabelMoreInfoRow(
                getActivity(),
                description, title, "");
        moreInfoRow.setVisibility(visibility);
        if (moreInfoRow.moreInfoEnabled) {
            moreInfoRow.getMoreInfoButton().setOnClickListener(new DocumentLinkListener(this, title));
        }
        detailsLayout.addView(moreInfoRow);

        // Kept so that a later rebuild with another payment id can detach this row.
        infoRow = moreInfoRow;

        if (infoRow.moreInfoEnabled) {
            infoRow.getMoreInfoButton().setOnClickListener(new ClickDispatcher(this, title, "", 0));
        }
    }


    /**
     * Builds the bid field once: at most 10 characters, 70 by 32 dp, right-aligned, number
     * keyboard, and a text watcher that parses each edit. Every call then resets the text from the
     * current price.
     */
    @SuppressLint("RtlHardcoded")
    public final View createBidInput() {
        if (maxBidEditText == null) {
            maxBidEditText = new EditText(this.getActivity());
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
            maxBidEditText.setFilters(FilterArray);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)maxBidEditText.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(AppUtils.dpToPx(70,getActivity()), AppUtils.dpToPx(32,getActivity()));
            }
            params.width = AppUtils.dpToPx(70,getActivity());
            maxBidEditText.setLayoutParams(params);
            maxBidEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            maxBidEditText.setTextColor(this.getResources().getColor(R.color.PriceItemColor));
            maxBidEditText.setBackgroundResource(R.drawable.text_view_border);
            // Number input has no decimal flag, so the keyboard offers digits only, though pasted
            // text may still carry other characters.
            maxBidEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            maxBidEditText.setSingleLine(true);
            maxBidEditText.setEnabled(true);

            // Parse the typed amount into the auto bid state
            
            TextWatcher maxBidTextWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    parseBidInput();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            
            maxBidEditText.addTextChangedListener(maxBidTextWatcher);
            maxBidEditText.setOnEditorActionListener(new AutoBidEditorListener(this));
            maxBidEditText.setOnTouchListener(new AmountFieldTouchListener(this));
        }

        // A price of zero or less, including the -1 marker, shows an empty field.
        if (autoBidState.getPrice() > 0)
            maxBidEditText.setText(AppUtils.formatFloatCurrency(autoBidState.getPrice()));
        else
            maxBidEditText.setText("");
        
        return maxBidEditText;
    }
    
    /**
     * Keeps only digits and dots, parses the result as a float and truncates it into the price.
     * Example: "1,234.99" gives 1234. Text that does not parse, such as "1.2.3", or empty text
     * leaves the price unchanged. Returns the formatted price, or null when it is zero or less.
     */
    public final String parseBidInput() {
        String value = maxBidEditText.getText().toString();

        // Scan for pre-decimal and post-decimal digits only.
        StringBuilder inputBuilder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if ((value.charAt(i) >= '0' && value.charAt(i) <= '9') || value.charAt(i) == '.')
                inputBuilder.append(value.charAt(i));
        }
        value = inputBuilder.toString();
        
        if (value != null) {
            if (value.length() > 0) {
                try {
                    autoBidState.setPrice((int) Float.parseFloat(value));
                } catch (Exception ex) {
                    // Auction price will not change on a parse error
                }
            }
        }

        // Return the stored price, formatted
        value = null;
        if (autoBidState.getPrice() > 0)
            value = AppUtils.formatFloatCurrency(autoBidState.getPrice());
        
        return value;
    }
    
    /**
     * Looks up the organisation whose numeric id equals the given one and falls back to the
     * placeholder; a non-numeric id throws from Long.parseLong.
     */
    public final String dealershipName(long currentOrgId) {
        String dealershipName = this.getString(R.string.dealershipYouAreBiddingFor);
        
        if (autoBidState.getContext() != null && autoBidState.getContext().getOrganizations() != null) {
            for (IdNamePair item : autoBidState.getContext().getOrganizations()) {
                if (item != null && item.getPId() != null) {
                    if (Long.parseLong(item.getPId()) == currentOrgId) {
                        dealershipName = item.getPName();
                        break;
                    }
                }
            }
        }
        
        return dealershipName;
    }
    
    /**
     * Same lookup over the inspection options with int ids, falling back to the select prompt.
     */
    public final String psiItemName(int currentPsiId) {
        String message = this.getString(R.string.psiSelectItemText);
        
        if (autoBidState.getContext() != null) {
            if (autoBidState.getContext().getPsiInfo() != null) {
                for (IdNamePair item : autoBidState.getContext().getPsiInfo().getPsiOptions()) {
                    if (item != null && item.getPId() != null) {
                        if (Integer.parseInt(item.getPId()) == currentPsiId) {
                            message = item.getPName();
                            break;
                        }
                    }
                }
            }
        }
        
        return message;
    }

    /**
     * The first resume after newInstance has no context yet and fetches; later resumes redraw from
     * the cached context unless needsRefresh is set.
     */
    @Override
    public final void onResume() {
        super.onResume();
        
        setActionBarTitle(getString(R.string.autoBid));

        if (autoBidState == null)
            return;

        // With a cached context only the content is shown and the view updated, with no request
        // sent.
        if (autoBidState.getContext() != null && !needsRefresh) {
            runOnUiQueue(new ShowContentRunnable(this));
            runOnUiQueue(new AutoBidViewUpdater(this, 0));
        } else {
            needsRefresh = false;
            submitAutoBidUpdate();
        }
    }

    /**
     * onStart rebuilds the rows before onResume shows content or starts a fetch.
     */
    @Override
    public final void onStart() {
        super.onStart();
        hideMessageView();
        rebuildDetails();

        // Gives the state the vehicle so that later steps read it from the state.
        if (autoBidState != null)
            autoBidState.setVehicle(vehicle);
    }

    /**
     * The auto-bid context callback; the no-payment dialog reaches the fragment through fragment.
     */
    public abstract static class FragmentOwner implements ResultCallback2 {
        /**
         * The fragment the callback belongs to, passed in by its creator.
         */
        public final AutoBidDetailsFragment fragment;

        // Static with the fragment handed in: as an inner class its outer reference clashed with that of
        // the anonymous subclass in submitAutoBidUpdate when javac generated the classes.
        public FragmentOwner(AutoBidDetailsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
