package support;

/**
 * The app's log switch: verbose logging (the events of each upload) is off unless turned on.
 */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public boolean verbose;

    public static Logger getInstance() {
        return INSTANCE;
    }
}
