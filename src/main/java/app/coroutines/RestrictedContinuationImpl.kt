/*
 * Restricts a base continuation to the empty coroutine context, checked once at construction and
 * then reported unconditionally.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The base class for a continuation whose [context] is always [EmptyCoroutineContext].
 */
internal abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) : BaseContinuation(completion) {

    /**
     * A null completion skips the check; a completion with any other context makes construction
     * fail with IllegalArgumentException.
     */
    init {
        if (completion != null)
            require(completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    final override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
