/*
 * A FlowCollector whose emit ignores every value and returns at once.
 */
package app.flow

class DiscardingCollector : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
    }
}
