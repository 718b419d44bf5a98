package app.flow

import a0.a_2

/**
 * Reads the default concurrency system property for flow operations when loaded.
 */
object FlowConfig {

    @JvmField
    val DEFAULT_CONCURRENCY: Int = 0

    init {
        a_2.J("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Int.MAX_VALUE)
    }
}
