/*
 * Enumerates the categories that analytics events are filed under, and each constant carries its
 * display label in cName.
 */
package app.analytics3

/**
 * cName labels are not uniform in case or format: TOU maps to "terms and conditions", REST_API to
 * "REST API" and QR_CODE_BARCODE to "QR code / Barcode".
 */
enum class AnalyticsCategory constructor(val cName: String) {
	LIFECYCLE("lifecycle"),
	DEVELOPER("developer"),
	SCANNER("scanner"),
	UPGRADE("upgrade"),
	TOU("terms and conditions"),
	SEARCH("search"),
	BID_BUY("bid buy"),
	REST_API("REST API"),
	APP_RATING("rating"),
	FEEDBACK("feedback"),
	WATCHLIST("watch list"),
	AMG("amg"),
	VEHICLE_HISTORY("vehicle history reports"),
	INTEGRATION("integration"),
	LOGIN("login"),
	PREFERENCES("preferences"),
	FORGOT("forgot"),
	VEHICLE_DETAILS("vehicle details"),
	GENERAL("general"),
	NOTIFICATIONS("push notifications"),
	MY_PURCHASES("my purchases"),
	HOME_LANDING("home landing"),
	RECENTLY_VIEWED_VEHICLES("Recently Viewed Vehicles"),
	PAY_ONLINE("Pay Online"),
	NOTIFICATION_EDUCATIONAL_BANNER("Educational Banner"),
	SIMULCAST("Simulcast"),
	QR_CODE_BARCODE("QR code / Barcode"),
	MARKETING_PUSH_NOTIFICATIONS_INBOX_MESSAGES("Marketing PN / Inbox Messages")
}
