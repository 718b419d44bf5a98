/*
 * Keeps app-wide state for the buyer app and reacts to login, logout, private label, purge and
 * upgrade broadcasts. onCreate registers ten receivers, and each one holds this object and calls
 * back into the listener methods implemented here. onCreate also creates the reporting SDK once
 * per process. startSession runs when onAppForegrounded finds the app was in the background: it
 * logs lifecycle analytics, makes sure an analytics session id exists, starts push token
 * registration, sends location at most once per interval, syncs preferences for logged-in users
 * and records which companion apps are installed. updateTrackingState copies the user's identity
 * into both analytics objects and, when enabled, into the crash reporting user id. The manager
 * fields are used without null checks, so they must be set before any broadcast or session start
 * arrives.
 */
package com.valnevex.marketplace.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.MainThreadTask;
import androidx.activity.j_2;
import androidx.appcompat.widget.PostedTask;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.analytics3.ParamKey;
import app.announcements.AnnouncementsPanel;
import aws.AwsRegistration;
import bootstrap.AppInitializer;
import bootstrap.BaseApplication;
import broadcast.BroadcastSender;
import app.compat.DrawableCompatRegistry;
import app.config2.AppConfig;
import app.core.AppComponents;
import debug.DebugHelper;
import app.login2.LoginDeepLink;
import app.di.ServiceContainer;
import app.model.ServiceError;
import app.floorplan.FloorplanChargeManager;
import app.image2.ImageCache;
import app.json.JsonUtils;
import launcher.AppLauncher;
import app.location6.LocationTracker;
import app.analytics2.AnalyticsTracker;
import app.notes.ClearNotesTask;
import app.notes.NoteStore;
import app.notifications2.DelegatingCallback;
import app.notifications2.NotificationRegistrar;
import app.organization.Organization;
import app.preferences3.ClearPreferencesTask;
import app.preferences3.UserPreferenceManager;
import app.preferences3.SyncPreferencesTask;
import app.privatelabel.PrivateLabel;
import app.network5.DismissReceiver;
import app.network5.ForegroundReceiver;
import app.network5.LoadingOverlayReceiver;
import app.network5.LoginReceiver;
import app.network5.LogoutReceiver;
import app.network5.PrivateLabelReceiver;
import app.network5.SessionRefreshReceiver;
import app.network5.SsoTimeoutReceiver;
import app.network5.UpgradeAcceptedReceiver;
import app.network5.UpgradeDeclinedReceiver;
import app.ixlanex.ClearAllVehiclesTask;
import app.ixlanex.IxlaNexStore;
import reporting.ReportingSdk;
import reporting.SdkConfig;
import app.savedsearch3.ClearSavedSearchesTask;
import app.savedsearch3.SavedSearchRepository;
import app.search.ClearLocalDataTask;
import app.search.SearchManager;
import app.search.cache.SearchCache;
import app.selection3.SelectionListener;
import app.session2.SessionContext;
import app.session2.SessionManager;
import app.session2.UserSession;
import stats.StatsHub;
import app.analytics.AnalyticsManager;
import userid.StringLimiter;
import userid.UserIdTracker;
import userid.UserIdUpdateTask;
import app.vehicle.sync.CacheClearTask;
import app.vehicle.sync.VehicleSyncManager;
import app.video.ClearWatchListTask;
import app.video.WatchListManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.json.JSONObject;

