/*
 * Declares the receiving side of a flow: a suspending emit, contravariant in T.
 */
package app.flow

interface FlowCollector<in T> {

    suspend fun emit(value: T)
}
