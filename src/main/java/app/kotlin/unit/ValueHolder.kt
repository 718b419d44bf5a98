/*
 * Wraps one value for serialization; toString yields that value's string.
 */
package app.kotlin.unit

import java.io.Serializable

internal class ValueHolder<T>(private val value: T) : Serializable {
    override fun toString() = "$value"
}