public class BuyerAppApplication extends BaseApplication implements SsoTimeoutReceiver.SsoAppRef,
        LoginReceiver.LoginAppRef, LogoutReceiver.LogoutAppRef, PrivateLabelReceiver.PrivateLabelListener,
        DismissReceiver.DismissListener, LoadingOverlayReceiver.OverlayAppRef,
        UpgradeAcceptedReceiver.UpgradeAppRef, UpgradeDeclinedReceiver.DeclineAppRef,
        SessionRefreshReceiver.RefreshListener, ForegroundReceiver.ForegroundAppRef {
    /**
     * Only use is as the value onCreate gives startCount.
     */
    public static final int MIN_SESSION_ID_SENTINEL = 0;
    /**
     * Guards the handler posting and the inBackground change, so scheduleForegroundCheck and
     * onAppForegrounded never overlap.
     */
    public final Object lock = new Object();
    public boolean firstLaunch = true;
    public BroadcastSender localBroadcastManager;
    public Handler handler;
    /**
     * Read and cleared only in onAppForegrounded; while it is true there, the next foregrounding
     * starts a session.
     */
    public boolean inBackground;
    /**
     * Time of the last location submission in milliseconds. A value of 0 means no submission yet,
     * or that permission was missing, so the next startSession tries again.
     */
    public long lastSessionStartTime;
    /**
     * Each receiver gets this object and calls the matching interface method above; onCreate
     * registers them against their action strings.
     */
    public final SsoTimeoutReceiver httpFailureReceiver = new SsoTimeoutReceiver(this);
    public final LoginReceiver loggedInReceiver = new LoginReceiver(this);
    public final LogoutReceiver loggedOutReceiver = new LogoutReceiver(this);
    public final PrivateLabelReceiver privateLabelChangedReceiver = new PrivateLabelReceiver(this);
    public final DismissReceiver sessionPurgeReceiver = new DismissReceiver(this);
    public final LoadingOverlayReceiver pingReceiver = new LoadingOverlayReceiver(this);
    public final SessionRefreshReceiver languageChangedReceiver = new SessionRefreshReceiver(this);
    public final UpgradeAcceptedReceiver upgradeAcceptedReceiver = new UpgradeAcceptedReceiver(this);
    public final UpgradeDeclinedReceiver upgradeDeclinedReceiver = new UpgradeDeclinedReceiver(this);
    public final ForegroundReceiver upgradeShownReceiver = new ForegroundReceiver(this);
    public JSONObject rawConfig;
    public int startCount;
    public Uri deepLinkUri;
    public UserPreferenceManager eventBus;
    public VehicleSyncManager tradeSessionManager;
    public SearchManager tradeSyncManager;
    public IxlaNexStore vehicleDataManager;
    public NotificationRegistrar pushNotificationManager;
    public FloorplanChargeManager subscriptionManager;
    public ImageCache networkMonitor;
    public AppLauncher appStartupTracker;
    public AnnouncementsPanel taskRunner;
    public SessionManager appSessionState;
    public UserSession appLifecycleState;
    public AnalyticsTracker analyticsEvents;
    public AnalyticsManager analyticsTracker;
    public AppConfig appConfig;
    public LocationTracker reviewScheduler;

    @Override
    public final void onPrivateLabelChanged(PrivateLabel privateLabel) {
        AnalyticsTracker analyticsTracker = this.analyticsEvents;
        int privateLabelId = privateLabel.getPrivateLabelId();
        // The discarded getClass() call throws NullPointerException when the field is unset,
        // before any state is changed.
        analyticsTracker.getClass();
        analyticsTracker.privateLabel = Integer.toString(privateLabelId);
        SessionManager sessionManager = this.appSessionState;
        SessionContext sessionContext = sessionManager.sessionContext;
        sessionContext.newWaveToken = null;
        sessionManager.sessionContextStore.saveAuthenticationData(sessionContext);
        updateTrackingState();

        if (this.appSessionState.sessionContext.loggedIn) {
            final UserPreferenceManager bus = this.eventBus;
            bus.getClass();
            bus.execute(new SyncPreferencesTask(bus, false, null));
        }
    }


    @Override
    public final void attachBaseContext(Context base) {
        // super must run first so the base context is attached before AppInitializer.install is
        // given this application.
        super.attachBaseContext(base);
        AppInitializer.install(this);
    }


    @Override
    public final void onDismiss() {
        // Wipes local data from each store in the service container. The watch list preferences
        // are committed synchronously, and the vehicle rate limiter and note cache are cleared in
        // memory at once; everything else is cleared by queued tasks, so the wipe finishes
        // asynchronously.
        ServiceContainer serviceContainer = AppComponents.getInstance().serviceContainer;
        WatchListManager watchList = serviceContainer.provideWatchListManager();
        SharedPreferences.Editor edit = watchList.prefs.edit();
        edit.clear();
        edit.commit();
        watchList.execute(new ClearWatchListTask(watchList));

        IxlaNexStore ixlaNex = serviceContainer.provideIxlaNexStore();
        ixlaNex.getClass();
        ixlaNex.execute(new ClearAllVehiclesTask(ixlaNex));

        VehicleSyncManager vehicleSync = serviceContainer.provideVehicleSyncManager();
        vehicleSync.rateLimiter.clear();
        vehicleSync.execute(new CacheClearTask(vehicleSync));

        SearchManager searchManager = serviceContainer.provideSearchManager();
        searchManager.getClass();
        searchManager.execute(new ClearLocalDataTask(searchManager));

        SavedSearchRepository savedSearches = serviceContainer.provideSavedSearchRepository();
        savedSearches.getClass();
        savedSearches.execute(new ClearSavedSearchesTask(savedSearches));

        SearchCache searchCache = serviceContainer.provideSearchCache();
        searchCache.getClass();
        // Written fully qualified because another class with the same simple name is imported for
        // saved searches.
        searchCache.execute(new app.search.cache.ClearSavedSearchesTask(searchCache));

        UserPreferenceManager preferences = serviceContainer.provideUserPreferenceManager();
        preferences.getClass();
        preferences.execute(new ClearPreferencesTask(preferences));

        NoteStore noteStore = serviceContainer.provideNoteStore();
        noteStore.cache.clear();
        noteStore.execute(new ClearNotesTask(noteStore));
    }

    public final void startSession() {
        // Passed to DelegatingCallback for the token success path; only onDismiss does anything.
        final SelectionListener pushNotificationDialogListener = new SelectionListener() {

            @Override
            public final void onSelected(ServiceError errorMessage) {
                // no implementation
            }

            @Override
            public final void onDismiss() {
                // No AWS version preference but the legacy flag is on: turn AWS notifications on,
                // disable the popup and register. Version present, AWS enabled and popup turned
                // off: register again. In every other case nothing happens.
                if (BuyerAppApplication.this.pushNotificationManager.getPref("AWSPushNotificationVersionKey") == null
                        && BuyerAppApplication.this.pushNotificationManager.legacyPrefs.getBoolean("NOTIFICATIONS_ENABLED", false)) {
                    SharedPreferences.Editor edit = BuyerAppApplication.this.pushNotificationManager.prefs.edit();
                    edit.putBoolean("AwsNotificationsEnabled", true);
                    edit.apply();
                    BuyerAppApplication.this.pushNotificationManager.disablePopUp();
                    BuyerAppApplication.this.pushNotificationManager.registerDevice(new AwsRegistration());
                } else if (BuyerAppApplication.this.pushNotificationManager.getPref("AWSPushNotificationVersionKey") != null && BuyerAppApplication.this.pushNotificationManager.isAwsEnabled() &&
                        !BuyerAppApplication.this.pushNotificationManager.prefs.getBoolean("notificationPopUpEnabledKey", true)) {
                    BuyerAppApplication.this.pushNotificationManager.registerDevice(new AwsRegistration());
                }
            }
        };

        final AnalyticsTracker analyticsTracker2 = this.analyticsEvents;
        analyticsTracker2.setUserProperties();

        final Bundle bundle = new Bundle();
        final AnalyticsEvent SESSION_START = AnalyticsEvent.SESSION_START;
        // The action value goes through truncateValue before logging; the SESSION_START constant
        // is reused below for the logged-in session event.
        bundle.putString("action", AnalyticsTracker.truncateValue("SESSION_START"));
        analyticsTracker2.firebaseAnalytics.logEvent("LIFECYCLE", bundle);

        AnalyticsManager analytics = this.analyticsTracker;
        // A new UUID is made only while sessionId is null, and the sequence restarts at 0 with it.
        // Later calls keep the existing id.
        if (analytics.sessionId == null) {
            analytics.sessionId = UUID.randomUUID().toString();
            analytics.sequence = 0;
        } else {
            DebugHelper.getInstance();
        }

        final NotificationRegistrar registrar = this.pushNotificationManager;

        synchronized (registrar.lock) {
            // The registering flag, read and set under registrar.lock, lets only one token request
            // start at a time; the failure listener and the catch clear it so a later start can
            // retry.
            if (!registrar.registering) {
                registrar.registering = true;
                try {
                    FirebaseMessaging instance;
                    synchronized (FirebaseMessaging.class) {
                        instance = FirebaseMessaging.getInstance();
                    }
                    instance.getToken()
                            .addOnSuccessListener(new DelegatingCallback(0, registrar, pushNotificationDialogListener))
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    j_2.logException(e);
                                    synchronized (registrar.lock) {
                                        registrar.registering = false;
                                    }
                                    registrar.analyticsTracker.logActionEvent(AnalyticsCategory.NOTIFICATIONS, AnalyticsEvent.NOTIFICATION_NO_GCM);
                                }
                            });
                } catch (final Exception e2) {
                    j_2.logException(e2);
                    registrar.registering = false;
                    registrar.analyticsTracker.logActionEvent(AnalyticsCategory.NOTIFICATIONS, AnalyticsEvent.NOTIFICATION_NO_GCM);
                }
            }
        }

        // Location is submitted at most once per configured interval
        if (lastSessionStartTime == 0 ||
                System.currentTimeMillis() - lastSessionStartTime > appConfig.locationUpdateInterval) {
            // Permission is checked only after the interval allows a submission. Without
            // permission, startTime stays 0, so the condition above passes again on the next
            // start.
            LocationTracker tracker = this.reviewScheduler;
            long startTime = 0L;
            if (tracker.hasLocationPermission()) {
                tracker.listener.postToMain(new MainThreadTask(tracker, 6));
                startTime = System.currentTimeMillis();
            }
            lastSessionStartTime = startTime;
        }

        // Only a logged-in session refreshes the tracking fields, logs the session start through
        // the analytics manager and queues a preference sync with true.
        if (this.appSessionState.sessionContext.loggedIn) {
            updateTrackingState();

            analytics.logEvent(SESSION_START.getCName());

            UserPreferenceManager bus = this.eventBus;
            bus.getClass();
            bus.execute(new SyncPreferencesTask(bus, true, null));
        }

        // Record which companion apps are installed
        final AppLauncher appStartupTracker = this.appStartupTracker;
        final Context context = getApplicationContext();
        final AnalyticsTracker launcherTracker = appStartupTracker.analyticsTracker;
        final AnalyticsCategory category = AnalyticsCategory.LIFECYCLE;

        // The trade app is detected through isAvailable with a login deep link. The other two apps
        // are detected by looking up a launch intent, and each result is logged as "Yes" or "No".
        boolean result1 = appStartupTracker.isAvailable(new LoginDeepLink(appStartupTracker.sessionManager), context);
        launcherTracker.logLabelEvent(category, AnalyticsEvent.HAS_TRADE_REV_APP, result1 ? "Yes" : "No");

        // A non-null launch intent means the package is installed and launchable.
        boolean result3 = context.getPackageManager().getLaunchIntentForPackage("com.cyberix.vinscanner") != null;
        launcherTracker.logLabelEvent(category, AnalyticsEvent.HAS_CYBERIX_APP, result3 ? "Yes" : "No");

        boolean result2 = context.getPackageManager().getLaunchIntentForPackage("com.valnevex.afc.android") != null;
        launcherTracker.logLabelEvent(category, AnalyticsEvent.HAS_AFC_DEALER_APP, result2 ? "Yes" : "No");

        // Queued last, after all the analytics events above have been logged.
        this.taskRunner.postToMain(new PostedTask(this, 3));
    }

    public final void logVersionChange(final AnalyticsEvent event, final Intent intent) {
        // getExtras() must be non-null; a missing key yields null, which is passed on as the
        // parameter value.
        String currentVersion = intent.getExtras().getString("CURRENT_VERSION");
        String newVersion = intent.getExtras().getString("NEW_VERSION");
        AnalyticsEvent updateEvent = event;
        analyticsTracker.logEvent(updateEvent.getCName(),
                ParamKey.CURRENT_VERSION.getKey(), currentVersion, ParamKey.NEW_VERSION.getKey(), newVersion);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.localBroadcastManager = BroadcastSender.getInstance(getApplicationContext());
        this.handler = new Handler();
        this.startCount = MIN_SESSION_ID_SENTINEL;

        // These seven receivers listen for in-process broadcasts through BroadcastSender; the
        // three upgrade receivers below are registered through DrawableCompatRegistry with this
        // context instead.
        localBroadcastManager.registerReceiver(this.httpFailureReceiver, new IntentFilter("HTTP_OPERATION_FAILED_BROADCAST"));
        localBroadcastManager.registerReceiver(this.loggedInReceiver, new IntentFilter("LOGGED_IN_BROADCAST"));
        localBroadcastManager.registerReceiver(this.loggedOutReceiver, new IntentFilter("LOGGED_OUT_BROADCAST"));
        localBroadcastManager.registerReceiver(this.privateLabelChangedReceiver, new IntentFilter("PRIVATE_LABEL_CHANGED_BROADCAST"));
        localBroadcastManager.registerReceiver(this.sessionPurgeReceiver, new IntentFilter("SESSION_PURGE_BROADCAST"));
        localBroadcastManager.registerReceiver(this.pingReceiver, new IntentFilter("ping"));
        localBroadcastManager.registerReceiver(this.languageChangedReceiver, new IntentFilter("LANGUAGE_CHANGED_BROADCAST"));

        DrawableCompatRegistry.registerReceiver(this, this.upgradeAcceptedReceiver, new IntentFilter("UPGRADE_ACCEPTED_BROADCAST"));
        DrawableCompatRegistry.registerReceiver(this, this.upgradeDeclinedReceiver, new IntentFilter("UPGRADE_DECLINED_BROADCAST"));
        DrawableCompatRegistry.registerReceiver(this, this.upgradeShownReceiver, new IntentFilter("UPGRADE_SHOWN_BROADCAST"));

        // The class lock and the null check create and register the reporting SDK once per
        // process; SdkConfig.key is loaded before the config is read.
        synchronized (ReportingSdk.class) {
            if (ReportingSdk.instance == null) {
                SdkConfig.key = SdkConfig.load(this);
                ReportingSdk.register(ReportingSdk.instance = ReportingSdk.create(this, SdkConfig.read(this)), this);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // No implementation needed
    }

    public final void scheduleForegroundCheck() {
        synchronized (lock) {
            // The check runs 500 ms later unless onAppForegrounded first clears every pending
            // callback on this handler.
            handler.postDelayed(new MainThreadTask(this, 5), 500L);
        }
    }

    public final void onAppForegrounded() {
        synchronized (lock) {
            // Passing null removes every pending callback and message, including a foreground
            // check that has not run yet.
            handler.removeCallbacksAndMessages(null);
            if (inBackground) {
                inBackground = false;
                j_2.log("Coming to front");
                startSession();
            }
        }
    }

    public final void updateTrackingState() {
        // Fills the analytics manager with the username, the private label type as a string and
        // the organization id, or null when there is no organization.
        this.analyticsTracker.username = this.appSessionState.getUsername();
        this.analyticsTracker.organizationId = Integer.toString(this.appSessionState.getPrivateLabelType());
        Organization org = this.appSessionState.organization;
        this.analyticsTracker.applicationVersion = org != null ? Long.toString(org.getId()) : null;

        String userId = this.appSessionState.sessionContext.userId;
        AnalyticsTracker analyticsTracker = this.analyticsEvents;
        SessionManager sessionManager = this.appSessionState;
        // The tracker gets "1" when the session has an active organization and "0" otherwise.
        String userRole = sessionManager.hasActiveOrganization() ? "1" : "0";
        analyticsTracker.userId = userId;
        analyticsTracker.internalFlag = userRole;

        if (this.appConfig.crashlyticsEnabled) {
            final StatsHub statsHub = StatsHub.getInstance();
            final String currentUserId = this.appSessionState.sessionContext.userId;

            final UserIdTracker userIdTracker = statsHub.core.sessionState.userIdTracker;
            // The id is capped at 1024 characters before it is compared, so the stored value and
            // the comparison both use the limited string.
            final String sanitizedUserId = StringLimiter.limit(1024, currentUserId);

            boolean changed = false;
            synchronized (userIdTracker.userIdRef) {
                String previousUserId = userIdTracker.userIdRef.getReference();
                // Counts as changed when exactly one side is null or the strings differ. For
                // example, "abc" against "abc", or null against null, submits nothing.
                if (sanitizedUserId == null ? previousUserId != null : !sanitizedUserId.equals(previousUserId)) {
                    changed = true;
                    userIdTracker.userIdRef.set(sanitizedUserId, true);
                }
            }
            // The update task is submitted after the lock is released, so the lock covers only the
            // compare and set.
            if (changed) {
                userIdTracker.executor.submit(new UserIdUpdateTask(userIdTracker, 0));
            }
        }
    }
}
