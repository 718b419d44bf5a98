package app.types;

/**
 * Receives the items a request loaded, or null when there were none.
 */
public interface Keyed<K>
{
    void handleItems(K items);
}
