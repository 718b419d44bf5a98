package app.async

/** LAZY VALUE
 * A placeholder for a value that is read upon access.
 */
interface LazyValue<V> : Task2<V>, () -> V {
    interface LazyCallable<V> : FunctionalInvokable<V>, () -> V

    /**
     * Returns the value; the object can also be invoked as a function.
     */
    fun get(): V

    fun asCallable(): LazyCallable<V>
}
