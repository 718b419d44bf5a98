package stats;

import userid.UserIdTracker;

/**
 * Stand-in for the crash reporting service's entry point: it holds the user id that reports
 * would carry.
 */
public final class StatsHub {

    private static StatsHub instance;

    public final Core core = new Core();

    public static synchronized StatsHub getInstance() {
        if (instance == null) {
            instance = new StatsHub();
        }
        return instance;
    }

    public static final class Core {
        public final SessionState sessionState = new SessionState();
    }

    public static final class SessionState {
        public final UserIdTracker userIdTracker = new UserIdTracker();
    }
}
