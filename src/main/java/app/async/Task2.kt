package app.async

/**
 * Represents a unit of work that can be executed to produce a result.
 */
interface Task2<R> : Invokable<R>
