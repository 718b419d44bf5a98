/*
 * Encrypts and decrypts short strings with AES in CBC mode, deriving a fresh 128-bit key on each
 * call from the given key characters and a salt through PBKDF2 with 1000 rounds. The public
 * methods differ only in the salt they pass to the private encrypt and decrypt: the fixed SALT, or
 * the user name's UTF-8 bytes. Each result is a random 16-byte IV followed by the ciphertext, in
 * Base64 without line breaks, and decrypt splits that layout back apart.
 */
package app.util;

import android.util.Base64;

import com.okta.oidc.clients.web.WebAuthClient;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored sign-in name and password (AES with a key derived from KEY; a password's key
 * also depends on its user name), and holds the app's Okta web client once it is built.
 */
public final class CredentialCipher {

    public static final char[] KEY = "marketplace.credentials".toCharArray();

    private static final byte[] SALT = "marketplace".getBytes(StandardCharsets.UTF_8);

    /**
     * AES blocks are 16 bytes, and CBC needs an IV of exactly one block.
     */
    private static final int IV_LENGTH = 16;

    public static WebAuthClient webAuthClient;

    private CredentialCipher() {
    }

    public static String encrypt(String value, char[] key) {
        return encrypt(value, key, SALT);
    }

    public static String decrypt(String value, char[] key) {
        return decrypt(value, key, SALT);
    }

    /**
     * The password's key is salted with the plain user name, so the same name must be given back
     * to decryptPassword.
     */
    public static String encryptPassword(String password, String userName, char[] key) {
        // A null user name falls back to SALT, the same salt the plain encrypt uses.
        return encrypt(password, key, userName == null ? SALT : userName.getBytes(StandardCharsets.UTF_8));
    }

    public static String decryptPassword(String password, String userName, char[] key) {
        return decrypt(password, key, userName == null ? SALT : userName.getBytes(StandardCharsets.UTF_8));
    }

    private static String encrypt(String value, char[] key, byte[] salt) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on each call makes two encryptions of the same value differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key, salt), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For example, a 5-byte value pads to one 16-byte block, so out is 32 bytes (IV, then
            // ciphertext) and the Base64 text is 44 characters.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null, or a value that wasn't encrypted with this key, gives null.
     */
    private static String decrypt(String value, char[] key, byte[] salt) {
        if (value == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            // Input no longer than the IV holds no ciphertext block, so it is turned down as null
            // before the cipher sees it.
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key, salt), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(char[] key, byte[] salt) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] bytes = factory.generateSecret(new PBEKeySpec(key, salt, 1000, 128)).getEncoded();
        return new SecretKeySpec(bytes, "AES");
    }
}
