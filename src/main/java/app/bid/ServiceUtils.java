/*
 * Static helpers that share no state: string and builder shortcuts, a hash combiner, an
 * unmodifiable map copy, a logging call, a single-entry list of dispatcher factories, and two
 * lookups from int to name.
 */
package app.bid;

import com.google.android.gms.measurement.internal.zzfr;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

/**
 * Static string and map helpers.
 */
public final class ServiceUtils {
    public static int hashMix(String value, int offset, int multiplier) {
        // Adds the offset to the string's hash and then multiplies, with int overflow wrapping
        // silently. For example, "a" has hash 97, so hashMix("a", 3, 31) gives (97+3)*31 = 3100.
        return (value.hashCode() + offset) * multiplier;
    }

    public static String concatIntStringInt(int capacity, String prefix, int value) {
        // The capacity only presizes the builder and never limits the output: (4, "id=", 12345)
        // still yields "id=12345".
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatMixed(int capacity, String first, int firstValue, String second, int secondValue) {
        return new StringBuilder(capacity).append(first).append(firstValue).append(second).append(secondValue).toString();
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder startBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static Map unmodifiableCopy(HashMap hashMap) {
        // Copies before wrapping, so later changes to the source map do not show through. Writes
        // to the returned view throw UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    public static void logInfo(zzfr service, String message) {
        service.zzay().zzk().zza(message);
    }

    public static void appendSimpleName(Class cls, StringBuilder sb, String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(suffix);
    }

    public static void appendWithSeparator(StringBuilder sb, String first, char separator, String second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
    }

    public static Iterator loadDispatcherFactories() {
        try {
            // Returns an iterator over exactly one factory. Any Throwable from building it is
            // rethrown as ServiceConfigurationError, with the message and cause kept.
            return Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static String toAnchorName(int type) {
        // Codes map as follows: 1 to "UNKNOWN", 2 to "HORIZONTAL_DIMENSION", and so on up to 8 to
        // "BASELINE". Any other value, including 0, gives the four-letter text "null", not a null
        // reference.
        return type != 1 ? type != 2 ? type != 3 ? type != 4 ? type != 5 ? type != 6 ? type != 7 ? type != 8 ? "null" : "BASELINE" : "BOTTOM" : "TOP" : "RIGHT" : "LEFT" : "VERTICAL_DIMENSION" : "HORIZONTAL_DIMENSION" : "UNKNOWN";
    }

    public static String toStatusName(int status) {
        // 1 gives "OK", 2 gives "BAD_CONFIG" and 3 gives "AUTH_ERROR". Anything else returns the
        // text "null".
        return status != 1 ? status != 2 ? status != 3 ? "null" : "AUTH_ERROR" : "BAD_CONFIG" : "OK";
    }
}
