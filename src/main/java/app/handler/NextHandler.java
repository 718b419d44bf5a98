package app.handler;

/**
 * A link of a chain that is told when the step before it is done.
 */
public interface NextHandler {
    void notifyNext();
}
