/*
 * Lazily computes a value once under a lock and caches it for all threads. The volatile field
 * starts at a shared sentinel, and isInitialized, value and toString all compare against it.
 * Serialization replaces the object with a ValueHolder of the computed value, which forces
 * initialization first.
 */
package app.kotlin.unit

import app.collections.AbstractCollectionBase
import java.io.Serializable

internal class SynchronizedLazy<out T>(initializer: () -> T): Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = AbstractCollectionBase.UNINITIALIZED_VALUE
    private val lock = this

    private fun writeReplace(): Any = ValueHolder(value)

    public val isInitialized: Boolean
        get() = _value !== AbstractCollectionBase.UNINITIALIZED_VALUE

    public val value: T
        get() {
            val _v1 = _value
            if (_v1 !== AbstractCollectionBase.UNINITIALIZED_VALUE) {
                return _v1 as T
            }
            // Double-checked: only the first caller runs the initializer.
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== AbstractCollectionBase.UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, the sentinel and the initializer stay in place,
                    // so the next read retries. On success the lambda is dropped.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun toString(): String =
        if (isInitialized) value.toString() else "Lazy value not initialized yet."
}
