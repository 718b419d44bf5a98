package app.text;

/** String joining helper of the raw SQL builders. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }
}
