package app.coroutines

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A continuation whose body is invokeSuspend. Resuming runs the body; when it finishes instead
 * of suspending, its result resumes completion in turn, looping instead of recursing through
 * nested continuations of this kind.
 */
abstract class BaseContinuation(
    val completion: Continuation<Any?>?
) : Continuation<Any?>, Serializable {

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            val completion = current.completion!!
            val outcome: Result<Any?> =
                try {
                    val value = current.invokeSuspend(param)
                    if (value === COROUTINE_SUSPENDED) return
                    Result.success(value)
                } catch (exception: Throwable) {
                    Result.failure(exception)
                }
            current.releaseIntercepted()
            if (completion is BaseContinuation) {
                current = completion
                param = outcome
            } else {
                completion.resumeWith(outcome)
                return
            }
        }
    }

    /**
     * Runs the body with the value (or failure) it was resumed with; returns its result, or
     * COROUTINE_SUSPENDED when it suspended again.
     */
    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {
    }

    override fun toString(): String = "Continuation at ${javaClass.name}"
}
