/*
 * Builds the app's settings once from several JSON raw resources bundled with the app, and exposes
 * them as public fields plus URL-joining helpers. The constructor reads config_app first. It takes
 * each setting from the block keyed by this package name and falls back to baseSettings through
 * getBoolean, getInt, getLong and getString. It then reads config_env to pick activeEnvironment,
 * and that name selects the matching entry in config_okta, config_ec, config_aws, config_jwt and
 * config_security, so the environment read must come before those. The security entry's
 * domain-to-keys map is also published to CookieCache.cookieMap, and any throwable during
 * construction is rethrown unchanged through rethrow.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.viewmodel.DataStore;

import com.valnevex.marketplace.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.CookieCache;

import app.lock.FileLockHolder;

import app.auth.AuthConfig;

import app.waveform.SecurityConfig;

import app.dependency.GraphServiceProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppConfig {
	/**
	 * Key under which config_env, config_okta, config_ec, config_aws and config_jwt group their
	 * per-environment entries; config_security is instead keyed directly by environment name.
	 */
	private static final String TOP_LEVEL_ENV_CONFIG_KEY = "environments";

	public String appVersionName;
	public int appVersionCode;
	public String packageName;
	public String applicationKey;
	public String applicationId;
	public boolean crashlyticsEnabled;
	/**
	 * This and the other numeric settings are copied as-is from config_app. A key missing from
	 * both the package block and baseSettings gives 0, and every setting keeps its Java default
	 * (0, false or null) when no package block exists.
	 */
	public long sessionStaleTime;
	public long amgLocationsStaleTime;
	public long amgDataStaleTime;
	public long micrositeLocationStaleTime;
	public long vehicleDetailsStaleTime;
	public long vehicleDetailsRefreshCooldown;
	public long runListSearchStaleTime;
	public long watchlistStaleTime;
	public long savedSearchStaleTime;
	public long searchCriteriaStaleTime;
	public int recordsPerPage;
	public boolean versionCheckEnabled;
	public boolean eventLoggingEnabled;
	/** An unauthorized answer ends the session (SsoTimeoutReceiver). */
	public boolean ssoEnabled;
	/** Web pages may proceed past SSL errors (HelpFragment); off unless the settings turn it on. */
	public boolean ignoreSslErrors;
	public long versionCheckCooldownTime;
	public long legalDocumentStaleTime;
	public long imagePurgeTime;
	public long imageTimeToLive;
	public long homeBannerImagePurgeTime;
	public long homeBannerImageTimeToLive;
	public int flushEventsEvery;
	public int flushGoogleAnalyticsEventsEvery;
	public long preferencesStaleTime;
	public long locationUpdateInterval;
	public long modelsStaleTime;
	public long makesStaleTime;
	public long trimsStaleTime;
	public int auctionDateAndLaneSearchStaleTime;
	public int runListRecordsPerPage;
	public long vehicleDetailsPurgeTime;
	public long recentlyScannedVehiclesPurgeTime;
	public long payOnlineConfirmationPurgeTime;
	public long timeToPromptUserToRateAgainTime;
	public long topSearchStaleTime;
	public int recentSearchCacheSize;
	public int vehicleHistoryCacheSize;
	public int minNumberOfAppOpenings;
	public int numberOfDistinctDays;
	public int timeToCompleteOnlinePaymentProcess;
	public String payOnlineSupportPhoneNumber;
	public int showNotificationBannerIfAtLeastTimes;
	public int showNotificationBannerInDays;
	public boolean showPurchasesBeta;
	public int geoLocationsPageSize;
	public boolean showKarIDLogin;
	public boolean showMigrationFlow;
	public boolean isMyPurchasesClassicHidden;
	/**
	 * Environment name from config_env's activeEnvironment key; empty when the key is missing,
	 * null when config_env cannot be read. isNonReleaseEnvironment and each per-environment lookup
	 * below compare against it.
	 */
	public String activeEnvironment;
	/**
	 * These base URLs come from the active environment's config_env entry, each defaulting to an
	 * empty string when its key is missing; they all stay null when that entry is absent.
	 */
	public String ssoServerUrl;
	public String loginContextUrl;
	public String ccOrgLogoutUrl;
	public String auctionEngineUrl;
	public String micrositesUrl;
	public String transactionUrl;
	public String amgUrl;
	public String amgTransactionUrl;
	public String auctionSearchUrl;
	public String savedSearchUrl;
	public String mvdaUrl;
	public String passwordAdminUrl;
	public String homeBannerUrl;
	public String payOnlineUrl;
	public String configsUrl;
	public String helpDomainUrl;
	public String simulcastJwtServiceUrl;
	public String onboardingServiceUrl;
	public String salesForceUrl;
	public String valnevexCaUrl;
	public String valnevexUsUrl;
	public String valnevexBuyCaUrl;
	public String valnevexBuyComUrl;
	public String valnevexClearAccountUrl;
	/**
	 * Unlike the URLs above, this one and loginBaseServerUrl default to null rather than empty
	 * when their key is missing, so joining a path onto them yields text beginning with "null".
	 */
	public String newWaveServerUrl;
	public String loginBaseServerUrl;
	/**
	 * Built only when config_okta has an entry for the active environment; otherwise null.
	 */
	public GraphServiceProvider graphServiceProvider;
	/**
	 * Built only when config_ec has an entry for the active environment; otherwise null.
	 */
	public DataStore dataStore;
	/**
	 * Taken from the first config_aws element whose environments array names the active
	 * environment, ignoring case; null when none does.
	 */
	public FileLockHolder awsConfig;
	/**
	 * Taken from the first config_jwt element whose environments array names the active
	 * environment, ignoring case; null when none does.
	 */
	public AuthConfig jwtConfig;
	/**
	 * Built only when config_security has a top-level entry for the active environment; its keyMap
	 * is then shared with CookieCache.
	 */
	public SecurityConfig securityConfig;
	/**
	 * Private preferences file named LAST_RAN_VERSION, opened as the last step of the constructor.
	 */
	public final SharedPreferences lastRanVersionPrefs;

	public AppConfig(Context context) {
		try {
			try {
				// If the package lookup fails, the exception is swallowed and these fields keep
				// their defaults. packageName is assigned after both lookups, so it also stays
				// null in that case.
				this.appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				this.appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				this.packageName = context.getPackageName();

            } catch (PackageManager.NameNotFoundException exception) {
				// Fail Safe for catch block
			}

			// readRawJsonObject returns null for a missing or unparseable resource, and every
			// block below checks for that before reading.
			JSONObject configFile = readRawJsonObject(R.raw.config_app, context);
			JSONObject baseSettings = null;
			if (configFile != null) {
				baseSettings = configFile.optJSONObject("baseSettings");
			}

			JSONObject appRelatedSettings = null;
			if (configFile != null) {
				// The settings block is keyed by the app's own package name, so one resource can
				// hold blocks for several builds. This line must run after packageName is set.
				appRelatedSettings = configFile.optJSONObject(this.packageName);
			}

			// Without a package block, none of the settings in this branch are read.
			if (appRelatedSettings != null) {
				this.applicationKey = getString(baseSettings, "applicationKey", appRelatedSettings);
				this.applicationId = getString(baseSettings, "applicationId", appRelatedSettings);

				JSONObject analyticsKeys;
				// The package block is checked before baseSettings here, the same precedence the
				// get helpers use.
				if (appRelatedSettings.has("googleAnalyticsKeys")) {
					analyticsKeys = appRelatedSettings.optJSONObject("googleAnalyticsKeys");
				} else if (baseSettings.has("googleAnalyticsKeys")) {
					analyticsKeys = baseSettings.optJSONObject("googleAnalyticsKeys");
				}

				this.crashlyticsEnabled = getBoolean(baseSettings, "crashlyticsEnabled", appRelatedSettings);

				// Each getter takes the package block's value when the key exists there, and
				// otherwise baseSettings'. For example, a package value of 60 with a baseSettings
				// value of 300 gives sessionStaleTime 60.
				this.sessionStaleTime = getLong(baseSettings, "sessionStaleTime", appRelatedSettings);
				this.amgLocationsStaleTime = getLong(baseSettings, "amgLocationsStaleTime", appRelatedSettings);
				this.amgDataStaleTime = getLong(baseSettings, "amgDataStaleTime", appRelatedSettings);
				this.micrositeLocationStaleTime = getLong(baseSettings, "micrositeLocationStaleTime", appRelatedSettings);
				long unusedMicrositeLocationsStaleTime = getLong(baseSettings, "micrositeLocationsStaleTime", appRelatedSettings);
				this.vehicleDetailsStaleTime = getLong(baseSettings, "vehicleDetailsStaleTime", appRelatedSettings);
				this.vehicleDetailsRefreshCooldown = getLong(baseSettings, "vehicleDetailsRefreshCooldown", appRelatedSettings);
				this.runListSearchStaleTime = getLong(baseSettings, "runListSearchStaleTime", appRelatedSettings);
				this.watchlistStaleTime = getLong(baseSettings, "watchlistStaleTime", appRelatedSettings);
				this.savedSearchStaleTime = getLong(baseSettings, "savedSearchStaleTime", appRelatedSettings);
				this.searchCriteriaStaleTime = getLong(baseSettings, "searchCriteriaStaleTime", appRelatedSettings);
				this.recordsPerPage = getInt(baseSettings, "recordsPerPage", appRelatedSettings);
				this.versionCheckEnabled = getBoolean(baseSettings, "versionCheckEnabled", appRelatedSettings);
				this.versionCheckCooldownTime = getLong(baseSettings, "versionCheckCooldownTime", appRelatedSettings);
				boolean unusedVersionCheckLoggingEnabled = getBoolean(baseSettings, "versionCheckLoggingEnabled", appRelatedSettings);
				this.eventLoggingEnabled = getBoolean(baseSettings, "eventLoggingEnabled", appRelatedSettings);
				this.ssoEnabled = getBoolean(baseSettings, "ssoEnabled", appRelatedSettings);
				this.ignoreSslErrors = getBoolean(baseSettings, "ignoreSslErrors", appRelatedSettings);
				this.legalDocumentStaleTime = getLong(baseSettings, "legalDocumentStaleTime", appRelatedSettings);
				this.legalDocumentStaleTime = getLong(baseSettings, "legalDocumentStaleTime", appRelatedSettings);
        		this.imagePurgeTime = getLong(baseSettings, "imagePurgeTime", appRelatedSettings);
				this.imageTimeToLive = getLong(baseSettings, "imageTimeToLive", appRelatedSettings);
				this.homeBannerImagePurgeTime = getLong(baseSettings, "homeBannerImagePurgeTime", appRelatedSettings);
				this.homeBannerImageTimeToLive = getLong(baseSettings, "homeBannerImageTimeToLive", appRelatedSettings);
				long unusedRewardsStaleTime = getLong(baseSettings, "valnevexRewardsStaleTime", appRelatedSettings);
				this.flushEventsEvery  = getInt(baseSettings, "flushEventsEvery", appRelatedSettings);
				this.flushGoogleAnalyticsEventsEvery = getInt(baseSettings, "flushGoogleAnalyticsEventsEvery", appRelatedSettings);
				int unusedNearestLocationDistance = getInt(baseSettings, "nearestLocationDistance", appRelatedSettings);
				this.preferencesStaleTime = getLong(baseSettings, "preferencesStaleTime", appRelatedSettings);
				this.locationUpdateInterval = getLong(baseSettings,"locationUpdateInterval", appRelatedSettings);
				this.modelsStaleTime = getLong(baseSettings, "modelsStaleTime", appRelatedSettings);
				this.makesStaleTime = getLong(baseSettings, "makesStaleTime", appRelatedSettings);
				this.trimsStaleTime = getLong(baseSettings, "trimsStaleTime", appRelatedSettings);
				this.auctionDateAndLaneSearchStaleTime = getInt(baseSettings, "auctionDateAndLaneSearchStaleTime", appRelatedSettings);
				this.runListRecordsPerPage = getInt(baseSettings, "runListRecordsPerPage", appRelatedSettings);
				this.vehicleDetailsPurgeTime = getLong(baseSettings, "vehicleDetailsPurgeTime", appRelatedSettings);
				this.recentlyScannedVehiclesPurgeTime = getLong(baseSettings, "recentlyScannedVehiclesPurgeTime", appRelatedSettings);
				this.payOnlineConfirmationPurgeTime = getLong(baseSettings, "payOnlineConfirmationPurgeTime", appRelatedSettings);
				this.timeToPromptUserToRateAgainTime = getLong(baseSettings, "timeToPromptUserToRateAgainTime", appRelatedSettings);
				this.topSearchStaleTime = getLong(baseSettings, "topSearchStaleTime", appRelatedSettings);

				this.recentSearchCacheSize = getInt(baseSettings, "recentSearchCacheSize", appRelatedSettings);
				this.vehicleHistoryCacheSize = getInt(baseSettings, "vehicleHistoryCacheSize", appRelatedSettings);
				int unusedVehicleHistoryDisplayCount = getInt(baseSettings, "vehicleHistoryDisplayCount", appRelatedSettings);
				this.minNumberOfAppOpenings = getInt(baseSettings, "minNumberOfAppOpenings", appRelatedSettings);
				this.numberOfDistinctDays = getInt(baseSettings, "numberOfDistinctDays", appRelatedSettings);
			
				this.timeToCompleteOnlinePaymentProcess = getInt(baseSettings, "timeToCompleteOnlinePaymentProcess", appRelatedSettings);
				this.payOnlineSupportPhoneNumber = getString(baseSettings, "payOnlineSupportPhoneNumber", appRelatedSettings);
				this.showNotificationBannerIfAtLeastTimes = getInt(baseSettings, "showNotificationBannerIfAtLeastTimes", appRelatedSettings);
				this.showNotificationBannerInDays = getInt(baseSettings, "showNotificationBannerInDays", appRelatedSettings);
				this.showPurchasesBeta = getBoolean(baseSettings, "showPurchasesBeta", appRelatedSettings);
				this.geoLocationsPageSize = getInt(baseSettings, "geoLocationsPageSize", appRelatedSettings);
				this.showKarIDLogin = getBoolean(baseSettings, "showKarIDLogin", appRelatedSettings);
				this.showMigrationFlow = getBoolean(baseSettings, "showMigrationFlow", appRelatedSettings);
				this.isMyPurchasesClassicHidden = getBoolean(baseSettings, "isMyPurchasesClassicHidden", appRelatedSettings);
			}

			// Environment selection has to happen before the okta, ec, aws, jwt and security
			// reads, because each of them looks up activeEnvironment.
			JSONObject environmentConfigurations = readRawJsonObject(R.raw.config_env, context);
			JSONObject activeEnvironmentConfig;
			
			if (environmentConfigurations != null) {
				this.activeEnvironment = environmentConfigurations.optString("activeEnvironment", "");
				JSONObject environments = environmentConfigurations.optJSONObject(TOP_LEVEL_ENV_CONFIG_KEY);
				// For example, activeEnvironment "qa" reads the object at environments.qa; a
				// missing environments object or name leaves activeEnvironmentConfig null and
				// skips the URL block.
				activeEnvironmentConfig = environments != null ? environments.optJSONObject(this.activeEnvironment) : null;

				if (activeEnvironmentConfig != null) {
					// optString with an empty default means a missing key gives "" rather than
					// null, so the build methods then return the path alone.
					this.ssoServerUrl = activeEnvironmentConfig.optString("SSOServerUrl", "");
    				this.loginContextUrl = activeEnvironmentConfig.optString("LoginContextUrl", "");
					this.ccOrgLogoutUrl = activeEnvironmentConfig.optString("CCORGLogoutUrl", "");
					this.auctionEngineUrl = activeEnvironmentConfig.optString("AuctionEngineUrl", "");
					this.micrositesUrl = activeEnvironmentConfig.optString("MicrositesUrl", "");
					String unusedMpgEngineUrl = activeEnvironmentConfig.optString("MpgEngineUrl", "");
					this.transactionUrl = activeEnvironmentConfig.optString("TransactionUrl", "");
					this.amgUrl = activeEnvironmentConfig.optString("AMGUrl", "");
					this.amgTransactionUrl = activeEnvironmentConfig.optString("AMGTransactionUrl", "");
					this.auctionSearchUrl = activeEnvironmentConfig.optString("AuctionSearchUrl", "");
					this.savedSearchUrl = activeEnvironmentConfig.optString("SavedSearchUrl", "");
					this.mvdaUrl = activeEnvironmentConfig.optString("MvdaUrl", "");
					this.passwordAdminUrl = activeEnvironmentConfig.optString("PasswordAdminUrl", "");
					this.homeBannerUrl = activeEnvironmentConfig.optString("HomeBannerUrl", "");
    				this.payOnlineUrl = activeEnvironmentConfig.optString("PayOnlineUrl", "");
    				this.configsUrl = activeEnvironmentConfig.optString("ConfigsUrl", "");
					this.helpDomainUrl = activeEnvironmentConfig.optString("HelpDomainUrl", "");
					String unusedSimulcastEnvironmentUrl = activeEnvironmentConfig.optString("SimulcastEnvironmentUrl", "");
					this.simulcastJwtServiceUrl = activeEnvironmentConfig.optString("SimulcastJWTServiceUrl", "");
					this.onboardingServiceUrl = activeEnvironmentConfig.optString("OnboardingServiceUrl", "");
					this.salesForceUrl = activeEnvironmentConfig.optString("SalesForceUrl", "");
					this.valnevexCaUrl = activeEnvironmentConfig.optString("ValnevexCAUrl", "");
					this.valnevexUsUrl = activeEnvironmentConfig.optString("ValnevexUSUrl", "");
					this.valnevexBuyCaUrl = activeEnvironmentConfig.optString("ValnevexBuyCAUrl", "");
					this.valnevexBuyComUrl = activeEnvironmentConfig.optString("ValnevexBuyComUrl", "");
					this.valnevexClearAccountUrl = activeEnvironmentConfig.optString("ValnevexClearAccountUrl", "");
					this.newWaveServerUrl = activeEnvironmentConfig.optString("NewWaveServerUrl", null);
					this.loginBaseServerUrl = activeEnvironmentConfig.optString("LoginBaseServerUrl", null);
				}
			}

			JSONObject oktaConfigurations = readRawJsonObject(R.raw.config_okta, context);

			if (oktaConfigurations != null) {
				// The same local is reused here to hold config_okta's environments object, not an
				// environment entry.
				activeEnvironmentConfig = oktaConfigurations.optJSONObject(TOP_LEVEL_ENV_CONFIG_KEY);

				if (activeEnvironmentConfig != null) {
					JSONObject envConfig = activeEnvironmentConfig.optJSONObject(this.activeEnvironment);

					if (envConfig != null) {
						// optString without a default gives "" for a missing key, so the provider
						// is still built with empty fields when base_uri, client_id or
						// redirect_uri are absent.
						this.graphServiceProvider = new GraphServiceProvider(1);
						this.graphServiceProvider.executorSource = envConfig.optString("base_uri");
						this.graphServiceProvider.nodeGraph = envConfig.optString("client_id");
						this.graphServiceProvider.schedulerSource = envConfig.optString("redirect_uri");
						JSONArray scopes = envConfig.optJSONArray("scopes");

						if (scopes != null) {
							final GraphServiceProvider graphProvider = graphServiceProvider;
							int scopesLength = scopes.length();

							// Scopes are added in array order as their toString text. The cast
							// requires sourceSupplier to be an ArrayList at this point, or a
							// ClassCastException ends construction through the outer catch.
							for (int i = 0; i < scopesLength; i++) {
								((ArrayList<String>) graphProvider.sourceSupplier).add(scopes.get(i).toString());
							}
						}
					}
				}
			}

			JSONObject ecConfigurations = readRawJsonObject(R.raw.config_ec, context);

			if (ecConfigurations != null) {
				activeEnvironmentConfig = ecConfigurations.optJSONObject(TOP_LEVEL_ENV_CONFIG_KEY);

				if (activeEnvironmentConfig != null) {
					JSONObject envConfig = activeEnvironmentConfig.optJSONObject(this.activeEnvironment);

					if (envConfig != null) {
						this.dataStore = new DataStore(3);
						// store receives web_my_purchases_url, or "" when that key is missing.
						this.dataStore.store = envConfig.optString("web_my_purchases_url");
					}
				}
			}

			JSONArray awsConfigArray = readRawJsonArray(R.raw.config_aws, context);

			if (awsConfigArray != null) {
				JSONObject awsConfigObject;

				// Elements are scanned in order, and the scan stops at the first element whose
				// environments array lists activeEnvironment ignoring case, so an earlier element
				// wins when two list the same name. For example, ["QA"] matches activeEnvironment
				// "qa".
				for (int i = 0; i < awsConfigArray.length(); i++) {
					awsConfigObject = awsConfigArray.optJSONObject(i);
					JSONArray awsConfigEnvironments = awsConfigObject.optJSONArray(TOP_LEVEL_ENV_CONFIG_KEY);
					boolean awsConfigMatches = false;

					for (int awsConfigIndex = 0; awsConfigIndex < awsConfigEnvironments.length(); awsConfigIndex++) {
						if (this.activeEnvironment.equalsIgnoreCase(awsConfigEnvironments.optString(awsConfigIndex))) {
							awsConfigMatches = true;
							break;
						}
					}

					if (awsConfigMatches) {
						// The url and appName values become "" when their keys are missing; the
						// break keeps later matching elements from replacing this one.
						this.awsConfig = new FileLockHolder(1, awsConfigObject.optString("url"), awsConfigObject.optString("appName"));
						break;
					}
				}
			}

			JSONArray jwtConfigArray = readRawJsonArray(R.raw.config_jwt, context);

			if (jwtConfigArray != null) {
				JSONObject jwtConfigObject;

				// Same first-match scan as the aws block, with case-insensitive comparison against
				// each name in the element's environments array.
				for (int i = 0; i < jwtConfigArray.length(); i++) {
					jwtConfigObject = jwtConfigArray.optJSONObject(i);
					JSONArray jwtConfigEnvironments = jwtConfigObject.optJSONArray(TOP_LEVEL_ENV_CONFIG_KEY);
					boolean jwtConfigMatches = false;

					for (int jwtConfigIndex = 0; jwtConfigIndex < jwtConfigEnvironments.length(); jwtConfigIndex++) {
						if (this.activeEnvironment.equalsIgnoreCase(jwtConfigEnvironments.optString(jwtConfigIndex))) {
							jwtConfigMatches = true;
							break;
						}
					}

					if (jwtConfigMatches) {
						// The four values are passed in this order and become "" when their keys
						// are missing.
						this.jwtConfig = new AuthConfig(
							jwtConfigObject.optString("authUrl"),
							jwtConfigObject.optString("appName"),
							jwtConfigObject.optString("olmJWTKey"),
							jwtConfigObject.optString("issuerName")
						);

						break;
					}
				}
			}

			JSONObject securityConfigObject 
				= readRawJsonObject(R.raw.config_security, context);

			if (securityConfigObject != null) {
				// Unlike the other environment-keyed files, the environment name is looked up at
				// the top level here, not under environments.
				JSONObject securityEnvConfig = securityConfigObject.optJSONObject(this.activeEnvironment);

				if (securityEnvConfig != null) {
					this.securityConfig = new SecurityConfig(1);
					JSONArray securityDomains = securityEnvConfig.optJSONArray("domains");

					if (securityDomains != null) {
						SecurityConfig securityConfig = this.securityConfig;
						int securityDomainsLength = securityDomains.length();

						// Each domains element pairs a publicKeys array with a list of domain
						// names, and every name in list is mapped to that element's keys.
						for (int i = 0; i < securityDomainsLength; i++) {
							JSONObject securityDomainObject = securityDomains.optJSONObject(i);
							JSONArray securityConfigPublicKeys = securityDomainObject.optJSONArray("publicKeys");
							JSONArray securityDomainsList = securityDomainObject.optJSONArray("list");

							if (securityDomainsList != null) {
								int securityDomainsListLength = securityDomainsList.length();

								for (int j = 0; j < securityDomainsListLength; j++) {
									HashMap<String, List<String>> ourMapElement = securityConfig.keyMap;
									String domain = securityDomainsList.optString(j);
									// A fresh list is built for each domain name, so domains never
									// share one key list object.
									ArrayList<String> publicKeys = new ArrayList<>();
									int publicKeysLength;

									// A group without publicKeys still maps each of its domains to
									// an empty list.
									if (securityConfigPublicKeys != null) {
										publicKeysLength = securityConfigPublicKeys.length();

										for (int publicKeyJ = 0; publicKeyJ < publicKeysLength; publicKeyJ++) {
											String publicKey = securityConfigPublicKeys.optString(publicKeyJ);
											publicKeys.add(publicKey);
										}
									}

									// put replaces any earlier entry, so a domain named in two
									// groups keeps only the later group's keys.
									ourMapElement.put(domain, publicKeys);
								}
							}
                        }
					}

					// Assigns the same map object, not a copy, so later changes to keyMap show up
					// in CookieCache. This runs whenever the environment has a security entry,
					// even when domains is missing.
					CookieCache.cookieMap = this.securityConfig.keyMap;
				}
			}

			// Reached only when every step above finished without throwing.
			this.lastRanVersionPrefs = context.getSharedPreferences("LAST_RAN_VERSION", Context.MODE_PRIVATE);
		} catch (Throwable throwable) {
			// Writing throw before the call marks this path as ending, which definite assignment
			// of the final lastRanVersionPrefs field requires; the caught throwable itself
			// propagates unchanged.
			throw rethrow(throwable);
		}
	}

	/**
	 * This and the other build methods join base and path by plain concatenation with no slash
	 * handling, so any separator must come from one side or the other.
	 */
	public final String buildAmgTransactionUrl(String path) {
		return this.amgTransactionUrl + path;
	}

    public final String buildAmgUrl(String path) {
        return this.amgUrl + path;
    }

    public final String buildAuctionEngineUrl(String path) {
        return this.auctionEngineUrl + path;
    }

	/**
	 * Example: locale "fr" with ca true gives valnevexCaUrl + "/app-search/?style=alt&lang=fr".
	 */
	public final String buildAppSearchUrl(String locale, boolean ca) {
        // The locale is inserted as given, with no URL encoding.
        return (ca ? this.valnevexCaUrl : this.valnevexUsUrl) + String.format("/app-search/?style=alt&lang=%1$s", locale);
	}

	public final String buildAuctionSearchVehiclesUrl() {
		// No slash is added before "vehicles", so auctionSearchUrl must supply one if the service
		// needs it.
		return this.auctionSearchUrl + "vehicles";
	}

	public final String getAppVersionLabel(Context context) {
        // Non-release environments show both version name and version code through
        // internalAppVersion; release shows only the name through appVersion.
        if (isNonReleaseEnvironment()) {
            return context.getString(R.string.internalAppVersion, this.appVersionName, this.appVersionCode);
        } else {
            return context.getString(R.string.appVersion, this.appVersionName);
        }
	}

	public final String buildLoginContextUrl(String path) {
		return this.loginContextUrl + path;
	}

    public final String buildNewWaveServerUrl(String path) {
		return this.newWaveServerUrl + path;
	}

    public final String buildPasswordAdminUrl(String path) {
        return this.passwordAdminUrl + path;
    }

    public final String buildPayOnlineUrl(String path) {
		return this.payOnlineUrl + path;
	}

    public final String buildSavedSearchUrl(String path) {
		return this.savedSearchUrl + path;
	}

    public final String buildSsoServerUrl(String path) {
		return this.ssoServerUrl + path;
	}

    public final String buildTransactionUrl(String path) {
		return this.transactionUrl + path;
	}

    public final boolean isIgnoreSslErrors() {
        return ignoreSslErrors;
    }

    public final boolean isNonReleaseEnvironment() {
		// Any name other than exactly "release" counts as non-release, including empty, null and
		// case variants such as "Release".
		return !"release".equals(this.activeEnvironment);
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
		// The cast to T is unchecked and erased at runtime, so th is thrown exactly as it is. The
		// RuntimeException return type is never produced and only lets callers write throw
		// rethrow(...).
		throw (T) th;
	}

	/**
	 * The package value wins whenever the key exists there, even when it is false; otherwise the
	 * baseSettings value is used, and false when neither has the key. optBoolean also accepts
	 * "true" or "false" strings ignoring case, and treats other values as false.
	 */
	public static boolean getBoolean(JSONObject defaultJSON, String key, JSONObject override) {
		boolean hasOverride = override.has(key);
		boolean result = false;
		if (hasOverride) {
			return override.optBoolean(key);
		}
		if (defaultJSON.has(key)) {
			if (defaultJSON.optBoolean(key)) {
				result = true;
			}
			return result;
		}
		return false;
	}

	/**
	 * optInt converts numbers and numeric strings, dropping fractions, so 2.9 becomes 2; values it
	 * cannot convert, or a key absent from both objects, give 0.
	 */
	public static int getInt(JSONObject defaultJSON, String key, JSONObject override) {
		if (override.has(key)) {
			return override.optInt(key);
		} else {
			return defaultJSON.has(key) ? defaultJSON.optInt(key) : 0;
		}
	}

	/**
	 * Same precedence as getInt. optLong converts numbers and numeric strings and gives 0 for
	 * values it cannot convert.
	 */
	public static long getLong(JSONObject defaultJSON, String key, JSONObject override) {
		if (override.has(key)) {
			return override.optLong(key);
		} else {
			return defaultJSON.has(key) ? defaultJSON.optLong(key) : 0L;
		}
	}

	/**
	 * optString turns non-string values into their text, so 5 becomes "5". A key absent from both
	 * objects gives null, unlike the URL reads, which default to empty.
	 */
	public static String getString(JSONObject defaultJSON, String key, JSONObject override) {
		if (override.has(key)) {
			return override.optString(key);
		} else {
			return defaultJSON.has(key) ? defaultJSON.optString(key) : null;
		}
	}

	/**
	 * The buffer is sized from available() and filled by a single read, then decoded as UTF-8. Any
	 * exception, including a missing resource or malformed JSON, returns null, which callers treat
	 * as an absent file.
	 */
	public static JSONArray readRawJsonArray(int rawId, Context context) {
		try {
			InputStream stream = context.getResources().openRawResource(rawId);
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			return new JSONArray(new String(buffer, StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same reading steps as readRawJsonArray, but the text is parsed as a top-level object, so a
	 * file whose top level is an array returns null here.
	 */
	public static JSONObject readRawJsonObject(int rawId, Context context) {
		try {
			InputStream stream = context.getResources().openRawResource(rawId);
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			return new JSONObject(new String(buffer, StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}
}
