package stacktrace;

/**
 * Shortens a stack trace before it is kept or reported.
 */
public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
