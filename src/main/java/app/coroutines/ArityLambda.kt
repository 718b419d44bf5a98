package app.coroutines

import kotlin.coroutines.Continuation
import util.reflect.ArityFunction
import util.reflect.LambdaRenderer

/**
 * Continuation of a suspending lambda that reports a fixed [arity].
 */
internal abstract class ArityLambda(
        final override val arity: Int,
        completion: Continuation<Any?>?)
    : ContinuationImpl(completion), ArityFunction<Any?> {

    /**
     * A null completion means this object is the lambda itself and is rendered as a lambda.
     * Otherwise it prints as a continuation.
     */
    final override fun toString(): String =
            if (completion == null) LambdaRenderer.renderLambdaToString(this) // this is lambda
            else super.toString() // this is continuation
}
