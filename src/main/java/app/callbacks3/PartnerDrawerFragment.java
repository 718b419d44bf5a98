/*
 * Base fragment for screens that share action-bar, dialog and message helpers and may host a
 * right-hand drawer listing partner apps. Static getters hand out services from the AppComponents
 * singleton. Several of them build their service on the first call, wire its parsers and watch
 * list, and keep it on the ServiceContainer so later callers get the same object.
 * setupPartnerDrawer must run on an inflated view before the drawer can open. It builds
 * partnerDrawerItems; taps then flow from PartnerItemClickListener to onPartnerDrawerItemSelected,
 * which launches an available app through AppLauncher or else opens its store page.
 * showMessageView and showPurchaseErrorView draw one overlay at a time into customRoot or the
 * fragment's root, and track it in messageLayout so hideMessageView can hide it.
 */
package app.callbacks3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.j_2;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.AnalyticsEvent;

import app.autobid3.AutobidController;
import app.json.ModelStore;
import app.json.BannerJsonParser;
import app.auction.parse.ModeParser;
import app.auction.parse.BidParser;
import app.auction.parse.BestOfferParser;
import app.base3.BaseActivity;
import catalog.ChannelItem;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.CarfaxWebviewActivity;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import app.compat.DrawableCompatRegistry;
import app.config2.AppConfig;
import app.di.ServiceContainer;
import app.core.AppComponents;
import app.partner.drawer.DrawerRow;
import app.partner.drawer.DrawerRowAdapter;
import app.floorplan.FloorplanChargeManager;
import app.image2.ImageCache;
import app.json.JsonUtils;
import app.database.SearchDataStore;
import launcher.AppLauncher;
import app.ui.LocaleManager;
import app.location6.LocationTracker;
import app.login2.LoginDeepLink;
import app.model.ServiceError;
import navigation.NavigationHandler;
import app.notes.NoteStore;
import app.notifications2.NotificationRegistrar;
import app.preferences.PreferencesStore;
import app.preferences3.UserPreferenceManager;
import app.purchase4.BestOfferRequest;
import app.purchase4.BidRequest;
import app.purchase4.BuyRequest;
import app.purchase4.PurchaseBuyContext;
import app.session.SessionRefresher;
import app.amg.AvailableResultsFragment;
import app.fenmevex.SaleEmailHandler;
import app.savedsearch3.SavedSearchRepository;
import app.search.cache.SearchCache;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.SearchManager;
import selectoption.SelectOption;
import app.session2.SessionManager;
import app.session2.UserSession;
import app.config3.ConfigContext;
import app.analytics2.AnalyticsTracker;
import app.tutorial.TutorialManager;
import app.util.AppUtils;
import app.util.RequestCode;
import app.vehicle.sync.VehicleSyncManager;
import app.navigation2.NavigationViewModel;
import app.video.WatchListManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply the analytics screen name and app screen that onResume passes to showPromo.
 * They may also override shouldShowPartnerDrawer, showMessageView, showAlertDialog and the
 * lifecycle methods here that are not final.
 */
abstract public class PartnerDrawerFragment extends Fragment
{
    /**
     * Flat row list behind the drawer adapter: headers, app rows and trailing blank rows in
     * display order, so a clicked list position indexes it directly. It stays null until
     * setupPartnerDrawer finds both drawer views.
     */
    private ArrayList<DrawerRow> partnerDrawerItems;
    private ListView partnerDrawerList;
    public HashMap<String, String> permissionsParams;

    /**
     * The overlay last built by showMessageView or showPurchaseErrorView. Before a new overlay is
     * built, hideMessageView hides this one and drops the reference, so only the newest overlay is
     * visible.
     */
    public LinearLayout messageLayout;
    /**
     * Container for overlays, set by showMessage and showErrorMessageInView. Nothing here clears
     * it, so once it is set, later showMessageView and showPurchaseErrorView calls also draw into
     * it instead of into the fragment's root view.
     */
    private ViewGroup customRoot;
    /**
     * While true, onResume passes null to setActionBarTitle, which clears the title and leaves the
     * subtitle alone. disableSubtitleOverwriteOnResume sets it to false, and nothing here sets it
     * back.
     */
    private boolean overwriteSubtitleOnResume = true;

    /**
     * Taken from a ViewModelProvider on the host activity, so fragments of the same activity share
     * one instance. It stays null if onCreate runs with no activity.
     */
    public NavigationViewModel baseViewModel;

