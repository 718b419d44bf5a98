package app.async

/**
 * Represents a unit of work that can be called to produce a result.
 */
interface Invokable<R> {
    /**
     * Executes the task and returns a result.
     */
    fun call(): Any?
}
