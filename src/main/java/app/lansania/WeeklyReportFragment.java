/*
 * Screen where the user picks a location, one or more event types and a date range, then saves a
 * PDF report to a file they choose. onCreateView wires up the pickers and fills the date fields
 * with a default range. Of the two action bar items added in onCreateOptionsMenu, Search validates
 * the choices and calls launchPdfSaveDialog, and Clear resets everything. When a file-creation
 * result with RESULT_OK reaches onActivityResult, the session is refreshed if the login state
 * requires it. createReportPdf then builds the report URL from the same fields and starts a
 * ContentLoader that writes to the returned URI.
 */
package app.lansania;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.weekly.EventPickerDialog;
import app.weekly.LocationPickerDialog;
import app.callbacks3.PartnerDrawerFragment;
import app.util.AppUtils;
import app.util.RequestCode;
import amg.sales.AmgLocation;
import amg.sales.SaleType;
import app.download.ContentRequest;
import app.download.ContentLoader;
import app.download.FileSource;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.cache.SearchCache;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.core.AppComponents;
import app.base3.BaseActivity;

public class WeeklyReportFragment extends PartnerDrawerFragment {
    public static final int defaultId = 0;
    public LinearLayout locationLayout;
    public TextView locationText;
    public LinearLayout saleTypeLayout;
    public TextView saleTypeText;
    public EditText fromDate;
    public EditText toDate;
    /**
     * Shared by the date fields' display text, the search validation and createReportPdf, so all
     * of them use MM/dd/yyyy.
     */
    public SimpleDateFormat dateFormat;
    public AmgLocation location;
    /**
     * Set by EventTypeListener and given to the event picker as its preselection. It is null until
     * a choice is made and again after Clear.
     */
    public ArrayList<SaleType> eventTypes;
    /**
     * Created in onCreateOptionsMenu, so it is null before the menu exists; every use checks for
     * that.
     */
    public MenuItem searchItem;
    /**
     * Most recent loader started by createReportPdf.
     */
    public ContentLoader pdfTask;
    /**
     * Every loader created here is added to this list, and entries are never removed.
     */
    private final ArrayList<ContentLoader> pdfTasks = new ArrayList<>();

    public WeeklyReportFragment() {
    }

