/*
 * Declares a stream type whose suspending collect hands values to a FlowCollector.
 */
package app.flow

interface Flow<T> {

    suspend fun collect(collector: FlowCollector<T>)
}
