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

    /** The 0-based position of a 1-based step or mode number: 1 gives 0. */
    public static int ordinal(int number) {
        return number - 1;
    }

    /** The 1-based numbers of count steps or modes, in order: 2 gives {1, 2}. */
    public static int[] values(int count) {
        int[] numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = i + 1;
        }
        return numbers;
    }
}
