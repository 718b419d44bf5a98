package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character set of the app's files. */
public final class Encodings {

    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