    /**
     * Both values are read in onResume and passed to showPromo, which records the screen view.
     */
    public abstract ScreenName getAnalyticsScreenName();
    public abstract AppScreen getAnalyticsAppScreen();

    /**
     * Set by setupPartnerDrawer from R.id.drawer_layout. openPartnerDrawer and closePartnerDrawer
     * check it for null; isPartnerDrawerOpen does not.
     */
    private DrawerLayout partnerDrawerLayout;

    /**
     * Set in onAttach only when the host implements NavigationHandler. maybeShowEducationalBanner
     * calls it without a null check once the banner is due.
     */
    public NavigationHandler listener;

    /**
     * A SelectOption that carries fixed text and type plus a mutable selection flag. Its font
     * color and index are always reported as 0.
     */
    public final class DrawerItem implements SelectOption
    {
        public final String text;
        public boolean selected;
        public final int type;

        public DrawerItem (String text, int type){
            this.text = text;
            this.type = type;
        }

        @Override public final void setSelected(boolean selected){this.selected = selected;}
        @Override public final boolean isSelected(){return selected;}


        @Override public final int getType(){return type;}
        @Override public final String getText() {return text;}

        @Override public final int getFontColor() {return 0;}
        @Override public final int getIndex() {return 0;}
    }

    public static SearchCache getSearchCache() { return AppComponents.getInstance().serviceContainer.provideSearchCache(); }

    /**
     * Returns the NotificationRegistrar, whose prefs hold the switch, counter and date read by
     * maybeShowEducationalBanner.
     */
    public static NotificationRegistrar getPreferenceStore() { return AppComponents.getInstance().serviceContainer.provideNotificationRegistrar(); }

