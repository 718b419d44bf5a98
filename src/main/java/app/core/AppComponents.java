/*
 * Builds and wires the app's shared components and keeps them in one lazily created singleton
 * whose public fields other code reads and writes directly. Each init method takes fields set
 * earlier and puts them into a newly built or reused component. The event logger and version
 * checker map the configured environment name to an environment value and a server URL.
 * initAnalytics configures a shared Firebase-backed tracker, and the service container and token
 * manager take the references present when they run. initSessionManager restores authentication
 * data and per-label sessions from the local database, inserting default rows when the tables are
 * empty.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import androidx.appcompat.widget.PostedTask;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.AnalyticsManager;
import app.analytics2.AnalyticsTracker;
import app.announcements.AnnouncementsPanel;
import app.config2.AppConfig;
import app.dao.BaseDao;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.database3.DaoFactory;
import app.di.ServiceContainer;
import app.image2.ImageCache;
import app.location6.LocationTracker;
import app.preferences.PreferencesStore;
import app.privatelabel.PrivateLabel;
import app.rating.RatingPrompt;
import app.render.ViewConfig;
import app.session2.Session;
import app.session2.SessionContext;
import app.session2.SessionManager;
import app.session2.UserSession;
import app.state3.StateHolder;
import app.tutorial.TutorialManager;
import app.ui.LocaleManager;
import app.util.CredentialCipher;
import app.versioncheck.VersionChecker;
import app.versionservice.VersionCheckConfiguration;
import support.Logger;
import app.viewmodel.DataStore;
import app.network2.RequestSender;
import banner.BannerCache;
import data.sqlite.LocalDataStore;
import eventqueue.EventQueue;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the app-wide components. The init methods read fields that other init methods set, so call
 * order matters. initSessionManager needs config and databaseFactory. The event logger and
 * analytics need sessionManager. initTokenManager needs serviceContainer. initVersionChecker needs
 * localeManager.
 */
public final class AppComponents {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object rather than a partly built one.
     */
    public static volatile AppComponents instance;
    public RequestSender requestSender;
    public AppConfig config;
    public PreferencesStore preferencesStore;
    public AnnouncementsPanel taskRunner;
    public ImageCache imageCache;
    public LocaleManager localeManager;
    public ViewConfig viewConfig;
    public VersionChecker versionChecker;
    public AnalyticsTracker analyticsTracker;
    public TutorialManager tutorialManager;
    public AnalyticsManager analyticsManager;
    public ServiceContainer serviceContainer;
    public SessionManager sessionManager;
    public UserSession tokenManager;
    public LocationTracker tracker;
    public DaoFactory databaseFactory;
    public BannerCache bannerCache;
    public StateHolder accountProvider;
    public RatingPrompt ratingPrompt;
    public DataStore navigationRoutes;
    public boolean initialized;

