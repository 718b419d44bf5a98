/*
 * Adds suppressed exceptions by calling Throwable's one-argument addSuppressed through reflection,
 * looked up once on first use. It also supplies a thread-local random source as its default
 * context.
 */
package app.throwable

import app.random.RandomSource
import app.random.ThreadLocalRandomSource
import java.lang.reflect.Method

/**
 * Adds suppressed exceptions through reflection.
 */
internal open class SuppressionHelper {

    open fun createDefaultContext(): RandomSource {
        return ThreadLocalRandomSource()
    }

    private object AddSuppressedMethod {
        internal val addSuppressedMethod: Method? = Throwable::class.java
            .methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

        init {
            val methods = Throwable::class.java.methods
            methods.firstOrNull { it.name == "getSuppressed" }
        }
    }

    /**
     * Does nothing when that method is not found, so the exception is not attached.
     */
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        AddSuppressedMethod.addSuppressedMethod?.invoke(cause, exception)
    }
}
