package app.random

import app.throwable.ServiceLoaderFactory
import java.io.Serializable

/**
 * Abstract class representing the behaviour of the source of randomness.
 */
abstract class RandomSource {
    /**
     * @return the next pseudorandom, uniformly distributed `Int` value
     * from this random number generator's sequence.
     */
    abstract fun nextInt2(): Int

    /**
     * The default random source, which delegates to [SYSTEM].
     */
    class DefaultRandomSource : RandomSource(), Serializable {
        /**
         * SYSTEM is read on each call, so DEFAULT always follows the platform source.
         */
        override fun nextInt2(): Int {
            return SYSTEM.nextInt2()
        }

        /** Serializes as the [SerializationProxy] singleton. */
        private fun writeReplace(): Any {
            // Every deserialized copy resolves to the one shared DEFAULT instance.
            return SerializationProxy
        }

        /** Serialization proxy. */
        object SerializationProxy : Serializable {
            /** The serial version UID for this class. */
            private const val serialVersionUID = 0L

            /** Resolves to the shared [DEFAULT] instance. */
            private fun readResolve(): Any {
                return DEFAULT
            }
        }
    }

    /**
     * DEFAULT reads SYSTEM only inside nextInt2, so declaring DEFAULT before SYSTEM is harmless.
     */
    companion object {
        /** Default source of randomness. */
        @JvmField
        val DEFAULT = RandomSource
            .DefaultRandomSource()

        /** Platform source of randomness. */
        @JvmField
        val SYSTEM = ServiceLoaderFactory
            .create()
    }
}
