package eventstore;

/**
 * Types of the event store's queries: a function applied to a query's result, and one metadata
 * entry (key and value) of a stored event.
 */
public interface EventStore {
    interface EventStoreCallback<T, U> {
        U apply(T input);
    }

    final class MetadataEntry {
        public final String key;
        public final String value;

        public MetadataEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