    /**
     * Built once and kept on the service container, so every caller gets the same controller.
     */
    public static AutobidController getAutobidController() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.autobidController == null) {
            // Stored on the container as soon as it is constructed. Its JSON helper, model store
            // and watch list are set next, and injectFields runs last, on the wired object.
            AutobidController controller = container.autobidController = new AutobidController();
            controller.profile = new JsonUtils();
            controller.parser = new ModelStore();
            controller.watchListManager = container.provideWatchListManager();
            container.injectFields(controller);
        }
        return container.autobidController;
    }

    /**
     * The best-offer service, built once and kept on the service container.
     */
    public static BestOfferRequest getSearchSource() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.bestOfferRequest == null) {
            BestOfferRequest request = container.bestOfferRequest = new BestOfferRequest();
            request.repository = new BestOfferParser();
            // The parser is injected on its own through container.dependencies; the request itself
            // is injected last through injectFields.
            container.dependencies.inject(request.repository);
            request.historyParser = new BannerJsonParser();
            request.watchListManager = container.provideWatchListManager();
            container.injectFields(request);
        }
        return container.bestOfferRequest;
    }

    /**
     * The bid service (its contexts are parsed as bid contexts), built once and kept on the
     * service container.
     */
    public static BidRequest getFilterSource() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.bidRequest == null) {
            BidRequest request = container.bidRequest = new BidRequest();
            // This is the same parser type that getPurchaseBuyContext uses, built here with
            // argument 0 and there with argument 1.
            request.repository = new ModeParser(0);
            container.dependencies.inject(request.repository);
            request.historyParser = new BannerJsonParser();
            request.watchListManager = container.provideWatchListManager();
            container.injectFields(request);
        }
        return container.bidRequest;
    }

    /**
     * The buy-now service, built once and kept on the service container. It keeps no history
     * parser, unlike the bid and best-offer services.
     */
    public static BuyRequest getSortSource() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.buyRequest == null) {
            BuyRequest request = container.buyRequest = new BuyRequest();
            request.repository = new BidParser();
            // The buy service's repository is a BidParser, injected through container.dependencies
            // as the other services' parsers are.
            container.dependencies.inject(request.repository);
            request.watchListManager = container.provideWatchListManager();
            container.injectFields(request);
        }
        return container.buyRequest;
    }

    /**
     * Built once and kept on the service container.
     */
    public static ConfigContext getAdSource() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.configContext == null) {
            ConfigContext configContext = new ConfigContext();
            container.configContext = configContext;
            // Its response builder is a new JsonUtils, set before injectFields runs.
            configContext.configsResponseBuilder = new JsonUtils();
            container.injectFields(configContext);
        }
        return container.configContext;
    }

    /**
     * Creates and injects the AppLauncher on the first call. setupPartnerDrawer and
     * onPartnerDrawerItemSelected both use it to check whether a partner app is available, then
     * launch the app or open its store page.
     */
    public static AppLauncher getAppLauncher() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.appLauncher == null) {
            container.injectFields(container.appLauncher = new AppLauncher());
        }
        return container.appLauncher;
    }

    /**
     * Read straight from AppComponents rather than from the service container, so no lazy
     * construction happens here.
     */
    public static LocationTracker getLocationTracker() { return AppComponents.getInstance().tracker; }

    /**
     * The My Purchases buy context (its contexts are parsed as buy contexts), built once and kept
     * on the service container.
     */
    public static PurchaseBuyContext getPurchaseBuyContext() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.purchaseBuyContext == null) {
            PurchaseBuyContext context = container.purchaseBuyContext = new PurchaseBuyContext();
            context.myPurchasesBuyContextBuilder = new ModeParser(1);
            container.dependencies.inject(context.myPurchasesBuyContextBuilder);
            container.injectFields(context);
        }
        return container.purchaseBuyContext;
    }

    public static NoteStore getNoteStore() { return AppComponents.getInstance().serviceContainer.provideNoteStore(); }

    public static SessionRefresher getSessionRefresher() { return AppComponents.getInstance().serviceContainer.provideSessionRefresher(); }

    public static FloorplanChargeManager getFloorplanChargeManager() { return AppComponents.getInstance().serviceContainer.provideFloorplanChargeManager(); }

    public static PreferencesStore getPreferencesStore() { return AppComponents.getInstance().preferencesStore; }

    public static UserPreferenceManager getPreferenceManager() { return AppComponents.getInstance().serviceContainer.provideUserPreferenceManager(); }

    public static SearchManager getSearchModel() { return AppComponents.getInstance().serviceContainer.provideSearchManager(); }

    /**
     * Built once and kept on the service container; its store shares the DAO factory's database.
     */
    public static SaleEmailHandler getSaleEmailHandler() {
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.saleEmailHandler == null) {
            SaleEmailHandler handler = new SaleEmailHandler();
            container.saleEmailHandler = handler;
            handler.feeSummaryRepo = new ModelStore();
            handler.gatePassRepo = new JsonUtils(3);
            // Reuses the container's existing image cache instead of creating a new one.
            handler.imageLoader = container.imageCache;
            handler.purchaseRepo = new BannerJsonParser();
            handler.database = new SearchDataStore(container.daoFactory.database);
            container.injectFields(handler);
        }
        return container.saleEmailHandler;
    }

    public static TutorialManager getTutorialManager() {
        return AppComponents.getInstance().tutorialManager;
    }

    public static VehicleSyncManager getVehicleSyncManager() { return AppComponents.getInstance().serviceContainer.provideVehicleSyncManager(); }

    public static WatchListManager getWatchListManager() { return AppComponents.getInstance().serviceContainer.provideWatchListManager(); }

    /**
     * True only when a host activity exists, it is a MainActivity, and that activity reports tab
     * index 3 as current. Any other host type gives false.
     */
    public final boolean isOnHomeTab() {
        Activity activity = getActivity();
        return getActivity() != null && activity instanceof MainActivity && ((MainActivity) activity).currentTab() == 3;
    }

    /**
     * Requires setupPartnerDrawer to have found a drawer layout. The drawer sits on the right
     * edge, as in openPartnerDrawer and closePartnerDrawer.
     */
    public final boolean isPartnerDrawerOpen() {
        return partnerDrawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    /**
     * Records a screen view through the analytics tracker using the screen name's formatted form.
     * A null screenName sends a null name instead of failing.
     */
    public final void showPromo(ScreenName screenName, AppScreen appScreen) {
        getDialogHelper().trackScreenView(getActivity(), screenName == null ? null : screenName.getFormattedName(), appScreen);
    }

    /**
     * Passing false clears the whole pay_online_logging_preferences file, not just the viewed key.
     */
    public final void setPayOnlineBannerViewed(boolean hasBeenViewed) {
        // Uses the activity's private preferences, so the fragment must be attached when this
        // runs.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("pay_online_logging_preferences", Context.MODE_PRIVATE).edit();
        if (hasBeenViewed) {
            AnalyticsEvent event = AnalyticsEvent.SESSION_START;
            editor.putString("payOnlineBannerViewedEventKey", "PAY_ONLINE_BANNER_VIEWED");
        } else {
            editor.clear();
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Does nothing before setupPartnerDrawer has run, or when the view had no drawer layout.
     * Otherwise it slides the right-hand drawer open.
     */
    public final void openPartnerDrawer() {
        if (partnerDrawerLayout == null) {
            return;
        }
        partnerDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * The runnable is dropped without notice when taskRunner is null.
     */
    public final void runOnUiQueue(Runnable r) {
        if (AppComponents.getInstance().taskRunner != null) {
            AppComponents.getInstance().taskRunner.postToMain(r);
        }
    }

    /**
     * A one-way switch: after this call, onResume stops clearing the action-bar title for this
     * fragment instance.
     */
    public final void disableSubtitleOverwriteOnResume() {
        overwriteSubtitleOnResume = false;
    }

    /**
     * Skips when the activity is missing or finishing. The host must be an AppCompatActivity for
     * the cast, and a host without a support action bar leaves the call without effect. The title
     * and subtitle setters below use the same checks.
     */
    public final void setActionBarSpannedTitle(SpannableString str) {
        if (!isActivityActive()) {
            return;
        }
        ActionBar supportActionBar = null;
        if (getActivity() != null) {
            supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        if (supportActionBar != null) {
            supportActionBar.setTitle(str);
        }
    }

    /**
     * onResume calls this with null to blank the title, unless disableSubtitleOverwriteOnResume
     * was called.
     */
    public final void setActionBarTitle(String newTitle) {
        if (!isActivityActive()) {
            return;
        }
        ActionBar supportActionBar = null;
        if (getActivity() != null) {
            supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        if (supportActionBar != null) {
            supportActionBar.setTitle(newTitle);
        }
    }

    /**
     * onResume never touches the subtitle, so a value set here is not cleared on resume.
     */
    public final void setActionBarSubtitle(String str) {
        if (isActivityActive()) {
            ActionBar supportActionBar = null;
            if (getActivity() != null) {
                supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            }
            if (supportActionBar != null) {
                supportActionBar.setSubtitle(str);
            }
        }
    }

    public final void closePartnerDrawer() {
        if (partnerDrawerLayout == null) {
            return;
        }
        partnerDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @SuppressLint("NewApi")
    public final void showInfoDialog(String title, String message) {
        if (!isActivityActive()) {
            return;
        }
        // On API 24 and up the message is read in legacy HTML mode. Below 24 it uses the single-argument
        // Html.fromHtml, which is deprecated from 24, so the message is read as HTML there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)).setPositiveButton(getString(R.string.ok), null).create().show();
        }
        else {
            new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(Html.fromHtml(message)).setPositiveButton(getString(R.string.ok), null).create().show();
        }
    }

    /**
     * Opens the system document creator for a PDF with the given suggested name. The chosen
     * location comes back through onActivityResult under CREATE_FILE_REQUEST_CODE.
     */
    public final void launchPdfSaveDialog(String saveDialogTitle) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, saveDialogTitle);
        startActivityForResult(intent, RequestCode.CREATE_FILE_REQUEST_CODE.getValue());
    }

    /**
     * Not final, so subclasses may replace it. onClickListener may be null and runs when OK is
     * pressed. No dialog is shown when the activity is gone or finishing.
     */
    public void showAlertDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        if (!isActivityActive()){ return; }

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), onClickListener)
                .create()
                .show();
    }

    /**
     * Counts calls toward the notification educational banner and asks the navigation listener to
     * show it once both the count gate and the time gate are met. Nothing happens when the popup
     * switch is off or isAwsEnabled reports true.
     */
    public final void maybeShowEducationalBanner() {
        if (!getPreferenceStore().prefs.getBoolean("notificationPopUpEnabledKey", true)) { return; }
        if (!getPreferenceStore().isAwsEnabled()) {
            final SharedPreferences preferences = getPreferenceStore().prefs;
            int max;
            // Counts this call, so a stored value of 2 becomes 3.
            int atLeastInteractions = preferences.getInt("atLeastInteractions", 0) + 1;
            // 0 means no date has been stored; this method only reads the date, never writes it.
            final long notificationDate = getPreferenceStore().prefs.getLong("notificationDate", 0L);
            // Elapsed milliseconds are divided by 86,400,000 and cut to whole days, so 47 hours
            // count as 1. Example: with a threshold of 3, an interval of 7 days, a stored count of
            // 2 and a date 8 days old, 3 >= 3 and 8 >= 7, so the banner is requested and 0 is
            // stored. With a date only 5 days old, 3 is stored and the next call tries again with
            // 4.
            if (atLeastInteractions >= getAppSettings().showNotificationBannerIfAtLeastTimes && (notificationDate == 0L || (int)((System.currentTimeMillis() - notificationDate) / 86400000L) >= getAppSettings().showNotificationBannerInDays)) {
                // Needs a NavigationHandler host captured in onAttach, and a BaseActivity host for
                // the cast.
                listener.onNavigate(new NavigationEvent("DASHBOARD", "SHOW_EDUCATIONAL_BANNER"), (BaseActivity) getActivity());
                max = 0;
            } else {
                max = atLeastInteractions;
            }
            // Written back on both branches: 0 after a banner request, the incremented count
            // otherwise.
            final SharedPreferences.Editor edit = getPreferenceStore().prefs.edit();
            edit.putInt("atLeastInteractions", max);
            edit.apply();
        }
    }

    /**
     * Not cancelable, so back presses and outside taps do not dismiss it. Only the OK button
     * closes it, and that press triggers onClickListener. The title is the fixed error string.
     */
    public final void showErrorDialog(String message, DialogInterface.OnClickListener onClickListener) {
        if (!isActivityActive()) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity != null)
            new AlertDialog.Builder(activity).setTitle(getString(R.string.error)).setMessage(message).setPositiveButton(getString(R.string.ok), onClickListener).setCancelable(false).create().show();
    }

    /**
     * Stores layout as the overlay root, then shows only the message text. Because the error is
     * null, no icon or title is added.
     */
    public final void showMessage(String message, ViewGroup layout) {
        customRoot = layout;
        showMessageView(null, message);
    }

    /**
     * Uses the same root handling as showMessage, but the error selects an icon and title and may
     * replace the message.
     */
    public final void showErrorMessageInView(String message, ServiceError error, ViewGroup layout) {
        customRoot = layout;
        showMessageView(error, message);
    }

    /**
     * Needs the fragment's view to exist, since that view is the fallback root and must be a
     * ViewGroup for the cast. Any overlay tracked in messageLayout is hidden first. With an error,
     * the icon and red title come from the first matching case: no network, then unknown host,
     * then a generic server error. The dark message line is always added last.
     */
    public void showMessageView(ServiceError error, String message) {
        if (getView() == null) {
            return;
        }
        hideMessageView();
        ViewGroup group;
        if (customRoot != null) {
            group = customRoot;
        } else {
            group = (ViewGroup) getView();
        }
        messageLayout = new LinearLayout(getActivity());
        messageLayout.setGravity(Gravity.CENTER);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(AppUtils.dpToPx(30, getActivity()), AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(30, getActivity()), AppUtils.dpToPx(10, getActivity()));
        if (error != null) {
            final ImageView imageView = new ImageView(getActivity());
            String string = "";
            // The connectivity check runs first, so an offline device shows the no-connection case
            // even when the error reports an unknown host. The caller's message is kept in this
            // case.
            if (!AppUtils.isNetworkConnected(getActivity())) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_internet_connection));
                string = getActivity().getString(R.string.noInternetConnection);
            } else if (error.isUnknownHost()) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.back_soon));
                string = getActivity().getString(R.string.unreachableTitle);
                // The unknown-host case always replaces the caller's message with the fixed
                // unreachable text.
                message = getActivity().getString(R.string.unreachableMessage);
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_alert_triangle));
                final String serverErrorTitle = getActivity().getString(R.string.errorTitleServerError);
                // A description supplied with the error takes the place of the caller's message;
                // without one, the caller's message stays.
                if (error.hasErrorDescription()) {
                    message = error.getErrorDescription();
                }
                string = serverErrorTitle;
            }
            messageLayout.addView(imageView, linearLayoutParams);
            final TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setText(string);
            textView.setTextColor(DrawableCompatRegistry.getColor(getContext(), R.color.Red));
            messageLayout.addView(textView, linearLayoutParams);
        }
        final TextView view = new TextView(getActivity());
        view.setText(message);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextColor(DrawableCompatRegistry.getColor(getContext(), R.color.DarkTextColor));
        messageLayout.addView(view, linearLayoutParams);
        // The overlay fills the root and centers its contents, covering whatever the root already
        // shows.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        group.addView(messageLayout, layoutParams);
    }

    /**
     * The title is worked out after the activity check. A null error gives a dialog with no title
     * and the caller's message.
     */
    @SuppressLint("NewApi")
    public final void showErrorAlert(ServiceError error, String message) {
        if (!isActivityActive()) {
            return;
        }
        String string = null;
        if (error != null) {
            String errorTitle;
            if (!AppUtils.isNetworkConnected(getActivity())) {
                errorTitle = getActivity().getString(R.string.noInternetConnection);
            } else if (error.isUnknownHost()) {
                errorTitle = getActivity().getString(R.string.unreachableTitle);
                message = getActivity().getString(R.string.unreachableMessage);
            } else {
                // The generic title here is errorOccurred, not the errorTitleServerError used by
                // the overlay views.
                errorTitle = getActivity().getString(R.string.errorOccurred);
                if (error.hasErrorDescription()) {
                    message = error.getErrorDescription();
                }
            }
            string = errorTitle;
        }
        new AlertDialog.Builder(getActivity()).setTitle(string).setMessage(message).setPositiveButton(getString(R.string.ok), null).create().show();
    }

    /**
     * Same layout and case order as showMessageView, except that the offline case also swaps the
     * caller's message for the purchase-options text.
     */
    public final void showPurchaseErrorView(ServiceError error, String message) {
        if (getView() == null) {
            return;
        }
        hideMessageView();
        ViewGroup group;
        if (customRoot != null) {
            group = customRoot;
        } else {
            group = (ViewGroup) getView();
        }
        messageLayout = new LinearLayout(getActivity());
        messageLayout.setGravity(Gravity.CENTER);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(AppUtils.dpToPx(30, getActivity()), AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(30, getActivity()), AppUtils.dpToPx(10, getActivity()));
        if (error != null) {
            final ImageView imageView = new ImageView(getActivity());
            String string = "";
            if (!AppUtils.isNetworkConnected(getActivity())) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_internet_connection));
                string = getActivity().getString(R.string.noInternetConnection);
                message = getActivity().getString(R.string.errorMessageNoInternetPurchaseOptions);
            } else if (error.isUnknownHost()) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.back_soon));
                string = getActivity().getString(R.string.unreachableTitle);
                message = getActivity().getString(R.string.unreachableMessage);
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_alert_triangle));
                final String serverErrorTitle = getActivity().getString(R.string.errorTitleServerError);
                if (error.hasErrorDescription()) {
                    message = error.getErrorDescription();
                }
                string = serverErrorTitle;
            }
            messageLayout.addView(imageView, linearLayoutParams);
            final TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setText(string);
            textView.setTextColor(DrawableCompatRegistry.getColor(getContext(), R.color.Red));
            messageLayout.addView(textView, linearLayoutParams);
        }
        final TextView view = new TextView(getActivity());
        view.setText(message);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextColor(DrawableCompatRegistry.getColor(getContext(), R.color.DarkTextColor));
        messageLayout.addView(view, linearLayoutParams);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        group.addView(messageLayout, layoutParams);
    }

    public final void openCarfaxWebview(String url, String title, String vin, int navigationFlag) {
        final Intent intent = new Intent(getActivity(), CarfaxWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("vin", vin);
        // navigationFlag must be non-zero: 0 reaches throw null, which raises a
        // NullPointerException before the activity starts.
        if (navigationFlag == 0) {
            throw null;
        }
        // The extra is shifted down by one, so a flag of 1 sends 0 and a flag of 3 sends 2.
        intent.putExtra("request_type", navigationFlag - 1);
        startActivity(intent);
    }

    /**
     * Passes the URL and title to the activity as the "url" and "title" extras.
     */
    public final void openExternalDocument(String url, String title) {
        final Intent intent = new Intent(getActivity(), ExternalDocumentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * position indexes partnerDrawerItems directly, including headers and blank rows. The drawer
     * is always closed first; a row with no partnerApp does nothing more.
     */
    public static void onPartnerDrawerItemSelected(PartnerDrawerFragment fragment, int position) {
        // The list view is the drawer child passed to closeDrawer. position is not range-checked
        // here and must fall inside partnerDrawerItems, which holds every adapter row.
        fragment.partnerDrawerLayout.closeDrawer(fragment.partnerDrawerList);
        final ChannelItem accessoryStripItem = fragment.partnerDrawerItems.get(position).partnerApp;
        if (accessoryStripItem != null)
            if (getAppLauncher().isAvailable(accessoryStripItem, fragment.getActivity())) {
                getAppLauncher().launch(accessoryStripItem, fragment.getActivity());
            } else {
                getAppLauncher().openStore(accessoryStripItem, fragment.getActivity());
            }
    }

    /**
     * Source of the banner thresholds read by maybeShowEducationalBanner.
     */
    public final AppConfig getAppSettings() {
        return AppComponents.getInstance().config;
    }

    /**
     * Reads the "_display_name" column from the first row of a query on data and returns it.
     * Returns "" when the query gives no cursor or the cursor has no rows.
     */
    public final String getDisplayName(ContentResolver resolver, Uri data) {
        final Cursor query = resolver.query(data, null, null, null, null);
        String string = "";
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    string = query.getString(query.getColumnIndex("_display_name"));
                }
            }
            catch (Throwable t) {
                try {
                    query.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
        }
        if (query != null) {
            query.close();
        }
        return string;
    }

    /**
     * The analytics tracker that showPromo uses for screen views.
     */
    public final AnalyticsTracker getDialogHelper() {
        return AppComponents.getInstance().analyticsTracker;
    }

    public final ImageCache getLinkHelper() {
        return AppComponents.getInstance().imageCache;
    }

    public final LocaleManager getSessionStore() {
        return AppComponents.getInstance().localeManager;
    }

    public final SavedSearchRepository getRemoteConfig() {
        return AppComponents.getInstance().serviceContainer.provideSavedSearchRepository();
    }

    /**
     * setupPartnerDrawer reads isStandardLabel from this session manager to decide whether the
     * second partner row is listed, and hands it to the LoginDeepLink row.
     */
    public final SessionManager getPartnerAppsProvider() {
        return AppComponents.getInstance().sessionManager;
    }

    /**
     * Captures the host as listener only if it implements NavigationHandler. Otherwise listener
     * keeps its earlier value, and nothing here clears it on detach.
     */
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof NavigationHandler) {
            listener = (NavigationHandler)context;
        }
    }

    /**
     * When the activity is present and not finishing, its support action bar is made visible; the
     * host must be an AppCompatActivity for the cast.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (isActivityActive()) {
            final ActionBar supportActionBar = ((AppCompatActivity)this.getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
            }
        }
        FragmentActivity activity = this.getActivity();
        if (activity != null)
            baseViewModel = new ViewModelProvider(activity).get(NavigationViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the host to rebuild its options menu once this fragment is destroyed. getActivity()
        // must still return the host at this point.
        this.getActivity().invalidateOptionsMenu();
    }

    /**
     * Empty by default, for subclasses to override. Nothing in this class calls it.
     */
    public void onPartnerDrawerHidden() {
    }

    /**
     * Clears the title unless that was disabled. Then it records a screen view for every fragment
     * whose shouldShowPartnerDrawer returns true, which by default is all fragments except
     * AvailableResultsFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (overwriteSubtitleOnResume) {
            setActionBarTitle(null);
        }
        if (shouldShowPartnerDrawer()) {
            this.showPromo(getAnalyticsScreenName(), getAnalyticsAppScreen());
        }
    }

    /**
     * Returns the session held as tokenManager on AppComponents.
     */
    public final UserSession getUserProfile() {
        return AppComponents.getInstance().tokenManager;
    }

    /**
     * Opens the system app-details screen for this package. With no activity, the intent is never
     * started.
     */
    public final void openAppSettings() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        if (this.getActivity() != null) {
            intent.setData(Uri.fromParts("package", this.getActivity().getPackageName(), null));
            this.startActivity(intent);
        }
    }

    /**
     * Leaves this screen for the one before it, as a back press does.
     */
    public void popToOtherScreen() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Only hides the soft keyboard for the host activity.
     */
    public final void resetApp() {
        AppUtils.hideKeyboard(this.getActivity());
    }

    /**
     * Hides the overlay and forgets it; the view stays attached to its parent with visibility
     * GONE. With no overlay shown, it does nothing.
     */
    public final void hideMessageView() {
        if (messageLayout != null) {
            messageLayout.setVisibility(View.GONE);
            messageLayout = null;
        }
    }

    /**
     * view must contain R.id.drawer_layout and R.id.left_drawer. If either is missing, the method
     * returns before building rows, leaving partnerDrawerItems null and no adapter set. Rows run:
     * partner header, your-apps group, explore group, then nine blank rows. Example: with only the
     * LoginDeepLink app available and the standard label on, the rows are the partner header, the
     * your-apps header, that app, the explore header, the other two apps and nine blanks. That is
     * 15 rows, so position 2 launches the LoginDeepLink app.
     */
    public final void setupPartnerDrawer(View view) {
        this.partnerDrawerLayout = (DrawerLayout)view.findViewById(R.id.drawer_layout);
        this.partnerDrawerList = (ListView)view.findViewById(R.id.left_drawer);
        if (this.partnerDrawerLayout == null || this.partnerDrawerList == null) {
            return;
        }
        this.partnerDrawerItems = new ArrayList();
        this.partnerDrawerItems.add(new DrawerRow(this.getString(R.string.valnevex_partner_apps)));
        ArrayList<DrawerRow> owned = new ArrayList<>(); // partner apps already available
        ArrayList<DrawerRow> explore = new ArrayList<>(); // partner apps not available yet

        // TradeRev
        SessionManager man = getPartnerAppsProvider();
        LoginDeepLink app = new LoginDeepLink(man);
        String tReTitle = this.getString(R.string.tradeRev);
        String tReBody = this.getString(R.string.freshTradesFirst);
        DrawerRow row = new DrawerRow(R.drawable.traderev_small, tReTitle, tReBody, app);

        // Each app goes to owned when AppLauncher reports it available for this activity, and to
        // explore otherwise; the same check repeats for every partner below.
        if (getAppLauncher().isAvailable(app, this.getActivity())){
            owned.add(row);
        } else {
            explore.add(row);
        }

        // CybeRix
        if (getPartnerAppsProvider().isStandardLabel()){
            getPartnerAppsProvider();
            j_2 app2 = new j_2(null);
            String aNITitle = this.getString(R.string.cyberix);
            String aNIBody = this.getString(R.string.cybeRixText);
            DrawerRow row2 = new DrawerRow(R.drawable.cyberix_small, aNITitle, aNIBody, app2);

            if (getAppLauncher().isAvailable(app2, this.getActivity())) {
                owned.add(row2);
            } else {
                explore.add(row2);
            }
        }

        // AFC Dealer
        getPartnerAppsProvider();
        JsonUtils app3 = new JsonUtils(0);
        String aFCTitle = this.getString(R.string.afcDealer);
        String aFCBody = this.getString(R.string.afcDealerText);
        DrawerRow row3 = new DrawerRow(R.drawable.afc_dealer_small, aFCTitle, aFCBody, app3);

        if (getAppLauncher().isAvailable(app3, this.getActivity())) {
            owned.add(row3);
        } else {
            explore.add(row3);
        }


        // A group header is added only when its group has rows. With nothing available, the list
        // goes straight from the partner header to the explore header.
        if (owned.size() > 0) {
            this.partnerDrawerItems.add(new DrawerRow(this.getString(R.string.yourApps)));
            this.partnerDrawerItems.addAll(owned);
        }
        if (explore.size() > 0) {
            this.partnerDrawerItems.add(new DrawerRow(this.getString(R.string.exploreMoreApps)));
            this.partnerDrawerItems.addAll(explore);
        }

        // blank rows at the bottom of the list
        int i = 0;
        // Each blank row is built from a null title. Tapping one still closes the drawer through
        // onPartnerDrawerItemSelected.
        while(i < 9) {
            DrawerRow item = new DrawerRow((String)(null));
            this.partnerDrawerItems.add(item);
            ++i;
        }

        this.partnerDrawerList.setAdapter(new DrawerRowAdapter(this.getActivity(), this.partnerDrawerItems));
        // Taps go to PartnerItemClickListener, which forwards the position to
        // onPartnerDrawerItemSelected.
        this.partnerDrawerList.setOnItemClickListener(new PartnerItemClickListener(this));
        // That listener consumes every move event, so dragging does not scroll the list. Down and
        // up events still reach the list.
        this.partnerDrawerList.setOnTouchListener(new PartnerDrawerTouchListener());
        this.partnerDrawerList.setHorizontalScrollBarEnabled(false);
    }

    /**
     * True when a child fragment with this tag is currently registered with the child fragment
     * manager.
     */
    public final boolean hasChildFragment(String fragTag) {
        return getChildFragmentManager().findFragmentByTag(fragTag) != null;
    }

    /**
     * The guard used by the dialog and action-bar helpers: false when the fragment is detached or
     * the host is finishing.
     */
    public final boolean isActivityActive() {
        final Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    public boolean shouldRetainState() {
        return false;
    }

    /**
     * In this class it only gates the screen view recorded in onResume; setupPartnerDrawer does
     * not consult it.
     */
    public boolean shouldShowPartnerDrawer() {
        return !(this instanceof AvailableResultsFragment);
    }
}
