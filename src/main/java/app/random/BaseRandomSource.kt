package app.random

import java.util.Random

/**
 * Random source backed by a [Random] instance.
 */
abstract class BaseRandomSource : RandomSource() {
    abstract val random: Random

    /**
     * Each call reads random, so the subclass decides which instance serves it.
     */
    final override fun nextInt2(): Int {
        return random.nextInt()
    }
}
