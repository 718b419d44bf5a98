package userid;

/**
 * Stand-in: trims a value to the length the crash reports accept.
 */
public final class StringLimiter {

    public static String limit(int maxLength, String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
}
