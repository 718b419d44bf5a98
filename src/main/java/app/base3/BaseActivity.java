/*
 * Shared base for the app's Cordova screens. It applies the saved locale when the context is
 * attached, on create and on resume, and sends a local show or hide ping on resume and pause. On
 * resume it also records a screen view and may run an update check: a cached newer version is
 * shown at once, and otherwise a cooldown and a network test gate a background request. Permission
 * requests go through requestPermission, which turns each permission into a request code, and
 * onRequestPermissionsResult uses that same code to pick what to do on a grant. For a phone grant,
 * the public fragment fields decide which number is dialed.
 */
package app.base3;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import app.account.SessionPresenter;
import app.analytics2.AnalyticsTracker;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.callbacks3.ActionCallbacks;
import app.config2.AppConfig;
import app.core.AppComponents;
import app.di.ServiceContainer;
import app.location7.ContactInfo;
import app.navigation3.ActivityNavigator;
import app.payonline.PayOnlineResultFragment;
import app.payonline.PaymentFeesFragment;
import app.payonline.PaymentReviewFragment;
import app.permissions.PermissionsFetchTask;
import app.permissions.PermissionsRequest;
import app.ixlanex.CountLabelVehiclesTask;
import app.ixlanex.IxlaNexStore;
import app.json.JsonUtils;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.session2.SessionManager;
import app.session2.UserSession;
import app.ui.LocaleManager;
import app.ui.contact.ContactInfoFragment;
import app.ui.contact.LocationDetailsFragment;
import app.util.AppUtils;
import app.versioncheck.UpdateHandler;
import app.versioncheck.VersionChecker;
import app.versioncheck.UpdateCheckCallback;
import app.versioncheck.VersionInfo;
import app.versioncheck.internal.VersionCheckTask;
import app.versionservice.VersionCheckConfiguration;
import support.Logger;
import amg.search.SearchFragment;
import purchaseerror.PurchaseErrorFragment;
import permission.results.RequestPermissionResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.CordovaActivity;

public abstract class BaseActivity extends CordovaActivity {

    public PaymentFeesFragment payOnlineFragment;
    public PayOnlineResultFragment assistanceFragment;
    public PurchaseErrorFragment stockFragment;
    public SearchFragment vinStockFragment;
    public LocationDetailsFragment onlinePayFragment;
    public PaymentReviewFragment supportFragment;
    public ContactInfoFragment payFragment;
    public ContactInfo pendingCall;
    public StateViewModel permissionViewModel;
    public boolean versionCheckPending;

    public int requestCode;

    /**
     * Maps a permission to the request code that onRequestPermissionsResult switches on: 1 camera,
     * 2 phone call, 3 storage write, 4 fine location, 0 for anything else. The result handler has
     * cases for 1, 2 and 3, so a changed number here must change there too.
     */
    public static int permissionCode(String permission) {
        int requestCode;
        switch (permission) {
            case Manifest.permission.CALL_PHONE:
                requestCode = 2;
                break;
            case Manifest.permission.CAMERA:
                requestCode = 1;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                requestCode = 3;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                requestCode = 4;
                break;
            default:
                requestCode = 0;
        }
        return requestCode;
    }

    /**
     * Load data with callback.
     */
    public static void loadWithCallback(SessionManager userManager, PermissionsRequest requestManager, HashMap<String, String> userInfo, ActionCallbacks callback) {
        // Only sessions flagged as special label fetch permissions, and AmgItemsCallback then
        // fires one callback per AMG item. Every other session gets a single onDismiss right away,
        // with no request made.
        if (userManager.isSpecialLabel()) {
            AmgItemsCallback itemsCallback = new AmgItemsCallback(callback);
            requestManager.execute(new PermissionsFetchTask(requestManager, userInfo, itemsCallback));
        } else {
            callback.onDismiss();
        }
    }

    /**
     * Gets the user manager.
     *
     * @return the user manager
     */
    public final SessionManager getUserManager() {
        return AppComponents.getInstance().sessionManager;
    }

    /**
     * Gets the user session.
     *
     * @return the user session
     */
    public final UserSession getUserSession() {
        // The user session is read from the holder's token manager field; nothing is cached on the
        // activity.
        return AppComponents.getInstance().tokenManager;
    }

