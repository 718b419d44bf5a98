/*
 * Creates the shared AppComponents on the first launch in the process, attaches them to the
 * application object, then picks the next screen and finishes. A rooted device goes to the root
 * screen and stops there. Otherwise ActionRunnable runs, the session chooses between login,
 * welcome and main, and the launch intent's extras are copied onto the chosen intent.
 * initComponents must run before attachToApplication, because attachToApplication reads the fields
 * it fills. Its own order matters too, since later components are wired from earlier ones.
 */
package com.valnevex.marketplace.ui.activities.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.announcements.AnnouncementsPanel;
import app.api.errors.ErrorParser;
import app.callbacks3.PartnerDrawerFragment;
import app.config2.AppConfig;
import app.database.SearchDataStore;
import app.core.AppComponents;
import app.database3.DaoFactory;
import app.di.ServiceContainer;
import app.image2.ImageCache;
import app.location6.LocationTracker;
import app.network2.RequestSender;
import app.preferences.PreferencesStore;
import app.rating.RatingPrompt;
import app.render.ViewConfig;
import app.session2.SessionManager;
import app.state3.StateHolder;
import app.tutorial.TutorialManager;
import app.ui.ActionRunnable;
import app.ui.LocaleManager;
import app.viewmodel.DataStore;
import app.util.AppUtils;
import banner.BannerCache;
import data.scripts.ScriptDatabaseHelper;

import com.valnevex.marketplace.application.BuyerAppApplication;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.login.RootDetectActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;

import java.io.File;

/**
 * Launcher. Builds the app-wide components once per process, then hands on: a rooted device to
 * RootDetectActivity, a signed-out user to LoginActivity, a signed-in user to the welcome carousel
 * (new app version) or the main screen. Extras of a push message are passed on unchanged.
 */
public class SplashActivity extends AppCompatActivity {
    public static final int STATIC_ZERO = 0;

    /**
     * Paths checked by isDeviceRooted; any one of these files existing counts as a rooted device.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    /** The environment that the raw config files name. */
    public final AppConfig getEnvironment() {
        return AppComponents.getInstance().config;
    }

    /**
     * Returns true as soon as either test hits: build tags containing "test-keys", or any path in
     * SU_PATHS existing. It returns false only when both tests fail.
     */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponents components = AppComponents.getInstance();
        // The flag is set at the very end of initComponents, so a later launch in the same process
        // reuses the components. If init throws partway, the flag stays false and the next launch
        // builds them again.
        if (!components.initialized) {
            initComponents(getApplicationContext(), components);
        }
        // Runs on every launch, even when the components already existed, so the application
        // always holds the current instances.
        attachToApplication((BuyerAppApplication) getApplication(), components);
        // The root screen is a BaseActivity too, so the components come first.
        if (isDeviceRooted()) {
            startActivity(new Intent(this, RootDetectActivity.class));
            // Finishing removes the splash from the back stack, so going back from the root screen
            // does not return here.
            finish();
            return;
        }
        // Runs synchronously on this thread, before the next screen is chosen.
        new ActionRunnable(this, 10).run();

