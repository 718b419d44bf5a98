/*
 * A Cordova plugin that takes named actions from the web layer and turns them into calls on the
 * hosting MainActivity. These actions set the header, its option and the back-button state, mark
 * simulcast fragments ready, log analytics, open PDFs and fetch configuration. initialize must run
 * first, because most actions use the activity it stores. Header changes are posted to the UI
 * thread as task objects, while the config request runs on Cordova's thread pool; both are handed
 * the callback context. Any exception thrown inside execute is reported through the callback with
 * its message, and execute returns false.
 */
package com.valnevex;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import app.analytics3.AnalyticsCategory;

import app.analytics2.AnalyticsTracker;
import app.marketplace.tasks.ConfigsRequestTask;
import app.marketplace.tasks.DispatchTask;
import app.marketplace.tasks.SetOptionTask;
import app.screens.AppScreen;
import app.simulcast.SimulcastFragment;
import app.util.RequestCode;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

import tabs2.PageTabController;

public class MarketplaceGateway extends CordovaPlugin {

    public MainActivity mainActivity;

    @Override
    public final void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The cast assumes the hosting activity is a MainActivity; any other activity makes
        // initialize throw ClassCastException.
        mainActivity = (MainActivity) cordova.getActivity();
        mainActivity.setAppView(webView);
    }

    @Override
    public final boolean execute(String action, JSONArray data, final CallbackContext callbackContext) {
        // Missing or mistyped arguments make data.getString or getBoolean throw JSONException,
        // which the catch below turns into an error callback.
        try{
            switch (action) {
                case "confirmationEvent": {
                    mainActivity.retryPendingAction();
                    callbackContext.success();
                    break;
                }
                case "setBackButtonAvailable": {
                    boolean boolValue = data.getBoolean(0);
                    mainActivity.setCordovaBackEnabled(boolValue);
                    callbackContext.success();
                    break;
                }
                case "setHeaderTitle": {
                    String title = data.getString(0);
                    String subTitle = data.getString(1);
                    // A JSON null argument reads back from getString as the text "null", so it is
                    // turned into a real null before it reaches the header.
                    if ("null".equals(subTitle)) subTitle = null;
                    updateHeader(title, subTitle, callbackContext);
                    break;
                }
                case "setHeaderOption": {
                    String title = data.getString(0);
                    String subTitle = data.getString(1);
                    AppCompatActivity activity = cordova.getActivity();
                    // With no activity, no task is posted and no callback is sent, yet execute
                    // still returns true.
                    if (activity != null) {
                        ActionBar actionBar = activity.getSupportActionBar();
                        activity.runOnUiThread(new SetOptionTask(this, actionBar, title, subTitle, callbackContext));
                    }
                    break;
                }
                case "openPdfView": {
                    openPdf(data.getString(0));
                    break;
                }
                case "appReady": {
                    PageTabController tabsManager = mainActivity.getMainTabsManager();
                    SimulcastFragment simulcastFragment = tabsManager.getSimulcastFragment();
                    simulcastFragment.appReady = true;
                    simulcastFragment.onAppReady();
                    // A second attached simulcast fragment, if one exists, gets the same ready
                    // flag and call; with none, only the primary fragment is marked.
                    SimulcastFragment secondaryFragment = tabsManager.findAttachedSimulcastFragment();
                    if (secondaryFragment != null) {
                        secondaryFragment.appReady = true;
                        secondaryFragment.onAppReady();
                    }

                    callbackContext.success();
                    break;
                }
                case "getConfigs": {
                    getConfigs(callbackContext);
                    break;
                }
                case "sendAnalyticsEvent": {
                    String type = data.getString(0);
                    String name = data.getString(1);

                    // Neither branch sends success or error back, so the web side gets no result
                    // for this action. A "screen" type records a screen view under SIMULCAST, and
                    // any other type logs an event in the SIMULCAST category unless the name is
                    // empty.
                    if (mainActivity != null) {
                        if ("screen".equals(type)) {
                            mainActivity.getNavigator().trackScreenView(mainActivity, name, AppScreen.SIMULCAST);
                        } else {
                            AnalyticsTracker tracker = mainActivity.getNavigator();
                            if (!TextUtils.isEmpty(name)) {
                                tracker.logEvent(AnalyticsCategory.SIMULCAST.getCName(), name, null);
                            }
                        }
                    }
                    break;
                }
                // Unknown actions report "Invalid action" and return false, which tells Cordova
                // the action was not handled.
                default:
                    callbackContext.error("Invalid action");
                    return false;
            }
            return true;
        } catch (Exception e) {
            String msg = "Exception: " + e.getMessage();
            System.err.println(msg);
            callbackContext.error(e.getMessage());
            return false;
        }
    }


    /**
     * Returns without answering the callback when no activity is stored; otherwise it gathers
     * environment, user, locale, version, lane and logging settings and hands them to a
     * ConfigsRequestTask on the thread pool.
     */
    public final void getConfigs(CallbackContext callbackContext) {
        if (mainActivity == null) {
            return;
        }

        String environment = mainActivity.getSettings2().activeEnvironment;

        // Map the build environment to its event channel
        String eventChannel;
        // For example, "test2" gives "beta" and "uat1" gives "rc"; any other name passes a null
        // channel to the task. A null environment makes the switch throw NullPointerException,
        // which execute catches.
        switch (environment) {
            case "test1":
            case "test2":
                eventChannel = "beta";
                break;
            case "test3":
                eventChannel = "int";
                break;
            case "release":
                eventChannel = "prod";
                break;
            case "uat1":
                eventChannel = "rc";
                break;
            default:
                eventChannel = null;
        }

        String userId = mainActivity.getUserManager().sessionContext.userId;
        String languageCode = mainActivity.getAppConfig().currentLocale.getLanguage();
        String appVersion = mainActivity.getSettings2().appVersionName;

        // A missing lane id is sent as an empty string rather than null.
        String laneId = mainActivity.getMainTabsManager().getSimulcastFragment().laneId != null ? mainActivity.getMainTabsManager().getSimulcastFragment().laneId : "";
        boolean isLogsEnable = mainActivity.getSettings2().eventLoggingEnabled;
        cordova.getThreadPool().execute(new ConfigsRequestTask(this, eventChannel, isLogsEnable, userId, languageCode, appVersion, laneId, callbackContext));
    }

    /**
     * URLs containing "Pdf2.html" are stored on the activity, and a create-document picker is
     * opened for a PDF named SIMULCAST.pdf, with the result returning under
     * CREATE_FILE_REQUEST_CODE. Other URLs open in ExternalDocumentActivity with the url and a
     * localized title. A null URL throws here and is caught by execute.
     */
    public final void openPdf(final String pdfUrl) {
        if (pdfUrl.contains("Pdf2.html")) {
            mainActivity.simulcastUrl = pdfUrl;
            Intent createFileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            createFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            createFileIntent.setType("application/pdf");
            createFileIntent.putExtra(Intent.EXTRA_TITLE, "SIMULCAST.pdf");
            mainActivity.startActivityForResult(createFileIntent, RequestCode.CREATE_FILE_REQUEST_CODE.getValue());
        } else {
            Intent openPdfViewIntent = new Intent(mainActivity, ExternalDocumentActivity.class);
            openPdfViewIntent.putExtra("url", pdfUrl);
            openPdfViewIntent.putExtra("title", mainActivity.getString(R.string.simulcast_pdf));
            mainActivity.startActivity(openPdfViewIntent);
        }
    }

    /**
     * The title always goes into tab title slot 4. The action bar and the static SimulcastFragment
     * defaults, shared by all instances, change only when tab 4 is current; otherwise the method
     * returns without answering the callback.
     */
    public final void updateHeader(String title, String subTitle, CallbackContext callbackContext) {
        if (mainActivity == null) {
            return;
        }
        mainActivity.getMainTabsManager().getTabTitles().set(4, title);
        boolean isSimulcast = mainActivity.currentTab()==4 ? true : false;

        if (!isSimulcast) return;

        SimulcastFragment.defaultTitle = title;
        SimulcastFragment.defaultSubtitle = subTitle;

        ActionBar actionBar = mainActivity.getSupportActionBar();
        mainActivity.runOnUiThread(new DispatchTask(this, actionBar, title, subTitle, callbackContext, 0));
    }

}
