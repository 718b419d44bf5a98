package app.throwable

import app.random.RandomSource

/**
 * Makes the platform's source of randomness.
 */
object ServiceLoaderFactory {

    @JvmStatic
    fun create(): RandomSource = SuppressionHelper().createDefaultContext()
}