    /**
     * Lazily creates the singleton; the second null check inside the class lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static AppComponents getInstance() {
        if (instance == null) {
            synchronized (AppComponents.class) {
                if (instance == null) {
                    instance = new AppComponents();
                }
            }
        }
        return instance;
    }

    /**
     * Configures analyticsManager from config and sessionManager, then schedules the periodic
     * flush; a later call reuses the already initialized manager and only replaces the flush
     * schedule and the stored version name.
     */
    public final void initEventLogger(Context context) {
        AnalyticsManager.Environment2 release = AnalyticsManager.Environment2.RELEASE;
        AnalyticsManager.Environment2 uat1 = AnalyticsManager.Environment2.UAT1;
        AnalyticsManager.Environment2 test3 = AnalyticsManager.Environment2.TEST3;
        AnalyticsManager.Environment2 test2 = AnalyticsManager.Environment2.TEST2;
        AnalyticsManager.Environment2 test1 = AnalyticsManager.Environment2.TEST1;
        AnalyticsManager.Environment2 environment = AnalyticsManager.Environment2.DEBUG;
        // activeEnvironment must be non-null, because a switch on a null String throws
        // NullPointerException.
        String environmentName = this.config.activeEnvironment;
        // Unknown environment names fall back to DEBUG.
        switch (environmentName) {
            case "uat1":
                environment = uat1;
                break;
            case "test1":
                environment = test1;
                break;
            case "test2":
                environment = test2;
                break;
            case "test3":
                environment = test3;
                break;
            case "release":
                environment = release;
                break;
            default:
                break;
        }
        if (this.analyticsManager == null) {
            this.analyticsManager = new AnalyticsManager();
        }
        // Any environment other than release turns on verbose output on the shared Logger.
        if (!this.config.activeEnvironment.equals("release")) {
            this.analyticsManager.getClass();
            Logger.getInstance().verbose = true;
        }
        AnalyticsManager analyticsManager = this.analyticsManager;
        // sessionManager must already be set or this throws NullPointerException; the label id is
        // kept as its decimal string, for example 7 becomes "7".
        String string = Integer.toString(this.sessionManager.getPrivateLabelId());
        String applicationKey = this.config.applicationKey;
        analyticsManager.getClass();
        // Picks the logging host for the environment and appends the event endpoint path; for
        // example "test2" maps to TEST2 and the test2 host, while DEBUG, the fallback for unknown
        // names, gets the development server.
        String url = (environment.equals(test1) ? "https://applog.test1.company.example"
                : environment.equals(test2) ? "https://applog.test2.company.example"
                : environment.equals(test3) ? "https://applog.test3.company.example"
                : environment.equals(uat1) ? "https://applog.uat1.company.example"
                : environment.equals(AnalyticsManager.Environment2.UAT5) ? "https://applog.uat5.company.example"
                : environment.equals(release) ? "https://applog.company.example" : "http://devserver03.corp.example:8280")
                + "/loggerAPI/rest/services/log/applicationEvent.json";
        // One-time setup guarded by initialized; both checks throw InvalidParameterException
        // before any field is set, so a failed call leaves the manager uninitialized and the call
        // can be repeated.
        if (!analyticsManager.initialized) {
            if (applicationKey == null) {
                throw new InvalidParameterException("Application key is a required parameter when intializing the event logging manager");
            }
            if (string == null) {
                throw new InvalidParameterException("Private label id is a required parameter when intializing the event logging manager");
            }
            analyticsManager.context = context;
            analyticsManager.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            analyticsManager.organizationId = string;
            // Both limits are 20 and are copied onto the EventQueue below so the queue and the
            // manager use the same values.
            analyticsManager.retryCount = 20;
            analyticsManager.maxRetries = 20;
            Logger.getInstance().getClass();
            Logger.getInstance().getClass();
            Logger logSettings = Logger.getInstance();
            Objects.toString(environment);
            logSettings.getClass();
            Logger.getInstance().getClass();
            Logger.getInstance().getClass();
            Logger.getInstance().getClass();
            // A one-thread scheduler; it runs the flush task that is scheduled at the end of this
            // method.
            analyticsManager.executor = Executors.newScheduledThreadPool(1);
            // The queue gets the same application key and the endpoint URL built above, and
            // becomes the manager's sender.
            EventQueue eventQueue = new EventQueue(context, applicationKey, url);
            analyticsManager.sender = eventQueue;
            eventQueue.retryCount = analyticsManager.retryCount;
            eventQueue.maxRetries = analyticsManager.maxRetries;
            analyticsManager.initialized = true;
        }
        AnalyticsManager scheduledManager = this.analyticsManager;
        AppConfig appConfig = this.config;
        // Stores the app version name in privateLabelId on every call, including calls after the
        // first setup.
        scheduledManager.privateLabelId = appConfig.appVersionName;
        int flushEventsEvery = appConfig.flushEventsEvery;
        // Both locks are on the same manager, which Java monitors allow re-entrantly; the old task
        // is cancelled before the new one is scheduled, so only one flush schedule stays active.
        synchronized (scheduledManager) {
            scheduledManager.ensureInitialized();
            synchronized (scheduledManager) {
                scheduledManager.ensureInitialized();
                Logger.getInstance().getClass();
                Future sessionTask = scheduledManager.sessionTask;
                if (sessionTask != null) {
                    // cancel(true) may interrupt a flush that is already running.
                    sessionTask.cancel(true);
                }
            }
            Logger.getInstance().getClass();
            ScheduledExecutorService executor = scheduledManager.executor;
            PostedTask flushTask = new PostedTask(scheduledManager, 19);
            long interval = flushEventsEvery;
            // The first flush runs after flushEventsEvery minutes, and each later one that many
            // minutes after the previous one ends; for 15 that is about 15, then 30 plus run time,
            // and so on. A value of zero or less makes scheduleWithFixedDelay throw
            // IllegalArgumentException.
            scheduledManager.sessionTask = executor.scheduleWithFixedDelay(flushTask, interval, interval, TimeUnit.MINUTES);
        }
    }