    /**
     * Gets the request manager, creating and registering it on first use.
     *
     * @return the request manager
     */
    public static PermissionsRequest getRequestManager() {
        // Created lazily and registered once; later calls return the stored instance.
        ServiceContainer container = AppComponents.getInstance().serviceContainer;
        if (container.permissionsRequest == null) {
            PermissionsRequest request = new PermissionsRequest();
            request.parser = new JsonUtils(10);
            container.permissionsRequest = request;
            // The new request gets its parser and is stored in the container before its fields are
            // injected; later calls skip all three steps.
            container.injectFields(request);
        }
        return container.permissionsRequest;
    }

    /**
     * Gets the navigator.
     *
     * @return the navigator
     */
    public final AnalyticsTracker getNavigator() {
        // Returns the shared analytics tracker, which onResume uses for screen views and the alert
        // methods use for action events.
        return AppComponents.getInstance().analyticsTracker;
    }

    /**
     * Gets the session presenter.
     *
     * @return the session presenter
     */
    public static SessionPresenter getSessionPresenter() {
        return AppComponents.getInstance().serviceContainer.provideSessionPresenter();
    }

    /**
     * Gets the settings2.
     *
     * @return the settings2
     */
    public final AppConfig getSettings2() {
        // The config holds the version check switch, application id and version code that onResume
        // reads.
        return AppComponents.getInstance().config;
    }

    /**
     * Gets the locale manager.
     *
     * @return the locale manager
     */
    public final LocaleManager getAppConfig() {
        // The locale manager may be null, so every caller in this class checks it before use.
        return AppComponents.getInstance().localeManager;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The context is wrapped before super.attachBaseContext so that resources resolve in the
        // saved locale; with no manager or no saved locale the base context is used unchanged.
        if (getAppConfig() != null && getAppConfig().loadSavedLocale() != null) {
            newBase = AppUtils.wrapWithLocale(newBase, getAppConfig().loadSavedLocale());
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getAppConfig() != null) {
            // The locale is applied again after creation and on each resume, so a screen coming
            // back picks up the saved locale.
            getAppConfig().reapplyLocale();
        }
        // The view model is scoped to this activity and carries permission results to observers.
        // It is created here, so it exists before onRequestPermissionsResult writes to it.
        permissionViewModel = new ViewModelProvider(this).get(StateViewModel.class);
    }

    /**
     * A null screen name is allowed and is sent to the tracker as a null name.
     */
    public abstract ScreenName getScreenTracker();

    public abstract AppScreen getPageTracker();

    /**
     * Called after a camera grant when requestCode is 7346 and no search fragment is set.
     */
    public abstract void retryPendingAction();

