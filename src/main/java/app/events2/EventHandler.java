package app.events2;

/** The screen that waits for the answer to an accept-terms request. */
public interface EventHandler {
}
