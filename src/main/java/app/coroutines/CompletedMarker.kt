package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Stands in the intercepted field of a continuation that has completed; it can't be resumed.
 */
class CompletedMarker private constructor() : Continuation<Any?> {

    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }

    override fun toString(): String = "This continuation is already complete"

    companion object {
        @JvmField
        val INSTANCE = CompletedMarker()
    }
}
