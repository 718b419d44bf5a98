/*
 * Builds a PKCE pair. generateCodeVerifier turns 32 random bytes into URL-safe base64 text, and
 * computeCodeChallenge hashes that text with SHA-256 and encodes the digest the same way. Both use
 * java.util.Base64 on API 26 and up and android.util.Base64 below it, with flags set so the two
 * give identical unpadded output.
 */
package security

import android.os.Build
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * Utility methods used during PKCE requests.
 */
object PkceUtils {
  /**
   * Verifier text contains only base64url characters, all of them ASCII, so each character becomes
   * one byte.
   */
  private val charset = Charset.forName("US-ASCII")

  /**
   * Generates a random base64-encoded string that will be used as the code verifier in the PKCE
   * flow.
   */
  @JvmStatic
  @Throws(java.io.UnsupportedEncodingException::class)
  @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
  fun generateCodeVerifier(): String {
    val secureRandom = SecureRandom()
    // 32 bytes encode to 43 characters without padding: 256 bits at 6 bits per character, rounded
    // up.
    val bytes = ByteArray(32)
    secureRandom.nextBytes(bytes)
    // URL_SAFE swaps + and / for - and _, NO_WRAP drops line breaks and NO_PADDING drops the
    // trailing =, which matches the API 26 encoder's output.
    val encoding = android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Base64.getUrlEncoder()
        .withoutPadding()
        .encodeToString(bytes)
    } else {
      String(android.util.Base64.encode(bytes, encoding), Charsets.UTF_8)
    }
  }

  /**
   * Computes the base64-encoded SHA-256 hash of the code verifier.
   */
  @JvmStatic
  @Throws(java.io.UnsupportedEncodingException::class, java.security.NoSuchAlgorithmException::class)
  @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
  fun computeCodeChallenge(codeVerifier: String): String {
    val bytes = codeVerifier.toByteArray(charset)
    // A SHA-256 digest is always 32 bytes, so the challenge is also 43 characters long.
    val messageDigest = MessageDigest.getInstance("SHA-256")
    messageDigest.update(bytes, 0, bytes.size)
    val digestBytes = messageDigest.digest()
    val encoding = android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Base64.getUrlEncoder()
        .withoutPadding()
        .encodeToString(digestBytes)
    } else {
      String(android.util.Base64.encode(digestBytes, encoding), Charsets.UTF_8)
    }
  }
}
