package util.reflect

/**
 * An object that describes function which operates on a fixed number of arguments.
 */
interface ArityFunction<out R : Any?> : Function<R> {
    /**
     * The number of arguments this function accepts.
     */
    val arity: Int
}
