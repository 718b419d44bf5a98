package app.di;

/**
 * Builds or hands out one object of the dependency graph.
 */
public interface ClientFactory {
    Object get();
}
