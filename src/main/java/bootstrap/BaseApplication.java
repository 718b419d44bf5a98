package bootstrap;

import android.app.Application;

import org.json.JSONObject;

/**
 * Process-wide state that the screens share through the Application object: the tab to reopen,
 * the sign-in and exit flags, and a deep link that waits for the main screen.
 */
public abstract class BaseApplication extends Application {
    public static final int MAX_SESSION_ID_SENTINEL = Integer.MAX_VALUE;
    /** The main screen's selected tab, handed to the login screen after a sign-out. */
    public int currentTab;
    /** Set while the login screen is in the background or waiting on a web sign-in. */
    public boolean loginInactive;
    public boolean oktaSignInStarted;
    public boolean welcomeShown;
    /** Set when the user confirmed leaving the app from the main screen. */
    public boolean exiting;
    /** Branch deep-link parameters kept until the main screen can handle them. */
    public JSONObject pendingBranchParams;

}
