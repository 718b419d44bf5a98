package util.reflect

import app.kotlin.unit.a_2

/**
 * An object that describes function which operates on a fixed number of arguments.
 */
interface ArityFunction<out R : Any?> : a_2<R> {
    /**
     * The number of arguments this function accepts.
     */
    val arity: Int
}