    /**
     * Creates the process-wide AnalyticsTracker if none exists, then tags it with the current
     * label id, user id and organization flag; needs config and a sessionManager with its
     * sessionContext set.
     */
    public final void initAnalytics(Context context) {
        AppConfig appConfig = this.config;
        // Only when no tracker exists yet does this create one and configure Firebase Analytics
        // with the configured session timeout and collection turned on.
        if (AnalyticsTracker.instance == null) {
            synchronized (AppComponents.class) {
                AnalyticsTracker analyticsTracker = AnalyticsTracker.instance = new AnalyticsTracker();
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                // Firebase takes this session timeout in milliseconds.
                firebaseAnalytics.setSessionTimeoutDuration(appConfig.flushGoogleAnalyticsEventsEvery);
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                analyticsTracker.firebaseAnalytics = firebaseAnalytics;
            }
        }
        // Later calls skip creation, bind this object to the shared instance and refresh its tags.
        AnalyticsTracker sharedTracker = AnalyticsTracker.instance;
        this.analyticsTracker = sharedTracker;
        int privateLabelId = this.sessionManager.getPrivateLabelId();
        sharedTracker.getClass();
        sharedTracker.privateLabel = Integer.toString(privateLabelId);
        AnalyticsTracker currentTracker = this.analyticsTracker;
        SessionManager sessionManager = this.sessionManager;
        String userId = sessionManager.sessionContext.userId;
        boolean hasActiveOrganization = sessionManager.hasActiveOrganization();
        currentTracker.userId = userId;
        // Stored as the string "1" when the session manager reports an active organization and "0"
        // otherwise.
        currentTracker.internalFlag = hasActiveOrganization ? "1" : "0";
    }

    /**
     * Builds a fresh container on each call and copies the current references into it; a component
     * replaced on this object afterwards is not reflected in the container, so run this after the
     * components it copies.
     */
    public final void initServiceContainer(Context context) {
        ServiceContainer serviceContainer = new ServiceContainer(context);
        this.serviceContainer = serviceContainer;
        serviceContainer.daoFactory = this.databaseFactory;
        serviceContainer.appConfig = this.config;
        serviceContainer.localeManager = this.localeManager;
        AnalyticsManager analyticsManager = this.analyticsManager;
        serviceContainer.dependencies = this.viewConfig;
        serviceContainer.requestSender = this.requestSender;
        serviceContainer.sessionManager = this.sessionManager;
        serviceContainer.analyticsManager = analyticsManager;
        serviceContainer.announcementsPanel = this.taskRunner;
        serviceContainer.analyticsTracker = this.analyticsTracker;
        serviceContainer.imageCache = this.imageCache;
    }