    @Override
    public boolean shouldShowPartnerDrawer() {
        // The weekly report screen opts out of the partner drawer.
        return false;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        // No analytics screen or screen name is reported for this fragment; the search action logs
        // its own event instead.
        return null;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the Search and Clear actions
        // do not appear.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amg_weekly_fragment_layout, container, false);
        this.locationLayout = (LinearLayout)view.findViewById(R.id.locationLayout);
        this.locationText = (TextView)view.findViewById(R.id.locationTextView);
        this.saleTypeLayout = (LinearLayout)view.findViewById(R.id.saleTypeLayout);
        this.saleTypeText = (TextView)view.findViewById(R.id.saleTypeTextView);
        this.fromDate = (EditText)view.findViewById(R.id.fromEditText);
        this.toDate = (EditText)view.findViewById(R.id.toEditText);
        this.dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // Both summaries stay hidden until a location or event types are chosen.
        this.locationText.setVisibility(TextView.GONE);
        this.saleTypeText.setVisibility(TextView.GONE);
        Calendar cal = Calendar.getInstance();
        // The default range runs from eight days ago to yesterday; on
        // the 10th, for example, that is the 2nd to the 9th.
        byte prevDays = -8;
        cal.add(Calendar.DATE, prevDays);
        this.fromDate.setText(this.dateFormat.format(cal.getTime()));
        // Each date field gets its own DateFieldClickListener, given the field and its title
        // string resource.
        this.fromDate.setOnClickListener(new DateFieldClickListener(this, this.fromDate, R.string.fromDate));
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        this.toDate.setText(this.dateFormat.format(cal.getTime()));
        this.toDate.setOnClickListener(new DateFieldClickListener(this, this.toDate, R.string.toDate));
        this.locationLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every click, with the shared search cache and a
                // listener bound to this fragment.
                LocationPickerDialog amgLocationDialog = new LocationPickerDialog(PartnerDrawerFragment.getSearchCache(), new DatePickerListener(WeeklyReportFragment.this));
                amgLocationDialog.show(WeeklyReportFragment.this.getChildFragmentManager(), null);
            }
        });
        this.saleTypeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventPickerDialog eventPickerDialog = new EventPickerDialog(PartnerDrawerFragment.getSearchCache(), new EventTypeListener(WeeklyReportFragment.this));
                // Passing the current list lets the dialog start from the previous selection; the
                // list is null before any choice.
                eventPickerDialog.selected = WeeklyReportFragment.this.eventTypes;
                eventPickerDialog.show(WeeklyReportFragment.this.getChildFragmentManager(), null);
            }
        });
        if(this.getActivity() != null) {
            ((BaseActivity)this.getActivity()).getClass();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setActionBarSubtitle(this.getString(R.string.amgShort));
    }

    @Override
    public void onStop() {
        super.onStop();
        if(this.getActivity() instanceof ContainerActivity) {
            if(this.getActivity().getParent() instanceof MainActivity) {
                ((MainActivity)this.getActivity().getParent()).getClass();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled file creation does nothing.
        if(requestCode == RequestCode.CREATE_FILE_REQUEST_CODE.getValue() && resultCode == Activity.RESULT_OK) {
            // For login state 3 with an expired session, the session must be refreshed
            // before the PDF is built. Login states other than 1 and 3 build nothing.
            if(this.getPartnerAppsProvider().getLoginState() == 3) {
                if(this.getPartnerAppsProvider().isSessionExpired()) {
                    if((BaseActivity) this.getActivity() != null) {
                        // The Intent is captured, so the PDF is built only after the refresh
                        // succeeds.
                        PartnerDrawerFragment.getSessionRefresher().refreshSession(new ResultCallback2<Object>() {
                            @Override
                            public void onSuccess(Object obj) {
                                WeeklyReportFragment.this.createReportPdf(data);
                            }

                            @Override
                            public void onError(ServiceError error) {
                                // Only a max-failures error logs the user out. Any other refresh
                                // error ends the request with no PDF and no message.
                                if(error != null && error.isMaxFailures()) {
                                    AppComponents.getInstance().tokenManager.logout(null);
                                }

                            }
                        });
                    }
                } else {
                    this.createReportPdf(data);
                }
            } else if(this.getPartnerAppsProvider().getLoginState() == 1) {
                this.createReportPdf(data);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids are the ones given to the Search and Clear items in onCreateOptionsMenu.
        switch(item.getItemId()) {
            case 62534:
                // Checks run in the order location, event types, date range, and only the first
                // failing check shows an error.
                if(this.location == null) {
                    this.showInfoDialog(this.getString(R.string.error), this.getString(R.string.selectLocation));
                } else if(this.eventTypes == null || this.eventTypes.isEmpty()) {
                    this.showInfoDialog(this.getString(R.string.error), this.getString(R.string.selectEventType));
                } else {
                    Date startDate = null;
                    String fromText = this.fromDate.getText().toString();

                    try {
                        // Unparseable text leaves the date null, which the range check below
                        // rejects.
                        startDate = this.dateFormat.parse(fromText);
                    } catch (ParseException e) {
                    }

                    Date endDate = null;
                    String toText = this.toDate.getText().toString();

                    try {
                        endDate = this.dateFormat.parse(toText);
                    } catch (ParseException e) {
                    }

                    // Equal dates are accepted, so a one-day range is valid; an end date before
                    // the start date is rejected.
                    if(startDate == null || endDate == null || endDate.before(startDate)) {
                        this.showInfoDialog(this.getString(R.string.error), this.getString(R.string.invalidDataRange));
                    } else {
                        this.resetApp();
                        this.launchPdfSaveDialog("amg_weekly.pdf");
                        // Analytics is logged only after all checks pass and the save dialog has
                        // been launched.
                        this.getDialogHelper().logActionEvent(AnalyticsCategory.AMG, AnalyticsEvent.AMG_WEEKLY);
                    }
                }

                return true;
            case 62535:
                // Clear disables its own item, then restores the state of a freshly created view:
                // no location, no types, default dates and hidden summaries.
                AppUtils.disableMenuItem(item);
                this.locationText.setText(null);
                this.saleTypeText.setText(null);
                this.location = null;
                this.eventTypes = null;
                // Same defaults as onCreateView: eight days ago to yesterday.
                Calendar cal = Calendar.getInstance();
                byte prevDays = -8;
                cal.add(Calendar.DATE, prevDays);
                this.fromDate.setText(this.dateFormat.format(cal.getTime()));
                cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -1);
                this.toDate.setText(this.dateFormat.format(cal.getTime()));
                this.locationText.setVisibility(TextView.GONE);
                this.saleTypeText.setVisibility(TextView.GONE);
                return true;
            default:
                return false;
        }
    }

    /**
     * Does nothing unless the result Intent, its data URI and a context are all present.
     */
    public void createReportPdf(Intent data) {
        if(data != null) {
            Uri uri = data.getData();
            Context context = this.getContext();
            if(context != null && uri != null) {
                ContentResolver contentResolver = context.getContentResolver();
                SearchCache trackingService = PartnerDrawerFragment.getSearchCache();
                AmgLocation location = this.location;
                ArrayList<SaleType> eventTypes = this.eventTypes;
                String startDate = this.fromDate.getText().toString();
                // Dates that fail to parse stay null here.
                Date fDate = null;
                Date tDate = null;

                try {
                    fDate = this.dateFormat.parse(startDate);
                } catch (ParseException e) {
                }

                String endDate = this.toDate.getText().toString();

                try {
                    tDate = this.dateFormat.parse(endDate);
                } catch (ParseException e) {
                }

                String templateURL = "AMSsoldtransactions.pdf";
                // The URL carries plId, locId and lang, then one etId per event type, then sdt and
                // edt. For example, types 2 and 7 add "&etId=2&etId=7".
                StringBuilder urlBuilder = new StringBuilder(trackingService.appConfig.buildAmgTransactionUrl(templateURL));
                urlBuilder.append("?plId=").append(trackingService.sessionManager.getPrivateLabelId());
                urlBuilder.append("&locId=").append(location.getLocationId());
                urlBuilder.append("&lang=").append(trackingService.localeManager.currentLocale.getLanguage());

                for(SaleType eventType : eventTypes) {
                    urlBuilder.append("&etId=").append(eventType.getSaleTypeId());
                }

                // A separate formatter with the same pattern writes the dates back in MM/dd/yyyy
                // form.
                DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                urlBuilder.append("&sdt=").append(df.format(fDate)).append("&edt=").append(df.format(tDate));
                String url = urlBuilder.toString();
                ContentRequest.Builder builder = new ContentRequest.Builder();
                builder.url = url;
                // The request carries the partner access token, the target URI and a display name
                // read through the content resolver.
                builder.token = this.getPartnerAppsProvider().getAccessToken();
                builder.uri = uri;
                builder.displayName = this.getDisplayName(contentResolver, uri);
                ContentRequest request = new ContentRequest(builder);
                // Kept so that onDestroy can stop every download.
                this.pdfTask = new ContentLoader(context, new FileSource(context));
                this.pdfTasks.add(this.pdfTask);
                this.pdfTask.load(request);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the downloads that are still running when the fragment is destroyed.
        for(ContentLoader task : this.pdfTasks) {
            task.resetApp();
        }

    }

    /**
     * Alpha 255 is full opacity. Before the menu exists this does nothing.
     */
    public void showSearchIcon() {
        if(this.searchItem != null && this.searchItem.getIcon() != null) {
            Drawable icon = this.searchItem.getIcon();
            icon.setAlpha(255);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the activity is not active, no items are added at all.
        if(this.isActivityActive()) {
            super.onCreateOptionsMenu(menu, inflater);
            MenuItem item = menu.add(0, 62535, 0, "Clear");
            item.setIcon(R.drawable.ic_action_discard);
            // SHOW_AS_ACTION_ALWAYS keeps both actions in the action bar.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Both actions are re-created each time the menu is built, so searchItem always refers
            // to the current Search item.
            this.searchItem = menu.add(0, 62534, 0, "Search");
            this.searchItem.setIcon(R.drawable.ic_search);
            this.searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The icon state follows the same rule as EventTypeListener: full opacity only with a
            // location and a non-empty type list.
            if(this.location != null && this.eventTypes != null && !this.eventTypes.isEmpty()) {
                this.showSearchIcon();
            } else if(this.searchItem != null && this.searchItem.getIcon() != null) {
                // Dim the search action until a location and event types are chosen
                Drawable icon = this.searchItem.getIcon();
                icon.setAlpha(100);
            }

        }
    }

}
