/*
 * A named option that carries a default value and an updater deciding how its value enters a
 * cache-key digest. Equality and hashing use the key string alone, so two Options with equal keys
 * match whatever their defaults or updaters. keyBytes holds the key's UTF-8 bytes;
 * Options.updateDigest fills it lazily the first time it is needed.
 */
package image.options;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Adds nothing to the digest, so options made with of() never change a cache key.
     */
    public static final CacheKeyUpdater<Object> NO_OP_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public final void update(
                        byte[] keyBytes,
                        Object value,
                        MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    /**
     * The arguments come in the reverse order of the constructor: default first, then key.
     */
    public static Option of(Object defaultValue, String key) {
        return new Option<>(key, defaultValue, NO_OP_UPDATER);
    }

    public final T defaultValue;
    public final CacheKeyUpdater<T> updater;
    public final String key;
    /**
     * Volatile so bytes filled in by one thread are visible to others; if two threads race, both
     * compute equal arrays.
     */
    public volatile byte[] keyBytes;

    public Option(String key, T defaultValue, CacheKeyUpdater<T> updater) {
        // Rejects null as well as empty keys, because equals, hashCode and the digest all
        // dereference key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.defaultValue = defaultValue;
        this.updater = updater;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }


    @Override
    public final String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    public interface CacheKeyUpdater<T> {
        void update(
                byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