    /**
     * Creates the session manager, attaches four stores from databaseFactory, loads the
     * authentication row and the stored sessions, and seeds both tables when they are empty.
     */
    public final void initSessionManager(Context context) {
        ArrayList<Session> sessions;
        this.sessionManager = new SessionManager(context);
        this.sessionManager.config = this.config;
        DaoFactory daoFactory = this.databaseFactory;
        // Each store is created on the factory only if it is absent and is then kept there, so
        // later callers share the same instance.
        if (daoFactory.shardCache == null) {
            daoFactory.shardCache = new AppDatabaseWriter(daoFactory.database, 6);
        }
        AppDatabaseWriter roomAuthenticationDao = daoFactory.shardCache;
        this.sessionManager.sessionContextStore = roomAuthenticationDao;
        DaoFactory daoFactory2 = this.databaseFactory;
        if (daoFactory2.backupCache == null) {
            daoFactory2.backupCache = new AppDatabaseWriter(daoFactory2.database, 20);
        }
        this.sessionManager.sessionStore = daoFactory2.backupCache;
        DaoFactory daoFactory3 = this.databaseFactory;
        if (daoFactory3.statDao == null) {
            daoFactory3.statDao = new SearchDataStore(daoFactory3.database);
        }
        this.sessionManager.privateLabelStore = daoFactory3.statDao;
        DaoFactory daoFactory4 = this.databaseFactory;
        if (daoFactory4.logDao == null) {
            daoFactory4.logDao = new LocalDataStore(daoFactory4.database);
        }
        this.sessionManager.databaseHelper = daoFactory4.logDao;
        SessionContext sessionContext = new SessionContext();
        // Only the first row of AuthenticationData is read; any further rows are ignored.
        Cursor cursor = roomAuthenticationDao.database.query("AuthenticationData", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            // The row id is stored in idleTimeoutMillis; the insert branch below stores the new
            // row id there too, so in both cases this field holds the row id.
            sessionContext.idleTimeoutMillis = cursor.getInt(cursor.getColumnIndex("id"));
            sessionContext.ssoToken = cursor.getString(cursor.getColumnIndex("ssoToken"));
            sessionContext.newWaveToken = cursor.getString(cursor.getColumnIndex("newWaveToken"));
            // Column and field names differ here: the access-token column feeds tokenType and the
            // id-token column feeds accessToken, so the mapping, not the names, decides where each
            // value lands.
            sessionContext.tokenType = cursor.getString(cursor.getColumnIndex("oktaAccessToken"));
            sessionContext.accessToken = cursor.getString(cursor.getColumnIndex("oktaIdToken"));
            sessionContext.refreshToken = cursor.getString(cursor.getColumnIndex("oktaRefreshToken"));
            sessionContext.userId = cursor.getString(cursor.getColumnIndex("userId"));
            sessionContext.newWaveUserId = cursor.getString(cursor.getColumnIndex("newWaveUserId"));
            sessionContext.lastLogin = BaseDao.readDate(cursor, cursor.getColumnIndex("lastLogin"));
            // loggedIn is stored as an integer; only 1 counts as logged in.
            sessionContext.loggedIn = cursor.getInt(cursor.getColumnIndex("loggedIn")) == 1;
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            char[] key = CredentialCipher.KEY;
            // The user name is decrypted first because decrypting the password takes the decrypted
            // user name as input alongside the same key.
            sessionContext.username = CredentialCipher.decrypt(userName, key);
            sessionContext.loginSource = CredentialCipher.decryptPassword(password, sessionContext.username, key);
            sessionContext.loginMethod = cursor.getString(cursor.getColumnIndex("carfaxToken"));
            sessionContext.lastActivity = BaseDao.readDate(cursor, cursor.getColumnIndex("carfaxTokenTimeStamp"));
            sessionContext.expiresAt = BaseDao.readDate(cursor, cursor.getColumnIndex("ssoTokenExpiryDate"));
        } else {
            // Empty table: insert a row with every column null and loggedIn false, and keep its
            // row id; SQLiteDatabase.insert returns -1 if the insert fails.
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("ssoToken");
            contentValues.putNull("newWaveToken");
            contentValues.putNull("oktaAccessToken");
            contentValues.putNull("oktaIdToken");
            contentValues.putNull("oktaRefreshToken");
            contentValues.putNull("userName");
            contentValues.putNull("userId");
            contentValues.putNull("newWaveUserId");
            contentValues.putNull("password");
            contentValues.putNull("lastLogin");
            contentValues.put("loggedIn", Boolean.FALSE);
            contentValues.putNull("carfaxToken");
            contentValues.putNull("carfaxTokenTimeStamp");
            contentValues.putNull("ssoTokenExpiryDate");
            sessionContext.idleTimeoutMillis = roomAuthenticationDao.database.insert("AuthenticationData", null, contentValues);
        }
        cursor.close();
        this.sessionManager.sessionContext = sessionContext;
        BaseDao sessionStore = this.sessionManager.sessionStore;
        // Reads every Sessions row in cursor order into a list; an empty table yields null rather
        // than an empty list, and that null is what selects the seeding path below.
        Cursor cursor2 = sessionStore.database.query("Sessions", null, null, null, null, null, null);
        if (cursor2.moveToFirst()) {
            sessions = new ArrayList<>();
            do {
                Session session = new Session();
                session.id = cursor2.getInt(cursor2.getColumnIndex("id"));
                session.conversationId = cursor2.getString(cursor2.getColumnIndex("conversationId"));
                session.privateLabelId = cursor2.getInt(cursor2.getColumnIndex("privateLabelId"));
                session.currentOrganizationId = cursor2.getInt(cursor2.getColumnIndex("currentOrgId"));
                session.active = cursor2.getInt(cursor2.getColumnIndex("active")) == 1;
                session.firstName = cursor2.getString(cursor2.getColumnIndex("firstName"));
                session.lastName = cursor2.getString(cursor2.getColumnIndex("lastName"));
                session.email = cursor2.getString(cursor2.getColumnIndex("email"));
                sessions.add(session);
            } while (cursor2.moveToNext());
        } else {
            sessions = null;
        }
        cursor2.close();
        this.sessionManager.sessions = sessions;
        // Sessions already exist, so organizations are loaded and no seeding happens.
        if (sessions != null) {
            this.sessionManager.loadOrganizations();
            return;
        }
        // No stored sessions yet: create one per private label, activating the one for the device's country.
        ArrayList<Session> newSessions = new ArrayList<>();
        // The home country is "Canada" when the default locale's country code is CA in any letter
        // case and "US" otherwise; for example a fr_CA locale picks Canada.
        String country = Locale.getDefault().getCountry();
        String homeCountry = "US";
        if (country.equalsIgnoreCase("CA")) {
            homeCountry = "Canada";
        }
        // Every private label gets a session row; each label whose country matches the home
        // country is activated and set as currentSession, so if several match the last one wins,
        // and if none match, currentSession and privateLabel are not set here.
        for (PrivateLabel privateLabel : (ArrayList<PrivateLabel>) this.sessionManager.privateLabelStore.getPrivateLabels()) {
            Session newSession = new Session();
            newSession.privateLabelId = privateLabel.getPrivateLabelId();
            if (privateLabel.getCountry().equalsIgnoreCase(homeCountry)) {
                newSession.active = true;
                this.sessionManager.currentSession = newSession;
                this.sessionManager.privateLabel = privateLabel;
            }
            newSessions.add(newSession);
            BaseDao baseDao = this.sessionManager.sessionStore;
            baseDao.getClass();
            ContentValues contentValues2 = new ContentValues();
            // Only privateLabelId and active are set on a new Session, so the other columns are
            // written from whatever defaults Session has.
            contentValues2.put("conversationId", newSession.conversationId);
            contentValues2.put("privateLabelId", Integer.valueOf(newSession.privateLabelId));
            contentValues2.put("currentOrgId", Long.valueOf(newSession.currentOrganizationId));
            contentValues2.put("active", Boolean.valueOf(newSession.active));
            contentValues2.put("firstName", newSession.firstName);
            contentValues2.put("lastName", newSession.lastName);
            contentValues2.put("email", newSession.email);
            // The returned row id becomes the session's id.
            newSession.id = baseDao.database.insert("Sessions", null, contentValues2);
        }
        this.sessionManager.sessions = newSessions;
    }

