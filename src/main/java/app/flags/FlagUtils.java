package app.flags;

/**
 * Tests a kind value against one of the kinds it may hold.
 */
public final class FlagUtils {
    private FlagUtils() {
    }

    public static boolean hasFlag(int kind, int flag) {
        return kind == flag;
    }
}
