package app.async

import app.kotlin.unit.a_2

/**
 * An [Invokable] that also implements [a_2].
 */
interface FunctionalInvokable<R> : Invokable<R>, a_2<R>
