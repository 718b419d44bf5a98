package app.collections;

public class AbstractCollectionBase extends net.sydalor.ResponseParser {
    /**
     * Marks a lazy value (SynchronizedLazy) that has not been computed yet.
     */
    public static final Object UNINITIALIZED_VALUE = new Object();
}
