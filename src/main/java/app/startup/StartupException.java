package app.startup;

/**
 * A {@link RuntimeException} that denotes an error and an exception while creating an instance
 * using reflection.
 */
public final class StartupException extends RuntimeException {
  public StartupException() {
  }

  // The argument only selects the missing context message
  public StartupException(int i) {
    // Any int gives the same message; the value is not stored.
    super("Context cannot be null");
  }

  public StartupException(Throwable cause) {
    super(cause);
  }

  public StartupException(String message, Throwable cause) {
    super(message, cause);
  }
}
