package app.inject;

/**
 * Hands out one value of the dependency graph when asked.
 */
public interface ValueProvider {
    Object get();
}
