package listeners;

/**
 * The receiver of the recently scanned vehicles that LoadIxlaNexTask reads; the task hands them to
 * the screen behind it.
 */
public interface IxlaNexListener {
}
