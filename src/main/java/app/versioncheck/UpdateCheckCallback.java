package app.versioncheck;

/**
 * The app's callback for a version check (created by BaseActivity.onResume). The app needs no answer
 * from the check: the handler and the decline receiver only null-check it.
 */
public final class UpdateCheckCallback {
}
