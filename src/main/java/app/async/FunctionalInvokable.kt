package app.async

/**
 * An [Invokable] that also implements [Function].
 */
interface FunctionalInvokable<R> : Invokable<R>, Function<R>