    @Override
    public void onResume() {
        super.onResume();
        if (getAppConfig() != null) {
            getAppConfig().reapplyLocale();
        }
        // The show ping here pairs with the hide ping in onPause, so receivers see each foreground
        // period as a start and an end event.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ping").putExtra("type", "show"));
        if (shouldRefreshAccount()) {
            ScreenName screenName = getScreenTracker();
            AppScreen appScreen = getPageTracker();
            getNavigator().trackScreenView(this, screenName == null ? null : screenName.getFormattedName(), appScreen);
        }
        // The update check runs only while the activity is not finishing, a check is pending and
        // the config enables it. versionCheckPending is not cleared in this method, so each
        // qualifying resume repeats the check.
        if (isActive() && versionCheckPending && getSettings2().versionCheckEnabled) {
            VersionChecker versionChecker = AppComponents.getInstance().versionChecker;
            String applicationId = getSettings2().applicationId;
            String versionCode = Integer.toString(getSettings2().appVersionCode);
            UpdateCheckCallback updateCallback = new UpdateCheckCallback();
            // These preconditions throw out of onResume, so the checker must be initialized and an
            // application id set before a screen with a pending check resumes.
            if (!versionChecker.checkEnabled) {
                throw new IllegalStateException("The version check manager must be initialized before being used");
            }
            if (applicationId == null) {
                throw new InvalidParameterException("applicationId is a required parameter when checking for an update");
            }
            if (versionCode == null) {
                throw new InvalidParameterException("applicationId is a required parameter when checking for an update");
            }
            AtomicBoolean running = versionChecker.checkInProgress;
            boolean connected = true;
            boolean alreadyRunning;
            // compareAndSet lets only one caller through: the one that flips checkInProgress from
            // false to true goes on, and any later caller skips the check. The flag is not set
            // back to false in this method.
            if (!running.compareAndSet(false, true)) {
                Logger.getInstance();
                alreadyRunning = true;
            } else {
                alreadyRunning = false;
            }
            if (!alreadyRunning && !versionChecker.disabled) {
                // The checker keeps a reference to this activity until onPause sets it back to
                // null.
                versionChecker.activity = this;
                Logger.getInstance();
                String.format("Running update process for application %s and version %s", applicationId, versionCode);
                VersionCheckConfiguration configuration = versionChecker.configuration;
                // The checker's options are copied into the configuration before the handler and
                // the task read it.
                configuration.options = versionChecker.options;
                // The handler ties the checker, the callback and the installed version together,
                // and both the cached and the fetched paths report through it.
                UpdateHandler handler = new UpdateHandler(versionChecker, updateCallback, versionCode);
                // A previously stored update is only reused while it is newer than the installed version
                VersionInfo cachedInfo;
                // Any failure to read the cache file, such as a missing file or an incompatible
                // stored object, counts as no cache.
                try (FileInputStream fileStream = new FileInputStream(configuration.cacheFilePath);
                     ObjectInputStream stream = new ObjectInputStream(fileStream)) {
                    cachedInfo = (VersionInfo) stream.readObject();
                } catch (Exception e) {
                    cachedInfo = null;
                }
                if (cachedInfo != null) {
                    // Compares the first three parts from splitVersion numerically and stops at
                    // the first one that differs. For example, cached [2,4,0] against installed
                    // [2,3,9] stops at index 1 with 4 > 3, so the cache is newer. Equal versions
                    // run all three indices and count as not newer.
                    ArrayList cachedParts = VersionCheckConfiguration.splitVersion(cachedInfo.getCurrentVersion());
                    ArrayList currentParts = VersionCheckConfiguration.splitVersion(versionCode);
                    int index = 0;
                    boolean newer;
                    while (true) {
                        if (index >= 3) {
                            newer = false;
                            break;
                        }
                        int cachedPart = Integer.parseInt((String) cachedParts.get(index));
                        int currentPart = Integer.parseInt((String) currentParts.get(index));
                        if (cachedPart > currentPart) {
                            newer = true;
                            break;
                        }
                        if (cachedPart < currentPart) {
                            newer = false;
                            break;
                        }
                        index++;
                    }
                    // A cached version that is not newer is deleted, so the same file is not read
                    // and compared again.
                    if (!newer) {
                        new File(configuration.cacheFilePath).delete();
                        cachedInfo = null;
                    }
                } else {
                    cachedInfo = null;
                }
                // A newer cached version is shown at once, with no cooldown or network check.
                if (cachedInfo != null) {
                    Logger.getInstance();
                    handler.showUpdate(cachedInfo);
                } else {
                    boolean tooEarly;
                    // The DEBUG environment skips the cooldown, so every qualifying resume goes on
                    // to the network check.
                    if (configuration.environment != VersionChecker.Environment.DEBUG) {
                        SharedPreferences sharedPreferences = configuration.context.getSharedPreferences("versioncheck", Context.MODE_PRIVATE);
                        long currentTimeMillis = System.currentTimeMillis();
                        long lastCheck = sharedPreferences.getLong("lastversioncheck", 0L);
                        long elapsed = currentTimeMillis - lastCheck;
                        long interval = configuration.cooldownTime;
                        // Example: with cooldownTime 3600000 ms and a last check 600000 ms ago,
                        // elapsed is under the interval, so the check is skipped with (3600000 -
                        // 600000) / 1000 = 3000 seconds remaining. A stored 0 means no earlier
                        // check and always passes.
                        long secondsRemaining = (interval - elapsed) / 1000L;
                        if (lastCheck != 0L && elapsed < interval) {
                            Logger.getInstance();
                            String.format(Locale.getDefault(),
                                    "Too early to check for another update, %d seconds remaining", Long.valueOf(secondsRemaining));
                            tooEarly = true;
                        } else {
                            tooEarly = false;
                        }
                    } else {
                        tooEarly = false;
                    }
                    if (tooEarly) {
                        // A skipped check still reports no update to the callback, so the caller
                        // always gets an answer.
                        VersionChecker.notifyNoUpdate(handler.callback);
                    } else {
                        ConnectivityManager connectivityManager = (ConnectivityManager) configuration.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // From API 23, the active network's transports decide: cellular or Wi-Fi
                        // counts as connected, otherwise only Ethernet does, and no manager or no
                        // capabilities means offline. Older versions use NetworkInfo.isConnected.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (connectivityManager != null) {
                                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                                if (networkCapabilities != null) {
                                    if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                        connected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                                    }
                                } else {
                                    connected = false;
                                }
                            } else {
                                connected = false;
                            }
                        } else {
                            NetworkInfo activeNetworkInfo;
                            if (connectivityManager != null) {
                                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            } else {
                                activeNetworkInfo = null;
                            }
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                connected = false;
                            }
                        }
                        if (!connected) {
                            Logger.getInstance();
                            VersionChecker.notifyNoUpdate(handler.callback);
                        } else {
                            SharedPreferences.Editor editor = configuration.context.getSharedPreferences("versioncheck", Context.MODE_PRIVATE).edit();
                            // The timestamp is written before the task is submitted, so the
                            // cooldown starts even if the remote check later fails.
                            editor.putLong("lastversioncheck", System.currentTimeMillis());
                            editor.apply();
                            // The request runs on the configuration's executor and reports its
                            // outcome through the handler.
                            configuration.executor.submit(new VersionCheckTask(configuration, applicationId, versionCode, handler));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the hide ping, the checker's reference to this activity is cleared; the null check
        // covers a checker that was never created.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ping").putExtra("type", "hide"));
        if (AppComponents.getInstance().versionChecker != null) {
            AppComponents.getInstance().versionChecker.activity = null;
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from these screens slides in from the right. The method is final,
        // so subclasses cannot change the animation.
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
    }

    public boolean shouldRefreshAccount() {
        // Defaults to true, so screen views are tracked on every resume unless a subclass
        // overrides this.
        return true;
    }

    public final boolean isActive() {
        // The update check uses this so that it is not started on a screen that is finishing.
        return !isFinishing();
    }

    public final void postTask(Runnable task) {
        // The task is handed to the shared task runner's postToMain.
        AppComponents.getInstance().taskRunner.postToMain(task);
    }

    /**
     * Refresh data.
     */
    public final void refreshData() {
        // Loading is reported as false first, then the count task runs. LoadingCallback passes on
        // its Boolean result, or false on error. The cast means only a SessionGuardActivity
        // subclass can call this without a ClassCastException.
        onLoadingChanged(false);
        IxlaNexStore ixlaNexStore = AppComponents.getInstance().serviceContainer.provideIxlaNexStore();
        LoadingCallback loadingCallback = new LoadingCallback((SessionGuardActivity) this);
        ixlaNexStore.execute(new CountLabelVehiclesTask(ixlaNexStore, loadingCallback));
    }

    /**
     * Called when loading status changes, override this method in derived classes to add additional handling.
     */
    public void onLoadingChanged(boolean isLoading) {
    }

    public void amgErrorAlert(View view) {
        // The dialog cannot be cancelled, so only its OK button closes it, and that button runs
        // BranchClickListener with the given view. The analytics event is logged before the dialog
        // is shown.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.amgPermissionsDialogTitle));
        alertDialog.setMessage(getString(R.string.unreachableTitle));
        alertDialog.setCancelable(false);
        alertDialog.setNeutralButton(R.string.ok, new BranchClickListener(view, 0));
        getNavigator().logActionEvent(AnalyticsCategory.AMG, AnalyticsEvent.AMG_PERMISSION);
        alertDialog.create().show();
    }

    public void amgPermissionsAlert(View view) {
        // Same as amgErrorAlert except for the message and the SwitchClickListener on OK; both log
        // the same AMG permission event.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.amgPermissionsDialogTitle));
        alertDialog.setMessage(getString(R.string.amgPermissionsDialogMessage));
        alertDialog.setCancelable(false);
        alertDialog.setNeutralButton(R.string.ok, new SwitchClickListener(view, 0));
        getNavigator().logActionEvent(AnalyticsCategory.AMG, AnalyticsEvent.AMG_PERMISSION);
        alertDialog.create().show();
    }

    public int checkCallPermission() {
        // No dialog flag and no contact, so the result follows requestPermission's codes: 3
        // already granted, 1 rationale needed, 2 requested.
        return requestPermission(this, Manifest.permission.CALL_PHONE, null, false);
    }

    /**
     * Called when finishing request permissions result.
     *
     * @param finishingRequestCode  the finishing request code
     * @param permissions           the permissions
     * @param grantResults          the grant results
     */
    @Override
    public void onRequestPermissionsResult(int finishingRequestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted. The pending call is cleared and
        // nothing is published.
        if (grantResults.length == 0) {
            pendingCall = null;
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            final int perm = grantResults[0];
            pendingCall = null;
            permissionViewModel.getState().setValue(new RequestPermissionResult(finishingRequestCode, perm));
        } else {
            final int perm = grantResults[0];
            switch (finishingRequestCode) {
                // Dial order: the location details fragment first, using the contact info
                // fragment's pending call only when both that fragment and a pending call exist,
                // and that fragment's own phone item otherwise. Then come the assistance, support,
                // pay-online and purchase error fragments in turn; if none is set, nothing is
                // dialed.
                case 2: {
                    if (onlinePayFragment != null) {
                        if (payFragment != null) {
                            if (pendingCall != null) {
                                AppUtils.dialPhone(payFragment.getActivity(), pendingCall.getPhoneNumber());
                                // The pending call is cleared after dialing, so a later grant does
                                // not dial it again.
                                pendingCall = null;
                            } else {
                                AppUtils.dialPhone(onlinePayFragment.getActivity(), onlinePayFragment.phoneItem.value);
                            }
                        } else {
                            AppUtils.dialPhone(onlinePayFragment.getActivity(), onlinePayFragment.phoneItem.value);
                        }
                    } else if (assistanceFragment != null) {
                        AppUtils.dialPhone(assistanceFragment.getActivity(), assistanceFragment.getString(R.string.payOnlinePhoneNumberForAssistance));
                    } else if (supportFragment != null) {
                        AppUtils.dialPhone(supportFragment.getActivity(), supportFragment.getString(R.string.supportPhoneNumberPayOnline));
                    } else if (payOnlineFragment != null) {
                        AppUtils.dialPhone(payOnlineFragment.getActivity(), payOnlineFragment.getString(R.string.supportPhoneNumberPayOnline));
                    } else if (stockFragment != null) {
                        AppUtils.dialPhone(stockFragment.getActivity(), stockFragment.phoneNumber);
                    }
                    break;
                }
                case 3: {
                    // A storage grant is published like a denial, so observers handle both
                    // outcomes.
                    permissionViewModel.getState().setValue(new RequestPermissionResult(finishingRequestCode, perm));
                    break;
                }
                case 1: {
                    // A camera grant with a search fragment sets its autoSearch flag and sends the
                    // AMG VIN_STOCK_SCANED_SELECTED navigation event to its listener. Without that
                    // fragment, only a requestCode of 7346 triggers retryPendingAction.
                    if (vinStockFragment != null) {
                        vinStockFragment.autoSearch = true;
                        NavigationEvent event = new NavigationEvent("AMG", "VIN_STOCK_SCANED_SELECTED");
                        vinStockFragment.listener.onNavigationEvent(event, (BaseActivity) vinStockFragment.getActivity());
                    } else if (requestCode == 7346) {
                        retryPendingAction();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns 3 when the permission is already granted. With showDialog it requests at once and
     * returns 2, with no rationale check and no pending call stored. Otherwise it returns 1 when a
     * rationale should be shown, without requesting; if not, it requests, stores a non-null
     * contactInfo as pendingCall and returns 2. The check uses the given activity, but the request
     * is made from this one.
     */
    public final int requestPermission(final BaseActivity activity, final String permission, final ContactInfo contactInfo, boolean showDialog) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (showDialog) {
                final int code = permissionCode(permission);
                ActivityCompat.requestPermissions(this, new String[]{permission}, code);
                return 2;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return 1;
            }
            final int code = permissionCode(permission);
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
            if (contactInfo != null) {
                pendingCall = contactInfo;
            }
            return 2;
        }
        return 3;
    }

    public static final int STATE_NONE = 0;

    /**
     * The delimiter is a regular expression, as in String.split, and trailing empty parts are
     * dropped. For example, splitPart(1, "a,b,c", ",") returns "b", while index 3 or any negative
     * index returns null.
     */
    public static String splitPart(int partIndex, String input, String delimiter) {
        if (partIndex < 0) {
            return null;
        }
        String[] parts = input.split(delimiter);
        if (parts.length <= partIndex) {
            return null;
        }
        return parts[partIndex];
    }

    public static void dispatchNavigation(NavigationEvent event, ExternalDocumentActivity activity) {
        // The navigator is looked up by the event's area. An area with no registered navigator
        // gives null, and the navigate call then throws NullPointerException.
        ActivityNavigator navigator = (ActivityNavigator) ((HashMap) AppComponents.getInstance().navigationRoutes.store).get(event.area);
        navigator.navigate(event, activity);
    }
}
