package app.random

import java.util.Random

/**
 * The [ThreadLocalRandomSource] is safe to use in a multithreaded environment.
 */
class ThreadLocalRandomSource : BaseRandomSource() {
    /**
     * Each thread gets its own Random, created on that thread's first get().
     */
    class RandomThreadLocal : ThreadLocal<Random>() {
        public override fun initialValue(): Random {
            return Random()
        }
    }

    @JvmField
    val storage: RandomThreadLocal = RandomThreadLocal()

    /**
     * This is looked up on every access; a cached result would be shared across threads.
     */
    override val random: Random
        get() = storage.get()
}
