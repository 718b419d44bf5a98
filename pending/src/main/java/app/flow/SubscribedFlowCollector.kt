/*
 * onSubscription builds a ko.n_2 from the current coroutine context, and its finally block makes
 * sure o() runs even when the body throws.
 */
package app.flow

import kotlin.coroutines.coroutineContext

class SubscribedFlowCollector<T> : FlowCollector<T> {

    suspend fun onSubscription() {
        val safeCollector = ko.n_2<Any?>(coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            safeCollector.o()
        }
    }

    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
