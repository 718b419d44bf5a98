/*
 * A map from Option to value that also acts as a cache Key. get falls back to each option's
 * default when no value is stored. updateDigest feeds every entry into a MessageDigest through
 * that option's own updater. Equality and hash come from the map contents.
 */
package image.options;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    public <T> T get(Option<T> option) {
        // Tests containsKey instead of checking get for null, so an explicitly stored null is
        // returned rather than the default.
        return values.containsKey(option) ? (T) values.get(option) : option.defaultValue;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option option = values.keyAt(i);
            Object value = values.valueAt(i);
            Option.CacheKeyUpdater updater = option.updater;
            // The key is encoded to UTF-8 only once per Option and cached on it for later digests.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.UTF_8);
            }
            updater.update(option.keyBytes, value, messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