    /**
     * Must run after initServiceContainer, because serviceContainer is dereferenced here. The other
     * components are copied as they are at this moment.
     */
    public final void initTokenManager(Context context) {
        this.tokenManager = new UserSession(context);
        // Both clients come from the container's provider methods, so serviceContainer must be
        // fully wired before this runs.
        this.tokenManager.oktaClient = this.serviceContainer.provideSessionPresenter();
        this.tokenManager.pushClient = this.serviceContainer.provideNotificationRegistrar();
        UserSession sessionManager2 = this.tokenManager;
        sessionManager2.session = this.sessionManager;
        sessionManager2.analytics = this.analyticsTracker;
        sessionManager2.labelRepository = this.localeManager;
        sessionManager2.settings = this.analyticsManager;
    }

    /**
     * Replaces versionChecker on every call, configures it for the active environment, then
     * applies the current locale language and the configured cooldown.
     */
    public final void initVersionChecker(Context context) {
        VersionChecker.Environment release = VersionChecker.Environment.RELEASE;
        VersionChecker.Environment uat1 = VersionChecker.Environment.UAT1;
        VersionChecker.Environment test3 = VersionChecker.Environment.TEST3;
        VersionChecker.Environment test2 = VersionChecker.Environment.TEST2;
        VersionChecker.Environment test1 = VersionChecker.Environment.TEST1;
        VersionChecker.Environment environment = VersionChecker.Environment.DEBUG;
        // Unknown environment names fall back to DEBUG.
        switch (this.config.activeEnvironment) {
            case "uat1":
                environment = uat1;
                break;
            case "test1":
                environment = test1;
                break;
            case "test2":
                environment = test2;
                break;
            case "test3":
                environment = test3;
                break;
            case "release":
                environment = release;
                break;
            default:
                break;
        }
        this.versionChecker = new VersionChecker();
        if (!this.config.activeEnvironment.equals("release")) {
            this.versionChecker.getClass();
            Logger.getInstance().getClass();
        }
        VersionChecker versionChecker = this.versionChecker;
        String applicationKey = this.config.applicationKey;
        versionChecker.getClass();
        // Same host choice as the event logger, ending in the version-check path instead of the
        // event path.
        String url = (environment.equals(test1) ? "https://applog.test1.company.example"
                : environment.equals(test2) ? "https://applog.test2.company.example"
                : environment.equals(test3) ? "https://applog.test3.company.example"
                : environment.equals(uat1) ? "https://applog.uat1.company.example"
                : environment.equals(VersionChecker.Environment.UAT5) ? "https://applog.uat5.company.example"
                : environment.equals(release) ? "https://applog.company.example" : "http://devserver03.corp.example:8280")
                + "/loggerAPI/rest/services/checkAppVersion";
        // Setup runs only while checkEnabled is false; the key check throws before any field is
        // set.
        if (!versionChecker.checkEnabled) {
            if (applicationKey == null) {
                throw new InvalidParameterException("Application key is a required parameter when intializing the version check manager");
            }
            versionChecker.context = context;
            Logger.getInstance().getClass();
            Logger logSettings = Logger.getInstance();
            Objects.toString(environment);
            logSettings.getClass();
            Logger.getInstance().getClass();
            Logger.getInstance().getClass();
            versionChecker.configuration = new VersionCheckConfiguration(context, environment, applicationKey, url);
            environment.equals(release);
            // Starts as "en" and is overwritten just after this block with the current locale's
            // language.
            versionChecker.language = "en";
            versionChecker.checkInProgress = new AtomicBoolean(false);
            versionChecker.checkEnabled = true;
        }
        // Requires localeManager and its currentLocale to be non-null.
        this.versionChecker.language = this.localeManager.currentLocale.getLanguage();
        VersionChecker configuredChecker = this.versionChecker;
        long cooldownTime = this.config.versionCheckCooldownTime;
        configuredChecker.getClass();
        Logger.getInstance().getClass();
        // The cooldown is stored on the configuration built in the setup block, not on the checker
        // itself.
        configuredChecker.configuration.cooldownTime = cooldownTime;
    }
}
