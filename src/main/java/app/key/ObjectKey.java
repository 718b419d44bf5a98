/*
 * Wraps a non-null object as a cache key: equality and hash come from the wrapped object, while
 * the digest is fed the UTF-8 bytes of its toString.
 */
package app.key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import app.bid.ServiceUtils;
import image.options.Key;

/**
 * An object-based {@link Key} for cache signature purposes.
 */
public final class ObjectKey implements Key {
  public final Object object;

  public ObjectKey(Object object) {
    // Null is rejected here so that equals, hashCode and updateDigest can use object directly.
    Preconditions.checkNotNull(object);
    this.object = object;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    messageDigest.update(object.toString().getBytes(UTF_8));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return ServiceUtils.startBuilder("ObjectKey{object=").append(object).append('}').toString();
  }
}
