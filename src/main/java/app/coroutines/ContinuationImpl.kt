package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Continuation that keeps the context it was created with and releases its intercepted
 * continuation through the context's [ContinuationInterceptor].
 *
 * @param completion the enclosing [Continuation], whose context is taken when none is given.
 */
public abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {
    /**
     * Takes the context from completion. With a null completion the context stays null, and
     * reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    public override val context: CoroutineContext
        get() = _context!!

    @JvmField
    @Transient
    var intercepted: Continuation<Any?>? = null

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // A null field or this object itself has no intercepted continuation to release.
        if (intercepted != null && intercepted !== this) {
            // !! throws if the context holds no ContinuationInterceptor.
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // After release the field points to the marker rather than the released continuation.
        this.intercepted = CompletedMarker.INSTANCE
    }
}
