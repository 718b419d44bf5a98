/*
 * Declares keys that write their identity into a MessageDigest; UTF_8 is the shared charset for
 * turning key strings into bytes.
 */
package image.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset UTF_8 = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