        Intent next;
        SessionManager session = components.sessionManager;
        // A signed-out user goes straight to login and never reaches the version check.
        if (!session.sessionContext.loggedIn) {
            next = new Intent(this, LoginActivity.class);
        } else {
            AppConfig config = components.config;
            String appPrefix = AppUtils.getApplicationPrefix(config.applicationId);
            String versionPrefix = AppUtils.firstWord(config.appVersionName, config.isNonReleaseEnvironment());
            // The application prefix, the version prefix and the username feed
            // isAppVersionChanged; a true result picks the welcome screen over the main one.
            boolean showWelcome = AppUtils.isAppVersionChanged(this, session.getUsername(), appPrefix, versionPrefix);
            next = new Intent(this, showWelcome ? WelcomeScreenActivity.class : MainActivity.class);
        }
        Bundle extras = getIntent().getExtras();
        // getExtras is null when the launch intent carried no extras, and then the next screen
        // gets none.
        if (extras != null) {
            next.putExtras(extras);
        }
        startActivity(next);
        finish();
    }

    /** Creates the components in the order that the AppComponents init methods need. */
    public static void initComponents(Context context, AppComponents components) {
        // Config comes first because the locale init, the request configs, the sender, the image
        // and banner caches and the rating prompt all read it.
        components.config = new AppConfig(context);
        // The DAO factory wraps the helper's writable database; imageEntryDao later falls back to
        // a store on this same database.
        components.databaseFactory = new DaoFactory(new ScriptDatabaseHelper(context).writableDatabase);
        components.initSessionManager(context);
        components.localeManager = new LocaleManager();
        // Initialised with the session manager's privateLabel, so initSessionManager must already
        // have run.
        components.localeManager.init(context, components.sessionManager.privateLabel);
        components.initEventLogger(context);
        components.initAnalytics(context);

        // This single AnnouncementsPanel is shared as the request sender's dispatcher, the image
        // cache's task runner, the location tracker's listener and the banner cache's poster.
        components.taskRunner = new AnnouncementsPanel();
        // One StateHolder carries config, locale and session, and serves both as accountProvider
        // and as the sender's requestQueue.
        StateHolder requestConfigs = new StateHolder();
        requestConfigs.appConfig = components.config;
        requestConfigs.localeManager = components.localeManager;
        requestConfigs.sessionManager = components.sessionManager;
        components.accountProvider = requestConfigs;
        // Takes the analytics tracker filled in above, so initAnalytics has to run before this
        // line.
        RequestSender sender = new RequestSender(context, components.analyticsTracker);
        sender.requestQueue = requestConfigs;
        sender.appInfo = components.config;
        sender.errorFactory = new ErrorParser();
        sender.dispatcher = components.taskRunner;
        components.requestSender = sender;
        components.viewConfig = new ViewConfig();
        components.imageCache = new ImageCache(context);
        components.imageCache.cacheSettings = components.config;
        // The image cache and the banner cache both load through this same RequestSender.
        components.imageCache.httpClient = sender;
        components.imageCache.taskRunner = components.taskRunner;
        components.preferencesStore = new PreferencesStore(context);
        components.tutorialManager = new TutorialManager();
        components.tracker = new LocationTracker(context);
        components.tracker.listener = components.taskRunner;
        components.bannerCache = new BannerCache(context);
        components.bannerCache.client = sender;
        components.bannerCache.config = components.config;
        components.bannerCache.poster = components.taskRunner;
        // The banner rows (HomeBanners) live in the store that the banner requests use.
        if (components.databaseFactory.imageEntryDao == null) {
            components.databaseFactory.imageEntryDao = new SearchDataStore(components.databaseFactory.database);
        }
        // Assigned after the fallback, so the banner cache gets a non-null store.
        components.bannerCache.database = components.databaseFactory.imageEntryDao;
        components.navigationRoutes = new DataStore(4);
        components.ratingPrompt = new RatingPrompt(context, components.config);

        // These init methods come last, after every field above is set, and the initialized flag
        // is set only after they return.
        components.initServiceContainer(context);
        components.initTokenManager(context);
        components.initVersionChecker(context);
        components.initialized = true;
    }

    /** Hands the components to the application, whose receivers and session start use them. */
    public static void attachToApplication(BuyerAppApplication app, AppComponents components) {
        // Each provide call below reads from this container, which initComponents filled through
        // initServiceContainer.
        ServiceContainer container = components.serviceContainer;
        app.appConfig = components.config;
        app.appSessionState = components.sessionManager;
        app.appLifecycleState = components.tokenManager;
        app.analyticsEvents = components.analyticsTracker;
        app.analyticsTracker = components.analyticsManager;
        app.reviewScheduler = components.tracker;
        app.taskRunner = components.taskRunner;
        app.networkMonitor = components.imageCache;
        app.eventBus = container.provideUserPreferenceManager();
        app.pushNotificationManager = container.provideNotificationRegistrar();
        app.tradeSessionManager = container.provideVehicleSyncManager();
        app.tradeSyncManager = container.provideSearchManager();
        app.vehicleDataManager = container.provideIxlaNexStore();
        app.subscriptionManager = container.provideFloorplanChargeManager();
        // The startup tracker comes from a static getter rather than from the components.
        app.appStartupTracker = PartnerDrawerFragment.getAppLauncher();
    }
}
