package app.collections;

import java.util.Collections;
import java.util.Map;

import app.kotlin.unit.Pair;
import net.sydalor.ResponseParser;

/**
 * The JSON response parser that requests use by default, the map helpers its subclasses share,
 * and the marker of a lazy value not computed yet.
 */
public class AbstractCollectionBase extends ResponseParser {

    /**
     * Marks a lazy value (SynchronizedLazy) that has not been computed yet.
     */
    public static final Object UNINITIALIZED_VALUE = new Object();

    public Map<Object, Object> singletonMap(Pair<?, ?> pair) {
        return Collections.singletonMap(pair.getFirst(), pair.getSecond());
    }

    /**
     * A capacity that holds size entries without a rehash at the default load factor.
     */
    public int mapCapacity(int size) {
        if (size < 3) {
            return size + 1;
        }
        if (size < (1 << 30)) {
            return (int) (size / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
