package util.reflect;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks that compiled Kotlin code calls, handed on to the Kotlin runtime's own.
 */
public final class i_2 {

    private i_2() {
    }

    /**
     * Throws NullPointerException when the value of the named expression is null.
     */
    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Throws NullPointerException when the named non-null parameter is null.
     */
    public static void f(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /**
     * Throws UninitializedPropertyAccessException for the named lateinit property.
     */
    public static void k(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
