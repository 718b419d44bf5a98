package util.reflect

import functions.FunctionType

/**
 * An object that describes function which operates on a fixed number of arguments.
 */
interface ArityFunction<out R : Any?> : FunctionType<R> {
    /**
     * The number of arguments this function accepts.
     */
    val arity: Int
}
