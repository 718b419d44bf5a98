package app.storage;

/**
 * A store the preference tasks are handed; they use it as the PreferenceDao it is.
 */
public interface DatabaseProvider {
}
