package debug;

/**
 * Stand-in for the crash reporting service's debug log, which stays silent.
 */
public final class DebugHelper {

    private static final DebugHelper INSTANCE = new DebugHelper();

    public static DebugHelper getInstance() {
        return INSTANCE;
    }
}
