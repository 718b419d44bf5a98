package app.session;

/**
 * The search session's store: the service container makes one and hands it to SearchManager.
 */
public final class SessionStore {
}
