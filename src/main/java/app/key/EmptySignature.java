package app.key;

import java.security.MessageDigest;

import image.options.Key;

/**
 * An object-less {@link Key} for cache signature purposes.
 */
public final class EmptySignature implements Key {

  /**
   * Adds no bytes to the digest. Equality is by identity, so share this instance.
   */
  public static final EmptySignature INSTANCE = new EmptySignature();

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
