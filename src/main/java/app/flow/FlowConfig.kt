package app.flow

/**
 * Reads the default concurrency system property for flow operations when loaded.
 */
object FlowConfig {

    @JvmField
    val DEFAULT_CONCURRENCY: Int = systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Int.MAX_VALUE)

    /**
     * The named system property as an Int, or defaultValue when it is not set. A value that is not
     * a number, or lies outside min..max, throws IllegalStateException.
     */
    private fun systemProp(name: String, defaultValue: Int, min: Int, max: Int): Int {
        val text = System.getProperty(name) ?: return defaultValue
        val value = text.toIntOrNull() ?: error("System property '$name' has unrecognized value '$text'")
        if (value !in min..max) {
            error("System property '$name' should be in range $min..$max, but is '$value'")
        }
        return value
    }
}
